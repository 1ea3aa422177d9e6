/*
 * Handles CT_TLCommonBehaviorData. Eight optional string attributes are each read only when
 * present. The three child kinds cTn, tgtEl and attrNameLst are created as handler objects kept in
 * the timeNode, target and attrNameList fields, and any other child name raises a
 * RuntimeException.
 */
package app.pml.xml.slides;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class CommonBehaviorDataHandler extends XmlNode {
    public CommonTimeNodeData timeNode;
    public TimeTargetHandler target;
    public TLBehaviorAttributeNameList attrNameList;

    @Override
    public final void readAttributes(Attributes attributes) {
        // Every attribute here sits behind a null check, so an absent attribute is skipped instead
        // of failing, unlike the required attributes in other handlers of this package.
        final String additive = attributes.getValue("additive");
        if (additive != null) new String(additive);
        final String accumulate = attributes.getValue("accumulate");
        if (accumulate != null) new String(accumulate);
        final String xfrmType = attributes.getValue("xfrmType");
        if (xfrmType != null) new String(xfrmType);
        final String from = attributes.getValue("from");
        if (from != null) new String(from);
        final String to = attributes.getValue("to");
        if (to != null) new String(to);
        final String by = attributes.getValue("by");
        if (by != null) new String(by);
        final String rctx = attributes.getValue("rctx");
        if (rctx != null) new String(rctx);
        final String override = attributes.getValue("override");
        if (override != null) new String(override);
    }

    @Override
    public final XmlNode createChild(String name) {
        // Names are matched exactly and case-sensitively. A repeated child name replaces the node
        // stored earlier, so only the last one stays reachable.
        if ("cTn".equals(name)) return this.timeNode = new CommonTimeNodeData();
        if ("tgtEl".equals(name)) return this.target = new TimeTargetHandler();
        if ("attrNameLst".equals(name)) return this.attrNameList = new TLBehaviorAttributeNameList();
        // Unknown names, including ones that differ only in letter case, end reading of this
        // element with an exception whose message is built from the child name.
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLCommonBehaviorData'"
                                     + " sholdn't have child element '", name, "'!"));
    }
}
