/*
 * A leaf node that takes text content through TextConsumer and accepts no child elements. The text
 * is checked as a signed byte.
 */
package xml.schema.builtintypes;

import app.pptx.xml.parse.TextConsumer;
import app.pptx.xml.parse.XmlNode;

import app.util.Helpers;

import org.xml.sax.Attributes;

public final class ByteType extends XmlNode implements TextConsumer {

	public ByteType() {
	}

	/**
	 * Text outside -128..127, such as "200", or text that is not a number throws
	 * NumberFormatException.
	 */
	@Override
	public final void appendText(String text) {
		// Parsed only to validate the text; the value is not kept
		Byte.parseByte(text);
	}

	@Override
	public final void readAttributes(Attributes attributes) {
	}

	@Override
	public final XmlNode createChild(String name) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'byteType' sholdn't have child element '", name, "'!"));
	}

}
