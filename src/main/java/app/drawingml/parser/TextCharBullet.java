/*
 * Keeps the char attribute of a bullet element in value and rejects any child element by throwing
 * RuntimeException.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import org.xml.sax.Attributes;

public final class TextCharBullet extends XmlNode {
    public String value;


    @Override
    public final void readAttributes(Attributes attributes) {
        // char is required; if it is absent, new String(null) throws NullPointerException. Any
        // length, including empty, is accepted.
        String attributeValue = attributes.getValue("char");
        this.value = new String(attributeValue);

    }


    @Override
    public final XmlNode createChild(String nodeName) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TextCharBullet' sholdn\'t have child element '", nodeName, "'!"));
    }
}
