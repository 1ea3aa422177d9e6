/*
 * Reads a 2D point's required x and y attributes into longs and rejects child elements.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class Point2DHandler extends XmlNode {
	public long posX;
	public long posY;

	public Point2DHandler() {
	}

	@Override
	public final void readAttributes(Attributes attribs) {
	   String x = attribs.getValue("x");
		// x is read before y, so a bad x throws NumberFormatException before y is looked at. A
		// missing value reaches the parser as null and throws too.
		posX = Long.parseLong(x);
		String y = attribs.getValue("y");
		posY = Long.parseLong(y);
	}

	@Override
	public final XmlNode createChild(String localName) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Point2D' sholdn't have child element '",
				localName, "'!"));
	}
}
