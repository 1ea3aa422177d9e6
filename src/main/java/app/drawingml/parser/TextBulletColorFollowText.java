/*
 * Empty node: readAttributes reads nothing, and createChild throws a RuntimeException naming any
 * child, so the element must have no children.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import org.xml.sax.Attributes;

public final class TextBulletColorFollowText extends XmlNode {

    @Override
    public final void readAttributes(Attributes attrs) {

    }

    @Override
    public final XmlNode createChild(String name) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TextBulletColorFollowText' sholdn't have child element '", name, "'!"));
    }
}
