/*
 * Parses a gamma color transform, an empty marker element. It reads no attributes, and any child
 * throws a RuntimeException, so the node only records that the transform appeared, as in the color
 * parsers' gammas lists.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class GammaTransform extends XmlNode
{
	public GammaTransform()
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
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_GammaTransform' sholdn't have child element '", qName, "'!"));
	}
}
