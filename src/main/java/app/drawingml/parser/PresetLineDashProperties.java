/*
 * Keeps the optional val attribute as text, leaving val null when it is absent, and throws
 * RuntimeException for any child element.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import org.xml.sax.Attributes;

public final class PresetLineDashProperties extends XmlNode {
    public String val;


    @Override
    public final void readAttributes(Attributes attributes) {
        String attributeValue = attributes.getValue("val");
        if (attributeValue != null) {
            // No check against a set of dash names happens here; any text, including empty, is
            // stored.
            this.val = new String(attributeValue);
        }

    }


    @Override
    public final XmlNode createChild(String nodeName) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_PresetLineDashProperties' sholdn\'t have child element '", nodeName, "'!"));
    }
}
