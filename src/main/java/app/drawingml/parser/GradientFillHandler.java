/*
 * Handles a gradient fill. Its stop list, linear or path shading and tile rectangle come from the
 * gsLst, lin, path and tileRect children, and the flip and rotWithShape attributes are read when
 * present.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class GradientFillHandler extends XmlNode {
	public GradientStopList		gradStopList;
	public LinearShadeHandler	linearShade;
	public PathShadeProperties	path;
	public RelativeRectParser	tileRect;

	@Override
	public final void readAttributes(Attributes attribs) {
		String flip = attribs.getValue("flip");
		if (flip != null)
			new String(flip);
		String rotWithShape = attribs.getValue("rotWithShape");
		// rotWithShape counts as true for true in any letter case and, failing that, for the text
		// 1. Anything else, such as 0 or false, counts as false.
		if (rotWithShape != null) {
			boolean b = Boolean.parseBoolean(rotWithShape);
			if (b) {
			} else {
				b = "1".equals(rotWithShape);
			}
		}
	}

	@Override
	public final XmlNode createChild(String localName) {
		// lin and path each have their own field, so both can be recorded for one element. A
		// repeated child replaces the earlier handler, and unknown names throw.
		XmlNode ret = null;
		if ("gsLst".equals(localName))
			ret = gradStopList = new GradientStopList();
		else if ("lin".equals(localName))
			ret = linearShade = new LinearShadeHandler();
		else if ("path".equals(localName))
			ret = path = new PathShadeProperties();
		else if ("tileRect".equals(localName))
			ret = tileRect = new RelativeRectParser();
		else {
			throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_GradientFillProperties' sholdn't have child element '",
				localName, "'!"));
		}
		return ret;
	}
}
