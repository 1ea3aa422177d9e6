/*
 * Reads two optional int attributes, fontScale and lnSpcReduction, into fields and allows no child
 * elements.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

// CT_TextNormalAutofit
public final class TextNormalAutofitParser extends XmlNode {
    /**
     * Defaults of 100000 and 0 stay when an attribute is absent; an element with only
     * lnSpcReduction="10000" gives 100000 and 10000.
     */
    public int fontScale = 100000;
    public int lineSpacingReduction = 0;

    @Override
    public final void readAttributes(final Attributes attributes) {
        String value;

        // fontScale

        value = attributes.getValue("fontScale");
        if (null != value) {
            // The text is parsed as written with no range check; non-numeric text throws
            // NumberFormatException.
            this.fontScale = Integer.parseInt(value);
        }

        // lnSpcReduction

        value = attributes.getValue("lnSpcReduction");
        if (null != value) {
            this.lineSpacingReduction = Integer.parseInt(value);
        }
    }

    @Override
    public final XmlNode createChild(final String childName) {
        throw new RuntimeException(Helpers.concatThreeStrings(
                "Element 'CT_TextNormalAutofit' sholdn't have"
                + " child element '", childName, "'!"));
    }
}
