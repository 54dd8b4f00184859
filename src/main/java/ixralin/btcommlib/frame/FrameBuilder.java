/*
 * Turns an annotated bean into one OPEN frame in three passes: it picks the RequestType, collects
 * the public fields by role, then maps each value to its low-level code and joins the codes in the
 * shape of that type.
 */
package ixralin.btcommlib.frame;

import java.lang.reflect.Field;
import java.util.EnumMap;

import ixralin.btcommlib.codec.EncodeContext;
import ixralin.btcommlib.exception.CommunicationException;
import ixralin.btcommlib.request.type.RequestType;

/**
 * The OPEN frame encoder: the bean's @NamedType names its RequestType, each field's role
 * annotation names its element, and the mapper its @TypedField names turns the value into its
 * code. The shapes are FrameParser's.
 */
public class FrameBuilder {

	public String buildFrame(Object bean) throws IllegalAccessException, CommunicationException {
		NamedType named = bean.getClass().getAnnotation(NamedType.class);
		RequestType type = null;
		// Throws when the bean has no @NamedType or its name matches no RequestType, because type
		// stays null.
		for (RequestType candidate : RequestType.values()) {
			if (named != null && candidate.name().equals(named.name()))
				type = candidate;
		}
		if (type == null)
			throw new CommunicationException("Unknown type: " + bean.getClass().getName());

		EnumMap<FrameElement, Field> fields = new EnumMap<FrameElement, Field>(FrameElement.class);
		// getFields returns only public fields, inherited ones included. When two fields share a
		// role, the later one wins.
		for (Field field : bean.getClass().getFields()) {
			FrameElement role = FrameParser.roleOf(field);
			if (role != null)
				fields.put(role, field);
		}
		EncodeContext context = new EncodeContext();
		// EnumMap order: Who goes in first
		for (FrameElement role : fields.keySet()) {
			// Only String fields go into the context, as their high-level values, so a mapper can
			// read another element such as Who while it converts its own.
			if (fields.get(role).getType() == String.class)
				context.put(role, (String) fields.get(role).get(bean));
		}
		EnumMap<FrameElement, Object> low = new EnumMap<FrameElement, Object>(FrameElement.class);
		for (FrameElement role : fields.keySet()) {
			Field field = fields.get(role);
			TypedField typed = field.getAnnotation(TypedField.class);
			Object value = field.get(bean);
			// A field without @TypedField goes into the frame unchanged. A String[] field is
			// converted with its mapper's array method.
			if (typed != null)
				value = FrameParser.map(typed.type(), field.getType() == String[].class ? "getValuesToLowLevelArray" : "getValueToLowLevel",
						field.getType(), value, EncodeContext.class, context);
			low.put(role, value);
		}

		StringBuilder values = new StringBuilder();
		// Prefixes each dimension value with '*', so the values {"50","1"} give "*50*1".
		if (low.get(FrameElement.DimValues) != null) {
			for (String value : (String[]) low.get(FrameElement.DimValues))
				values.append('*').append(value);
		}
		switch (type) {
			case Request:
			case EventStatus:
				// For example, Who "1", What "0" and Where "21" give "*1*0*21##".
				return "*" + low.get(FrameElement.Who) + "*" + low.get(FrameElement.What) + "*" + low.get(FrameElement.Where) + "##";
			case RequestStatus:
				return "*#" + low.get(FrameElement.Who) + "*" + low.get(FrameElement.Where) + "##";
			case RequestDimension:
				return "*#" + low.get(FrameElement.Who) + "*" + low.get(FrameElement.Where) + "*" + low.get(FrameElement.Dimension) + "##";
			case RequestWriteDimension:
				// The write form marks the dimension with '#', so Who "2", Where "11", Dimension
				// "11" and values {"50"} give "*#2*11*#11*50##".
				return "*#" + low.get(FrameElement.Who) + "*" + low.get(FrameElement.Where) + "*#" + low.get(FrameElement.Dimension) + values + "##";
			default:
				// EventStatusDimension and any other remaining type use the dimension shape
				// followed by the values, with no '#' before the dimension.
				return "*#" + low.get(FrameElement.Who) + "*" + low.get(FrameElement.Where) + "*" + low.get(FrameElement.Dimension) + values + "##";
		}
	}
}
