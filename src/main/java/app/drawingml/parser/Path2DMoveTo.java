/*
 * Parses a move-to path command. Its single pt child is read into an AdjustPoint2D, the command
 * itself has no attributes, and any other child throws.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class Path2DMoveTo extends XmlNode
{
	public Path2DMoveTo()
	{
		super();
	}
	
	/**
	 * Stays null until a pt child arrives; a second pt replaces the first.
	 */
	public AdjustPoint2D point;
	
	@Override
	public final void readAttributes(Attributes attributes)
	{
	}
	
	@Override
	public final XmlNode createChild(String qName)
	{
		if("pt".equals(qName))
		{
			return point = new AdjustPoint2D();
		}
		else
		{
			throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Path2DMoveTo' sholdn't have child element '", qName, "'!"));
		}
	}
}
