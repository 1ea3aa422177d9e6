/*
 * Wraps an exclusive time node, whose only content is the common time node data. A cTn child is
 * stored in commonTimeNode and returned, and any other child throws.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class TLTimeNodeExclusive extends XmlNode {

    /**
    *  Common Time Node Data
    */
    public CommonTimeNodeData commonTimeNode;


    @Override
    public final void readAttributes(final Attributes attrs) {

    }

    @Override
    public final XmlNode createChild(final String name) {
        if("cTn".equals(name)) {
            this.commonTimeNode = new CommonTimeNodeData();
            return this.commonTimeNode;
        }
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLTimeNodeExclusive' sholdn't have child element '", name, "'!"));
    }
}
