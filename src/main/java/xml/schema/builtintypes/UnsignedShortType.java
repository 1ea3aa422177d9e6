/*
 * A leaf node that takes text content through TextConsumer and accepts no child elements. The text
 * is checked with Integer.parseInt.
 */
package xml.schema.builtintypes;

import app.pptx.xml.parse.TextConsumer;
import app.pptx.xml.parse.XmlNode;

import app.util.Helpers;

import org.xml.sax.Attributes;

public final class UnsignedShortType extends XmlNode implements TextConsumer {

	public UnsignedShortType() {
	}

	/**
	 * An int is used because values such as 65535 go past the top of the short range, which is
	 * 32767.
	 */
	@Override
	public final void appendText(String text) {
		// Parsed only to validate the text; the value is not kept
		Integer.parseInt(text);
	}

	@Override
	public final void readAttributes(Attributes attributes) {
	}

	@Override
	public final XmlNode createChild(String name) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'unsignedShortType' sholdn't have child element '", name, "'!"));
	}

}
