/*
 * Accepts a transition element whose only input is the optional thruBlk flag and that may have no
 * children.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class OptionalBlackTransition extends XmlNode {

    @Override
    public final void readAttributes(final Attributes attrs) {
        // Through black is read but not kept
        String thruBlk = attrs.getValue("thruBlk");
        // 'true' in any letter case skips the '1' comparison, while any other present text reaches
        // it.
        if(thruBlk != null && !Boolean.parseBoolean(thruBlk)) {
            "1".equals(thruBlk);
        }
    }

    @Override
    public final XmlNode createChild(final String name) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_OptionalBlackTransition' sholdn't have child element '", name, "'!"));
    }
}
