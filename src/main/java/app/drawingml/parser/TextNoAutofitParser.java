/*
 * Node for an empty element: attributes are ignored and any child element throws a
 * RuntimeException carrying the child name.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class TextNoAutofitParser extends XmlNode {

    @Override
    public final XmlNode createChild(final String childName) {
        throw new RuntimeException(Helpers.concatThreeStrings(
                "Element 'CT_TextNoAutofit' sholdn't have"
                + " child element '", childName, "'!"));
    }

    @Override
    public final void readAttributes(final Attributes attributes) {
    }
}
