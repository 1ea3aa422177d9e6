/*
 * Parses a bevel line-join marker, an empty element. It has no attributes to read, and any child
 * element throws a RuntimeException naming it.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class LineJoinBevel extends XmlNode
{
	public LineJoinBevel()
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
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_LineJoinBevel' sholdn't have child element '", qName, "'!"));
	}
}
