/*
 * Checks a diagram build entry's attributes and accepts no children, so createChild throws for
 * every name.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class TLBuildDiagram extends XmlNode {

    @Override
    public final void readAttributes(final Attributes attrs) {
        // Attributes are only checked, their values are not kept; required ones fail when missing
        new String(attrs.getValue("spid"));

        // grpId must parse as a long: an absent or non-numeric value throws NumberFormatException.
        // A missing spid has already thrown NullPointerException just above.
        Long.parseLong(attrs.getValue("grpId"));

        String uiExpand = attrs.getValue("uiExpand");
        if(uiExpand != null && !Boolean.parseBoolean(uiExpand)) {
            "1".equals(uiExpand);
        }
        String bld = attrs.getValue("bld");
        if(bld != null) {
            new String(bld);
        }
    }

    @Override
    public final XmlNode createChild(final String name) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLBuildDiagram' sholdn't have child element '", name, "'!"));
    }
}
