/*
 * Reads a font description entirely from attributes: typeface, panose, pitchFamily and charset; it
 * allows no child elements.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class TextFont extends XmlNode {

	public String typeface;
	public byte[] panose;
	/**
	 * Defaults used when the attribute is missing: pitchFamily 0 and charset 1.
	 */
	public int pitchFamily = 0;
	public int charset = 1;


	@Override
	public final XmlNode createChild(String name) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TextFont' sholdn't have child element '", name, "'!"));
	}


	@Override
	public final void readAttributes(Attributes attr) {
		final String typeFace = attr.getValue("typeface");

		if (typeFace != null) {
			this.typeface = new String(typeFace);
		}

		final String panose = attr.getValue("panose");

		if (panose != null) {
			// Stores the characters of the panose text as bytes in the platform default charset;
			// the text is not decoded into numbers.
			this.panose = new String(panose).getBytes();
		}

		final String pitchFamily = attr.getValue("pitchFamily");

		if (pitchFamily != null) {
			this.pitchFamily = Integer.parseInt(pitchFamily);
		}

		final String charset = attr.getValue("charset");

		if (charset != null) {
			this.charset = Integer.parseInt(charset);
		}
	}
}
