/*
 * Parses a choice element that holds either a diagram or a chart animation target. createChild
 * builds the node for the given name, stores it in the field of that kind and returns it. The
 * element itself has no attributes.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class AnimationElementChoice extends XmlNode
{
	public AnimationElementChoice()
	{
		super();
	}
	
	/**
	 * Both fields stay null until the matching child arrives. Nothing here stops both from being
	 * set, and a repeated child replaces the earlier node.
	 */
	public AnimationDgmElement diagram;
	public AnimationChartElementParser chart;
	
	@Override
	public final void readAttributes(Attributes attributes)
	{
	}
	
	@Override
	public final XmlNode createChild(String qName)
	{
		final XmlNode result;
		
		// Names are compared by exact, case-sensitive equality, so only the unprefixed forms dgm
		// and chart match.
		if("dgm".equals(qName))
		{
			diagram = new AnimationDgmElement();
			result = diagram;
		}
		else if("chart".equals(qName))
		{
			chart = new AnimationChartElementParser();
			result = chart;
		}
		else
		{
			throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_AnimationElementChoice' sholdn't have child element '", qName, "'!"));
		}
		
		return result;
	}
}
