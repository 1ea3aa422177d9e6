/*
 * Accepts an element with nothing to store: attributes are ignored, and any child name makes
 * createChild throw RuntimeException.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import org.xml.sax.Attributes;

public final class EmptyElement extends XmlNode {


    @Override
    public final void readAttributes(Attributes attributes) {
    }


    @Override
    public final XmlNode createChild(String nodeName) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_EmptyElement' sholdn\'t have child element '", nodeName, "'!"));
    }
}
