/*
 * Node for an element with optional int attributes tx and ty and no children; other child names
 * throw a RuntimeException.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

// CT_RelativeOffsetEffect
public final class RelativeOffsetEffectParser extends XmlNode {
    @Override
    public final void readAttributes(final Attributes attributes) {
        String attrValue;
        attrValue = attributes.getValue("tx");
        if (null != attrValue) {
            // tx is checked before ty, so a bad tx throws NumberFormatException before ty is read.
            Integer.parseInt(attrValue);
        }
        attrValue = attributes.getValue("ty");
        if (null != attrValue)
            Integer.parseInt(attrValue);
    }

    @Override
    public final XmlNode createChild(final String childName) {
        throw new RuntimeException(Helpers.concatThreeStrings(
                "Element 'CT_RelativeOffsetEffect' sholdn't have"
                + " child element '", childName, "'!"));
    }
}
