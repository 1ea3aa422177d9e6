/*
 * Builds the common timing data of an animation time node from its XML element. readAttributes
 * walks each timing attribute of the element. Numeric ones go through Integer.parseInt or
 * Long.parseLong, and flags go through a true-or-"1" test. createChild maps the six known child
 * tags to new nodes, keeps them in this object's fields and hands them back so their own content
 * can be read into them. Any other child tag stops the parse with a RuntimeException.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

/**
 * Holds at most one node per child kind: a repeated child tag replaces the earlier node rather
 * than adding to it, and a tag that never appears leaves its field null.
 */
public final class CommonTimeNodeData extends XmlNode {

    // start conditions list
    public TLTimeConditionList startConditions;

    // end conditions list
    public TLTimeConditionList endConditions;

    // end synchronization condition
    public TLTimeCondition endSync;

    // iterate time node data
    public IterateData iterate;

    // child time node list
    public TimeNodeList childTimeNodes;

    // subsequent time node list
    public TimeNodeList subTimeNodes;

    /**
     * Attribute values arrive as strings, and getValue returns null for a missing one, which is
     * then skipped, so every attribute here is optional. Numeric ones throw NumberFormatException
     * on text such as "12a" or on a value beyond the target type. For example,
     * presetID="3000000000" exceeds int, while id would accept it as a long.
     */
    @Override
    final public void readAttributes(Attributes attrs) {
        final String id = attrs.getValue("id");
        if (id != null) {
            Long.parseLong(id);
        }
        final String presetID = attrs.getValue("presetID");
        if (presetID != null) {
            Integer.parseInt(presetID);
        }
        final String presetClass = attrs.getValue("presetClass");
        if (presetClass != null) {
            new String(presetClass);
        }
        final String presetSubtype = attrs.getValue("presetSubtype");
        if (presetSubtype != null) {
            Integer.parseInt(presetSubtype);
        }
        final String dur = attrs.getValue("dur");
        if (dur != null) {
            new String(dur);
        }
        final String repeatCount = attrs.getValue("repeatCount");
        if (repeatCount != null) {
            new String(repeatCount);
        }
        final String repeatDur = attrs.getValue("repeatDur");
        if (repeatDur != null) {
            new String(repeatDur);
        }
        final String spd = attrs.getValue("spd");
        if (spd != null) {
            Integer.parseInt(spd);
        }
        final String accel = attrs.getValue("accel");
        if (accel != null) {
            Integer.parseInt(accel);
        }
        final String decel = attrs.getValue("decel");
        if (decel != null) {
            Integer.parseInt(decel);
        }
        // A flag counts as true for "true" in any letter case, and only when that test fails is
        // the value compared with "1". So "1" and "TRUE" both pass, while "0", "yes" and "false"
        // do not.
        final String autoRev = attrs.getValue("autoRev");
        if (autoRev != null) {
            if (!Boolean.parseBoolean(autoRev)) {
                "1".equals(autoRev);
            }
        }
        final String restart = attrs.getValue("restart");
        if (restart != null) {
            new String(restart);
        }
        final String fill = attrs.getValue("fill");
        if (fill != null) {
            new String(fill);
        }
        final String synchBehavior = attrs.getValue("syncBehavior");
        if (synchBehavior != null) {
            new String(synchBehavior);
        }
        final String tmFilter = attrs.getValue("tmFilter");
        if (tmFilter != null) {
            new String(tmFilter);
        }
        final String evtFilter = attrs.getValue("evtFilter");
        if (evtFilter != null) {
            new String(evtFilter);
        }
        final String display = attrs.getValue("display");
        if (display != null) {
            if (!Boolean.parseBoolean(display)) {
                "1".equals(display);
            }
        }
        final String masterRel = attrs.getValue("masterRel");
        if (masterRel != null) {
            new String(masterRel);
        }
        final String bldLvl = attrs.getValue("bldLvl");
        if (bldLvl != null) {
            Integer.parseInt(bldLvl);
        }
        final String grpId = attrs.getValue("grpId");
        if (grpId != null) {
            Long.parseLong(grpId);
        }
        final String afterEffect = attrs.getValue("afterEffect");
        if (afterEffect != null) {
            if (!Boolean.parseBoolean(afterEffect)) {
                "1".equals(afterEffect);
            }
        }
        final String nodeType = attrs.getValue("nodeType");
        if (nodeType != null) {
            new String(nodeType);
        }
        final String nodePh = attrs.getValue("nodePh");
        if (nodePh != null) {
            if (!Boolean.parseBoolean(nodePh)) {
                "1".equals(nodePh);
            }
        }
    }

    /**
     * Returns the freshly created child so the caller can fill it. The same object is also stored
     * in the matching field, which is how the parsed tree stays reachable from this node. A null
     * qName skips the switch and lands on the exception.
     */
    @Override
    final public XmlNode createChild(String qName) {
        if (qName != null) {
            switch (qName) {
                case "stCondLst":
                    XmlNode node = startConditions = new TLTimeConditionList();
                    return node;
                case "endCondLst":
                    node = endConditions = new TLTimeConditionList();
                    return node;
                case "endSync":
                    node = endSync = new TLTimeCondition();
                    return node;
                case "iterate":
                    node = iterate = new IterateData();
                    return node;
                case "childTnLst":
                    node = childTimeNodes = new TimeNodeList();
                    return node;
                case "subTnLst":
                    node = subTimeNodes = new TimeNodeList();
                    return node;
            }
        }

        // Reached for any tag outside the six cases, including a prefixed or differently cased
        // name, since the switch compares exact strings.
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLCommonTimeNodeData' sholdn't have child element '", qName, "'!"));
    }

}
