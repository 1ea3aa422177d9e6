/*
 * A leaf node that takes text content through TextConsumer and accepts no child elements. The text
 * is checked with Short.parseShort.
 */
package xml.schema.builtintypes;

import app.pptx.xml.parse.TextConsumer;
import app.pptx.xml.parse.XmlNode;

import app.util.Helpers;

import org.xml.sax.Attributes;

public final class UnsignedByteType extends XmlNode implements TextConsumer {

	public UnsignedByteType() {
	}

	/**
	 * Any text Short.parseShort accepts passes, so the check is the range -32768..32767, which
	 * holds every value from 0 to 255.
	 */
	@Override
	public final void appendText(String text) {
		// Parsed only to validate the text; the value is not kept
		Short.parseShort(text);
	}

	@Override
	public final void readAttributes(Attributes attributes) {
	}

	@Override
	public final XmlNode createChild(String name) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'unsignedByteType' sholdn't have child element '", name, "'!"));
	}

}
