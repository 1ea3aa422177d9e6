/*
 * Represents a no-fill choice: no attributes are read and no children are allowed, so any child
 * element throws.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

import app.util.Helpers;

public final class NoFillProperties extends XmlNode {

    @Override
    public XmlNode createChild(final String localName) {
        throw new RuntimeException(Helpers.concatThreeStrings(
                "Element 'CT_NoFillProperties' sholdn't have child element '", localName, "'!"));
    }

    @Override
    public void readAttributes(Attributes atts) {
    }
}
