/*
 * Parses an effect animation behavior, reading optional transition, filter and prLst strings and
 * keeping the cBhvr child in behavior and the progress child, an AnimVariant, in progress.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class AnimateEffectBehavior extends XmlNode {
	public CommonBehaviorDataHandler behavior;
	public AnimVariant progress;
	
	@Override
	public final void readAttributes(Attributes attributes) {
		String transition = attributes.getValue("transition");
		String filter = attributes.getValue("filter");
		String prLst = attributes.getValue("prLst");
	}
	
	@Override
	public final XmlNode createChild(String tag) {
		// Tags other than cBhvr and progress throw RuntimeException, which propagates to the
		// caller of createChild.
		if("cBhvr".equals(tag)) return behavior = new CommonBehaviorDataHandler();
		if("progress".equals(tag)) return progress = new AnimVariant();
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLAnimateEffectBehavior' sholdn't have child element '", tag, "'!"));
	}
}
