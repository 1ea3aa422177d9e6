/*
 * Parses a list of 2D paths. Each path child becomes a new Path2D, which is appended to paths and
 * returned to the caller. The list element has no attributes, and any other child throws.
 */
package app.drawingml.parser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class Path2DList extends XmlNode
{
	public Path2DList()
	{
		super();
	}
	
	/**
	 * Raw list that holds only Path2D nodes, in document order; it stays empty when the element
	 * has no path children.
	 */
	public List paths = new ArrayList();
	
	
	@Override
	public final XmlNode createChild(String qName)
	{
		if("path".equals(qName))
		{
			Path2D path;
			paths.add(path = new Path2D());
			return path;
		}
		else
		{
			throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Path2DList' sholdn't have child element '", qName, "'!"));
		}
	}
	
	@Override
	public final void readAttributes(Attributes attributes)
	{
	}
}
