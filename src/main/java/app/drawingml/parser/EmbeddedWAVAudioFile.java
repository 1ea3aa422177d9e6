/*
 * Parses an element that carries only attributes. The embed attribute in the relationships
 * namespace must be present, name and builtIn are optional, and any child element throws
 * RuntimeException.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import org.xml.sax.Attributes;

public final class EmbeddedWAVAudioFile extends XmlNode {


    @Override
    public final void readAttributes(Attributes attributes) {
        // The lookup is by namespace URI and local name, so r:embed matches whatever prefix is
        // bound to that URI. If embed is absent, new String(null) throws NullPointerException.
        String attributeValue = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "embed");
        new String(attributeValue);
        attributeValue = attributes.getValue("name");
        if (attributeValue != null) {
            new String(attributeValue);
        }

        attributeValue = attributes.getValue("builtIn");
        if (attributeValue != null && !Boolean.parseBoolean(attributeValue) && !"1".equals(attributeValue)) {
            ;
        }

    }


    @Override
    public final XmlNode createChild(String nodeName) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_EmbeddedWAVAudioFile' sholdn\'t have child element '", nodeName, "'!"));
    }
}
