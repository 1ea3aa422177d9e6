/*
 * A leaf node with no children whose text content is ignored. readAttributes looks only for the
 * xml:lang attribute.
 */
package xml.schema.builtintypes;

import app.pptx.xml.parse.TextConsumer;
import app.pptx.xml.parse.XmlNode;

import app.util.Helpers;

import org.xml.sax.Attributes;

public final class SimpleLiteralType extends XmlNode implements TextConsumer {

	public SimpleLiteralType() {
	}

	@Override
	public final void appendText(String text) {
	}

	@Override
	public final void readAttributes(Attributes attributes) {
		// The attribute is looked up by the XML namespace URI plus its local name, so a plain
		// "lang" attribute without the xml prefix is not found.
		String val = attributes.getValue("http://www.w3.org/XML/1998/namespace", "lang");
		// getValue returns null when the attribute is absent, so the check lets the attribute be
		// optional.
		if (val != null) {
			new String(val);
		}
	}

	@Override
	public final XmlNode createChild(String name) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'SimpleLiteral' sholdn't have child element '", name, "'!"));
	}

}
