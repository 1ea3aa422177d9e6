/*
 * Reads an autonumber bullet's type attribute and its optional startAt attribute, and rejects
 * child elements.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class TextAutonumberBulletHandler extends XmlNode {
	public String	type;
	public int	   startAt;

	public TextAutonumberBulletHandler(){
	   // Numbering starts at 1 unless a startAt attribute gives another value.
	   startAt = 1;
	}

	@Override
	public final void readAttributes(Attributes attribs) {
		String typeStr = attribs.getValue("type");
		// type is required: when it is absent, getValue returns null and new String throws
		// NullPointerException. A non-integer startAt throws NumberFormatException.
		type = new String(typeStr);
		String startAtStr = attribs.getValue("startAt");
		if (startAtStr != null)
		   startAt = Integer.parseInt(startAtStr);
	}

	@Override
	public final XmlNode createChild(String localName) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TextAutonumberBullet' sholdn't have child element '",
				localName, "'!"));
	}
}
