/*
 * Reads the required script and typeface attributes as text and rejects every child element with
 * RuntimeException.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import org.xml.sax.Attributes;

public final class SupplementalFont extends XmlNode {
    public String script;
    public String typeface;


    @Override
    public final void readAttributes(Attributes attributes) {
        // Both attributes are required: an absent one makes new String(null) throw
        // NullPointerException, and script is read first.
        String script = attributes.getValue("script");
        this.script = new String(script);
        String typeface = attributes.getValue("typeface");
        this.typeface = new String(typeface);

    }


    @Override
    public final XmlNode createChild(String nodeName) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_SupplementalFont' sholdn\'t have child element '", nodeName, "'!"));
    }
}
