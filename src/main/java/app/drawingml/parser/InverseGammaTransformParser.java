/*
 * Node for an empty element that reads no attributes and throws a RuntimeException, naming the
 * child, for any child element.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

// CT_InverseGammaTransform
public final class InverseGammaTransformParser extends XmlNode {
    @Override
    public final XmlNode createChild(final String childName) {
        // The message places the child name between the element's type name and a closing quote.
        throw new RuntimeException(Helpers.concatThreeStrings(
                "Element 'CT_InverseGammaTransform' sholdn't have"
                + " child element '", childName, "'!"));
    }

    @Override
    public final void readAttributes(final Attributes attributes) {
    }
}
