/*
 * Node for an element with an optional z attribute parsed as a long and no allowed children.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

// CT_FlatText
public final class FlatTextParser extends XmlNode {
    @Override
    public final void readAttributes(final Attributes attributes) {
        String value;

        value = attributes.getValue("z");
        // An absent z is skipped; a present z must fit a long or NumberFormatException is thrown.
        if (null != value)
            Long.parseLong(value);
    }

    @Override
    public final XmlNode createChild(final String childName) {
        throw new RuntimeException(Helpers.concatThreeStrings(
                "Element 'CT_FlatText' sholdn't have"
                + " child element '", childName, "'!"));
    }
}
