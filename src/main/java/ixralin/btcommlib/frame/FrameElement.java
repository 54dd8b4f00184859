/*
 * Named parts of a frame, from who, what and where to dimension values, plus a Raw member.
 */
package ixralin.btcommlib.frame;

public enum FrameElement {
	Who, What, Where, Dimension, DimValues, Raw;
}
