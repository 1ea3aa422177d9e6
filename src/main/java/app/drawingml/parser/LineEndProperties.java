/*
 * Parses a line-end decoration. readAttributes copies the type, w and len attribute texts into
 * string fields without checking them, and the element accepts no child elements.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class LineEndProperties extends XmlNode
{
	public LineEndProperties()
	{
		super();
	}
	
	/**
	 * Each field stays null when its attribute is absent, so a reader can tell "not given" apart
	 * from any given value.
	 */
	public String type;
	public String width;
	public String length;
	
	@Override
	public final void readAttributes(Attributes attributes)
	{
		String type = attributes.getValue("type");
		if(type != null)
		{
			this.type = new String(type);
		}
		
		// The attribute w fills width and len fills length; the texts are kept as given, not
		// parsed as numbers.
		String width = attributes.getValue("w");
		if(width != null)
		{
			this.width = new String(width);
		}
		
		String length = attributes.getValue("len");
		if(length != null)
		{
			this.length = new String(length);
		}
	}
	
	@Override
	public final XmlNode createChild(String qName)
	{
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_LineEndProperties' sholdn't have child element '", qName, "'!"));
	}
}
