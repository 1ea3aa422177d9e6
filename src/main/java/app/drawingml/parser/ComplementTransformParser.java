/*
 * Node for an empty element: it reads no attributes, and any child element raises a
 * RuntimeException naming the child.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

// CT_ComplementTransform
public final class ComplementTransformParser extends XmlNode {

    @Override
    public final XmlNode createChild(final String childName) {
        throw new RuntimeException(Helpers.concatThreeStrings(
                "Element 'CT_ComplementTransform' sholdn't have"
                + " child element '", childName, "'!"));
    }

    /**
     * Left empty, so any attributes present are ignored.
     */
    @Override
    public final void readAttributes(final Attributes attributes) {
    }
}
