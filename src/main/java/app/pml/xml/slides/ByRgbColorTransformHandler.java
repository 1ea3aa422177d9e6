/*
 * Checks the r, g and b attributes of a CT_TLByRgbColorTransform element as decimal ints and
 * refuses every child element.
 */
package app.pml.xml.slides;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class ByRgbColorTransformHandler extends XmlNode {
	@Override
    public final void readAttributes(Attributes attributes) {
        // Each of r, g and b is required: a missing one reaches parseInt as null and throws
        // NumberFormatException.
        Integer.parseInt(attributes.getValue("r"));
        Integer.parseInt(attributes.getValue("g"));
        Integer.parseInt(attributes.getValue("b"));
    }

    @Override
    public final XmlNode createChild(final String name) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLByRgbColorTransform'"
                                     + " sholdn't have child element '", name, "'!"));
    }
}
