/*
 * Accepts an orientation transition element with an optional dir attribute and no children.
 * createChild throws for every name.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class OrientationTransition extends XmlNode {

    @Override
    public final void readAttributes(final Attributes attrs) {
        // Direction is read but not kept
        String dir = attrs.getValue("dir");
        // An absent dir is allowed and simply skipped.
        if(dir != null) {
            new String(dir);
        }
    }

    @Override
    public final XmlNode createChild(final String name) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_OrientationTransition' sholdn't have child element '", name, "'!"));
    }
}
