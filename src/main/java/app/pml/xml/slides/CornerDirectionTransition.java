/*
 * Accepts a corner-direction transition element whose only input is the optional dir attribute. It
 * takes no children, so createChild throws for any name.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class CornerDirectionTransition extends XmlNode {

    @Override
    public final void readAttributes(final Attributes attrs) {
        // Direction is read but not kept
        String dir = attrs.getValue("dir");
        // A missing dir is allowed and skips the copy.
        if(dir != null) {
            new String(dir);
        }
    }

    @Override
    public final XmlNode createChild(final String name) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_CornerDirectionTransition' sholdn't have child element '", name, "'!"));
    }
}
