/*
 * Parses a diagram animation-target element that takes no child elements. Its id and bldStep
 * attributes are read when present, but no field stores them, and any child element makes
 * createChild throw.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class AnimationDgmElement extends XmlNode
{
	public AnimationDgmElement()
	{
		super();
	}
	
	@Override
	public final void readAttributes(Attributes attributes)
	{
		String id = attributes.getValue("id");
		if(id != null)
		{
			new String(id);
		}
		
		String bldStep = attributes.getValue("bldStep");
		if(bldStep != null)
		{
			new String(bldStep);
		}
	}
	
	@Override
	public final XmlNode createChild(String qName)
	{
		// Leaf element: every child name fails with a RuntimeException whose message names the
		// unexpected element.
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_AnimationDgmElement' sholdn't have child element '", qName, "'!"));
	}
}
