/*
 * Reads the required val string attribute of a string animation value; the element takes no
 * children.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class AnimVariantStringVal extends XmlNode {
	@Override
	public final void readAttributes(Attributes attributes) {
		// new String(null) throws NullPointerException, so an element without val fails here.
		String val = new String(attributes.getValue("val"));
	}
	
	@Override
	public final XmlNode createChild(String tag) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLAnimVariantStringVal' sholdn't have child element '", tag, "'!"));
	}
}
