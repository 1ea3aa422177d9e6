/*
 * Checks that the required val attribute is an integer and rejects every child element.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class PercentageHandler extends XmlNode {

	@Override
	public final void readAttributes(Attributes attribs) {
		String val = attribs.getValue("val");
		// A missing val reaches Integer.parseInt as null and throws NumberFormatException.
		Integer.parseInt(val);
	}

	@Override
	public final XmlNode createChild(String localName) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Percentage' sholdn't have child element '",
				localName, "'!"));
	}
}
