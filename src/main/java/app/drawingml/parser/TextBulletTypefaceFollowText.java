/*
 * Marks an element that stores nothing beyond its presence. It reads no attributes, and
 * createChild throws RuntimeException for any child name.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import org.xml.sax.Attributes;

public final class TextBulletTypefaceFollowText extends XmlNode {


    @Override
    public final void readAttributes(Attributes attributes) {
    }


    @Override
    public final XmlNode createChild(String nodeName) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TextBulletTypefaceFollowText' sholdn\'t have child element '", nodeName, "'!"));
    }
}
