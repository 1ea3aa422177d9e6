/*
 * Parses an XY adjust handle: its pos child becomes an AdjustPoint2D, and readAttributes looks at
 * six optional attributes, the guide reference and the minimum and maximum for each of X and Y.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class XYAdjustHandle extends XmlNode {

	/**
	 * Null until a pos child is seen; a second pos replaces the first.
	 */
	public AdjustPoint2D position;


	@Override
	public final XmlNode createChild(String name) {
		if ("pos".equals(name)) {
			this.position = new AdjustPoint2D();
			return this.position;
		}

		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_XYAdjustHandle' sholdn't have child element '", name, "'!"));
	}


	@Override
	public final void readAttributes(Attributes attr) {
		// Each attribute is handled only when present, so a handle with no attributes passes
		// without error.
		final String gdRefX = attr.getValue("gdRefX");

		if (gdRefX != null) {
			final String guid = new String(gdRefX);
		}

		final String minX = attr.getValue("minX");

		if (minX != null) {
			final String ap = new String(minX);
		}

		final String maxX = attr.getValue("maxX");

		if (maxX != null) {
			final String ap = new String(maxX);
		}

		final String gdRefY = attr.getValue("gdRefY");

		if (gdRefY != null) {
			final String guid = new String(gdRefY);
		}

		final String minY = attr.getValue("minY");

		if (minY != null) {
			final String ap = new String(minY);
		}

		final String maxY = attr.getValue("maxY");

		if (maxY != null) {
			final String ap = new String(maxY);
		}
	}
}
