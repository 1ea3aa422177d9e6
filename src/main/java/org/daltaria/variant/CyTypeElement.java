/*
 * A leaf node of the XML parse tree with no children: readAttributes reads the attribute with an
 * empty name, and createChild throws a RuntimeException naming any child the parser offers.
 */
package org.daltaria.variant;

import app.pptx.xml.parse.XmlNode;

import app.util.Helpers;

import org.xml.sax.Attributes;

public final class CyTypeElement extends XmlNode {

	public CyTypeElement() {
	}

	@Override
	public final void readAttributes(Attributes attributes) {
		String val = attributes.getValue("");
		// The value is copied but not kept
		new String(val);
	}

	@Override
	public final XmlNode createChild(String name) {
		// The exception is unchecked and carries the child's name, so one unexpected child element
		// ends the whole parse.
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'ST_CyType' sholdn't have child element '", name, "'!"));
	}

}
