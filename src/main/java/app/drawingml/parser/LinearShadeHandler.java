/*
 * Reads a linear shade's ang and scaled attributes into fields and rejects every child element.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class LinearShadeHandler extends XmlNode {
	public int angle;
	public boolean scaled;

	@Override
	public final void readAttributes(Attributes attribs) {
		String ang = attribs.getValue("ang");
		if (ang != null) {
			// If ang is absent, angle stays 0; a non-integer value throws NumberFormatException.
			angle = Integer.parseInt(ang);
		}
		String scale = attribs.getValue("scaled");
		if (scale != null) {
			scaled = Boolean.parseBoolean(scale);
			// scaled is true for true in any letter case or for 1, and false otherwise, for
			// example for 0 or false.
			if (scaled) {
			} else {
				scaled = "1".equals(scale);
			}
		}
	}

	@Override
	public final XmlNode createChild(String localName) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_LinearShadeProperties' sholdn't have child element '",
				localName, "'!"));
	}
}
