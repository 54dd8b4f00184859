package ixralin.btcommlib.codec;

import java.util.EnumMap;

import ixralin.btcommlib.frame.FrameElement;

/**
 * The elements of the bean being encoded as the app set them, Who (the high-level name) filled
 * first. The mappers read it through get.
 */
public class EncodeContext {

	private final EnumMap<FrameElement, String> elements = new EnumMap<FrameElement, String>(FrameElement.class);

	public String get(FrameElement element) {
		return elements.get(element);
	}

	public void put(FrameElement element, String value) {
		elements.put(element, value);
	}
}
