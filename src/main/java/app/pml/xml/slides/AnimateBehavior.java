/*
 * Parses an animate behavior element: five optional string attributes are read, and the cBhvr and
 * tavLst children are created and kept in behavior and valueList.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class AnimateBehavior extends XmlNode {
	public CommonBehaviorDataHandler behavior;
	public TimeAnimateValueList valueList;
	
	@Override
	public final void readAttributes(Attributes attributes) {
		String by = attributes.getValue("by");
		String from = attributes.getValue("from");
		String to = attributes.getValue("to");
		String calcmode = attributes.getValue("calcmode");
		String valueType = attributes.getValue("valueType");
	}
	
	@Override
	public final XmlNode createChild(String tag) {
		// Each recognised tag replaces the stored field, so a repeated child keeps only the last
		// occurrence; any other tag throws RuntimeException naming the element type and the tag.
		if("cBhvr".equals(tag)) return behavior = new CommonBehaviorDataHandler();
		if("tavLst".equals(tag)) return valueList = new TimeAnimateValueList();
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLAnimateBehavior' sholdn't have child element '", tag, "'!"));
	}
}
