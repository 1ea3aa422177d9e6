/*
 * Parses a text field, whose run properties, paragraph properties and text come from the rPr, pPr
 * and t children; readAttributes reads the id and optional type attributes.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import xml.schema.builtintypes.StringType;

/**
 * Unlike the other nodes here this class is not final, but both overrides are final, so subclasses
 * cannot change child mapping or attribute reading.
 */
public class TextField extends XmlNode {

	public TextCharacterProperties runProperties;
	public TextParagraphProperties paragraphProperties;
	public StringType text;


	@Override
	public final XmlNode createChild(String name) {
		if ("rPr".equals(name)) {
			this.runProperties = new TextCharacterProperties();
			return this.runProperties;
		}

		if ("pPr".equals(name)) {
			this.paragraphProperties = new TextParagraphProperties();
			return this.paragraphProperties;
		}

		if ("t".equals(name)) {
			this.text = new StringType();
			return this.text;
		}

		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TextField' sholdn't have child element '", name, "'!"));
	}


	@Override
	public final void readAttributes(Attributes attr) {
		final String id = attr.getValue("id");

		final String guid = new String(id);

		final String type = attr.getValue("type");

		if (type != null) {
			final String s = new String(type);
		}
	}
}
