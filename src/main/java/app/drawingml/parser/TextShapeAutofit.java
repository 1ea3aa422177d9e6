/*
 * Parses a shape-autofit marker, an empty element. It reads no attributes, and any child element
 * throws a RuntimeException naming it, so the node only records that the option appeared.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class TextShapeAutofit extends XmlNode
{
	public TextShapeAutofit()
	{
		super();
	}
	
	@Override
	public final void readAttributes(Attributes attributes)
	{
	}
	
	@Override
	public final XmlNode createChild(String qName)
	{
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TextShapeAutofit' sholdn't have child element '", qName, "'!"));
	}
}
