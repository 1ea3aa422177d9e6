/*
 * A leaf node that takes text content through TextConsumer and accepts no child elements. The text
 * is checked with Long.parseLong.
 */
package xml.schema.builtintypes;

import app.pptx.xml.parse.TextConsumer;
import app.pptx.xml.parse.XmlNode;

import app.util.Helpers;

import org.xml.sax.Attributes;

public final class UnsignedIntType extends XmlNode implements TextConsumer {

	public UnsignedIntType() {
	}

	/**
	 * A long is used because 4294967295, the largest unsigned 32-bit value, does not fit in an
	 * int.
	 */
	@Override
	public final void appendText(String text) {
		// Parsed only to validate the text; the value is not kept
		Long.parseLong(text);
	}

	@Override
	public final void readAttributes(Attributes attributes) {
	}

	@Override
	public final XmlNode createChild(String name) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'unsignedIntType' sholdn't have child element '", name, "'!"));
	}

}
