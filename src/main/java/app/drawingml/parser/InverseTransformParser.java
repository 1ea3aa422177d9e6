/*
 * Node for an empty element: it reads no attributes and rejects any child element by throwing a
 * RuntimeException with the child's name.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

// CT_InverseTransform
public final class InverseTransformParser extends XmlNode {
    @Override
    public final XmlNode createChild(final String childName) {
        throw new RuntimeException(Helpers.concatThreeStrings(
                "Element 'CT_InverseTransform' sholdn't have"
                + " child element '", childName, "'!"));
    }

    @Override
    public final void readAttributes(final Attributes attributes) {
    }
}
