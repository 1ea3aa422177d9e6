/*
 * A leaf node that collects its element's text content into the public field text. Child elements
 * are rejected.
 */
package xml.schema.builtintypes;

import app.pptx.xml.parse.TextConsumer;
import app.pptx.xml.parse.XmlNode;

import app.util.Helpers;

import org.xml.sax.Attributes;

public final class StringType extends XmlNode implements TextConsumer {

	public StringType() {
	}

	/**
	 * Stays null until appendText is first called, so an element with no text leaves it null, not
	 * "".
	 */
	public String text;

	@Override
	public final void appendText(String text) {
		// A SAX parser may deliver one text run in several pieces, so each piece is joined to what
		// came before: "ab" then "cd" gives "abcd".
		this.text = ((this.text != null) ? Helpers.appendTwo(new StringBuilder(), this.text, text) : text);
	}

	@Override
	public final void readAttributes(Attributes attributes) {
	}

	@Override
	public final XmlNode createChild(String name) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'stringType' sholdn't have child element '", name, "'!"));
	}

}
