/*
 * Parses a group transform: rotation and flip flags come from attributes, while offset, extents,
 * child offset and child extents come from four child elements mapped by name.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class GroupTransform2D extends XmlNode {

	/**
	 * Stays 0 when rot is absent; a non-integer rot such as "1.5" makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public int rotation = 0;
	public boolean flipHorizontal = false;
	public boolean flipVertical = false;
	public Point2DHandler offset;
	public PositiveSize2D extents;
	public Point2DHandler childOffset;
	public PositiveSize2D childExtents;


	@Override
	public final XmlNode createChild(String name) {
		if ("off".equals(name)) {
			this.offset = new Point2DHandler();
			return this.offset;
		}

		if ("ext".equals(name)) {
			this.extents = new PositiveSize2D();
			return this.extents;
		}

		if ("chOff".equals(name)) {
			this.childOffset = new Point2DHandler();
			return this.childOffset;
		}

		if ("chExt".equals(name)) {
			this.childExtents = new PositiveSize2D();
			return this.childExtents;
		}

		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_GroupTransform2D' sholdn't have child element '", name, "'!"));
	}


	@Override
	public final void readAttributes(Attributes attr) {
		final String rot = attr.getValue("rot");

		if (rot != null) {
			this.rotation = Integer.parseInt(rot);
		}

		final String hflip = attr.getValue("flipH");

		if (hflip != null) {
			// Boolean.parseBoolean accepts "true" in any case and the extra check accepts "1", so
			// flipH="1" gives true while "0" or "false" give false.
			this.flipHorizontal = Boolean.parseBoolean(hflip) || "1".equals(hflip);
		}

		final String vflip = attr.getValue("flipV");

		if (vflip != null) {
			this.flipVertical = Boolean.parseBoolean(vflip) || "1".equals(vflip);
		}
	}
}
