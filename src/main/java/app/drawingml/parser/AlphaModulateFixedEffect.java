/*
 * Reads an optional integer amt attribute into amount and rejects every child element by throwing
 * RuntimeException.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import org.xml.sax.Attributes;

public final class AlphaModulateFixedEffect extends XmlNode {
    public int amount = 100000;


    @Override
    public final void readAttributes(Attributes attributes) {
        String amt = attributes.getValue("amt");
        if (amt != null) {
            // Integer.parseInt throws NumberFormatException for non-integer text, e.g. "50%", so
            // such a value stops parsing of this element.
            this.amount = Integer.parseInt(amt);
        }

    }


    @Override
    public final XmlNode createChild(String nodeName) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_AlphaModulateFixedEffect' sholdn\'t have child element '", nodeName, "'!"));
    }
}
