/*
 * Handles CT_TLTimeNodeParallel, which has no attributes and only a cTn child, stored as
 * CommonTimeNodeData in timeNode; other children throw.
 */
package app.pml.xml.slides;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class TimeNodeParallelHandler extends XmlNode {
    /**
     * Null until a cTn child is created; a second cTn replaces the first.
     */
    public CommonTimeNodeData timeNode;

    @Override
    public final void readAttributes(Attributes attributes) {}

    @Override
    public final XmlNode createChild(String name) {
        if ("cTn".equals(name)) return this.timeNode = new CommonTimeNodeData();
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLTimeNodeParallel'"
                        + " sholdn't have child element '", name, "'!"));
    }
}
