/*
 * A leaf node that takes text content through TextConsumer and accepts no child elements. The text
 * is turned into bytes with the platform default charset rather than base64-decoded, and nothing
 * is stored.
 */
package xml.schema.builtintypes;

import app.pptx.xml.parse.TextConsumer;
import app.pptx.xml.parse.XmlNode;

import app.util.Helpers;

import org.xml.sax.Attributes;

public final class Base64BinaryType extends XmlNode implements TextConsumer {

	public Base64BinaryType() {
	}

	@Override
	public final void appendText(String text) {
		// The result is not kept
		text.getBytes();
	}

	@Override
	public final void readAttributes(Attributes attributes) {
	}

	@Override
	public final XmlNode createChild(String name) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'base64BinaryType' sholdn't have child element '", name, "'!"));
	}

}
