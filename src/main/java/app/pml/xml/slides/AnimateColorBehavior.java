/*
 * Parses a color animation behavior: clrSpc and dir are read as optional strings, and the cBhvr,
 * by, from and to children are built into the matching fields, with from and to held as Color2
 * nodes.
 */
package app.pml.xml.slides;

import app.drawingml.parser.Color2;
import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class AnimateColorBehavior extends XmlNode {
	public CommonBehaviorDataHandler behavior;
	public TLByAnimateColorTransform by;
	public Color2 from;
	public Color2 to;
	
	@Override
	public final void readAttributes(Attributes attributes) {
		{
			String clrSpc = attributes.getValue("clrSpc");
		}
		{
			String dir = attributes.getValue("dir");
		}
	}
	
	@Override
	public final XmlNode createChild(String tag) {
		// Each child tag maps to one field; a repeated tag overwrites the earlier node and an
		// unknown tag throws RuntimeException.
		if("cBhvr".equals(tag)) return behavior = new CommonBehaviorDataHandler();
		if("by".equals(tag)) return by = new TLByAnimateColorTransform();
		if("from".equals(tag)) return from = new Color2();
		if("to".equals(tag)) return to = new Color2();
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLAnimateColorBehavior' sholdn't have child element '", tag, "'!"));
	}
}
