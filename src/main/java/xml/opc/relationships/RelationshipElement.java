/*
 * Holds one relationship entry: when the parser calls readAttributes, the Target, Type and Id
 * attributes are copied into public fields, and any child element throws a RuntimeException.
 */
package xml.opc.relationships;

import app.pptx.xml.parse.XmlNode;

import app.util.Helpers;

import org.xml.sax.Attributes;

public final class RelationshipElement extends XmlNode {

	/**
	 * The three fields stay null until readAttributes runs.
	 */
	public String target;
	public String type;
	public String id;

	public RelationshipElement() {
	}

	@Override
	public final void readAttributes(Attributes attributes) {
		// TargetMode is optional, so it is null-checked, but it is not stored.
		String val = attributes.getValue("TargetMode");
		if (val != null) {
			new String(val);
		}
		// Target, Type and Id get no null check, so each must be present; new String(null) throws
		// NullPointerException.
		val = attributes.getValue("Target");
		target = new String(val);
		val = attributes.getValue("Type");
		type = new String(val);
		val = attributes.getValue("Id");
		id = new String(val);
	}

	@Override
	public final XmlNode createChild(String name) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Relationship' sholdn't have child element '", name, "'!"));
	}

}
