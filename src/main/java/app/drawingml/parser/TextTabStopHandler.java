/*
 * Reads one tab stop's optional pos and algn attributes into fields; no child elements are
 * allowed.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class TextTabStopHandler extends XmlNode {
	public int    position;
	public String alignment;

	public TextTabStopHandler() {
	}

	@Override
	public final void readAttributes(Attributes attribs) {
		String pos = attribs.getValue("pos");
		// Without pos, position stays 0, and a non-integer pos throws NumberFormatException.
		// Without algn, alignment stays null.
		if (pos != null)
			position = Integer.parseInt(pos);

		String algn = attribs.getValue("algn");
		if (algn != null)
			alignment = new String(algn);
	}

	@Override
	public final XmlNode createChild(String localName) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TextTabStop' sholdn't have child element '",
				localName, "'!"));
	}
}
