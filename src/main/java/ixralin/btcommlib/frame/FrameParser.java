package ixralin.btcommlib.frame;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;

import ixralin.btcommlib.codec.DecodeContext;
import ixralin.btcommlib.exception.CommunicationException;
import ixralin.btcommlib.request.RequestParams;
import ixralin.btcommlib.request.type.RequestType;

/**
 * The OPEN frame parser. parseFrame tells the frame's type from its shape and keeps the frame
 * itself as the host of the returned RequestParams; fillObject splits it into its elements and
 * sets the bean's fields by their role annotations, through the mapper each @TypedField names.
 * Shapes: *WHO*WHAT*WHERE## (EventStatus), *#WHO*WHERE## (RequestStatus), *#WHO*WHERE*DIM##
 * (RequestDimension), *#WHO*WHERE*#DIM*V1..## (RequestWriteDimension), *#WHO*WHERE*DIM*V1..##
 * (EventStatusDimension).
 */
public class FrameParser {

	/**
	 * Returns null for anything that is not one of the shapes, ACK and NACK included.
	 */
	public RequestParams parseFrame(String frame) {
		RequestType type = typeOf(frame);
		if (type == null)
			return null;
		RequestParams params = new RequestParams();
		params.setType(type);
		params.setHost(frame);
		return params;
	}

	/**
	 * Elements the frame does not carry leave their fields as they are.
	 */
	public void fillObject(RequestParams params, Object bean) throws IllegalAccessException, CommunicationException {
		if (params == null || params.getType() == null || params.getHost() == null)
			throw new CommunicationException("Unparsable frame");
		EnumMap<FrameElement, Object> raw = elements(params.getType(), params.getHost());
		DecodeContext context = new DecodeContext();
		// EnumMap order: Who goes in first
		for (FrameElement element : raw.keySet()) {
			if (raw.get(element) instanceof String)
				context.put(element, (String) raw.get(element));
		}
		for (Field field : bean.getClass().getFields()) {
			FrameElement role = roleOf(field);
			if (role == null || !raw.containsKey(role))
				continue;
			Object value = raw.get(role);
			TypedField typed = field.getAnnotation(TypedField.class);
			if (typed != null)
				value = map(typed.type(), field.getType() == String[].class ? "getValuesToHighLevelArray" : "getValueToHighLevel",
						field.getType(), value, DecodeContext.class, context);
			field.set(bean, value);
		}
	}

	/**
	 * Splits frames at the separator and turns each into an instance of the class registered
	 * under its type's name. An unparsable frame or an unregistered type throws.
	 */
	public ArrayList<Object> parseFrames(HashMap<String, Class> registry, String frames, String separatorRegex)
			throws IllegalAccessException, InstantiationException, CommunicationException {
		ArrayList<Object> beans = new ArrayList<Object>();
		for (String frame : frames.split(separatorRegex)) {
			if (frame.isEmpty())
				continue;
			RequestParams params = parseFrame(frame);
			if (params == null)
				throw new CommunicationException("Unparsable frame: " + frame);
			Class toBuild = registry.get(params.getType().name());
			if (toBuild == null)
				throw new CommunicationException("Unknown type: " + params.getType().name());
			Object bean = toBuild.newInstance();
			fillObject(params, bean);
			beans.add(bean);
		}
		return beans;
	}

	static RequestType typeOf(String frame) {
		if (frame == null || frame.length() < 5 || !frame.startsWith("*") || !frame.endsWith("##"))
			return null;
		String[] parts = split(frame);
		if (parts[0].isEmpty())
			return null;
		if (!frame.startsWith("*#"))
			return parts.length == 3 ? RequestType.EventStatus : null;
		if (parts.length == 2)
			return RequestType.RequestStatus;
		if (parts.length >= 3 && parts[2].startsWith("#"))
			return RequestType.RequestWriteDimension;
		if (parts.length == 3)
			return RequestType.RequestDimension;
		return parts.length > 3 ? RequestType.EventStatusDimension : null;
	}

	private static String[] split(String frame) {
		return frame.substring(frame.startsWith("*#") ? 2 : 1, frame.length() - 2).split("\\*", -1);
	}

	/**
	 * The frame's elements by role: Strings, DimValues a String[], Raw the whole frame.
	 */
	static EnumMap<FrameElement, Object> elements(RequestType type, String frame) throws CommunicationException {
		String[] parts = split(frame);
		EnumMap<FrameElement, Object> raw = new EnumMap<FrameElement, Object>(FrameElement.class);
		raw.put(FrameElement.Who, parts[0]);
		raw.put(FrameElement.Raw, frame);
		switch (type) {
			case Request:
			case EventStatus:
				if (parts.length != 3)
					throw new CommunicationException("Unparsable frame: " + frame);
				raw.put(FrameElement.What, parts[1]);
				raw.put(FrameElement.Where, parts[2]);
				break;
			default:
				if (parts.length < 2)
					throw new CommunicationException("Unparsable frame: " + frame);
				raw.put(FrameElement.Where, parts[1]);
				if (parts.length > 2)
					raw.put(FrameElement.Dimension, parts[2]);
				if (parts.length > 3)
					raw.put(FrameElement.DimValues, Arrays.copyOfRange(parts, 3, parts.length));
				break;
		}
		return raw;
	}

	static FrameElement roleOf(Field field) {
		if (field.isAnnotationPresent(Deprecated.class))
			return FrameElement.Who;
		if (field.isAnnotationPresent(Optional.class))
			return FrameElement.What;
		if (field.isAnnotationPresent(Required.class))
			return FrameElement.Where;
		if (field.isAnnotationPresent(SecondaryField.class))
			return FrameElement.Dimension;
		if (field.isAnnotationPresent(PrimaryField.class))
			return FrameElement.DimValues;
		if (field.isAnnotationPresent(Sensitive.class))
			return FrameElement.Raw;
		return null;
	}

	/**
	 * Calls method(value, context) on a new instance of the mapper class.
	 */
	static Object map(Class<?> mapper, String method, Class<?> valueType, Object value, Class<?> contextType, Object context)
			throws IllegalAccessException, CommunicationException {
		try {
			return mapper.getMethod(method, valueType, contextType).invoke(mapper.newInstance(), value, context);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof CommunicationException)
				throw (CommunicationException) e.getCause();
			throw new CommunicationException(String.valueOf(e.getCause()));
		} catch (NoSuchMethodException | InstantiationException e) {
			throw new CommunicationException(e.toString());
		}
	}
}
