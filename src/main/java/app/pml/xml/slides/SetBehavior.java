/*
 * Parses a set behavior, reading no attributes and keeping its cBhvr child in behavior and its to
 * value, an AnimVariant, in to.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class SetBehavior extends XmlNode {
	public CommonBehaviorDataHandler behavior;
	public AnimVariant to;
	
	@Override
	public final void readAttributes(Attributes attributes) {
	}
	
	@Override
	public final XmlNode createChild(String tag) {
		// Children other than cBhvr and to throw RuntimeException.
		if("cBhvr".equals(tag)) return behavior = new CommonBehaviorDataHandler();
		if("to".equals(tag)) return to = new AnimVariant();
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLSetBehavior' sholdn't have child element '", tag, "'!"));
	}
}
