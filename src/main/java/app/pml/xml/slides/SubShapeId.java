/*
 * Reads the required spid string of a sub-shape reference; a missing spid makes new String throw
 * NullPointerException, and any child element throws RuntimeException.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class SubShapeId extends XmlNode {
	@Override
	public final void readAttributes(Attributes attributes) {
		String spid = new String(attributes.getValue("spid"));
	}
	
	@Override
	public final XmlNode createChild(String tag) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLSubShapeId' sholdn't have child element '", tag, "'!"));
	}
}
