package ixralin.btcommlib.codec;

import java.util.EnumMap;

import ixralin.btcommlib.frame.FrameElement;

/**
 * The elements of the frame being decoded as they came on the wire, Who (the raw code) filled
 * first. The mappers read it through get.
 */
public class DecodeContext {

	private final EnumMap<FrameElement, String> elements = new EnumMap<FrameElement, String>(FrameElement.class);

	public String get(FrameElement element) {
		return elements.get(element);
	}

	public void put(FrameElement element, String value) {
		elements.put(element, value);
	}
}
