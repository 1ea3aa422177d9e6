/*
 * Checks an HSL transform element that has three required integer attributes and no children.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class TLByHslColorTransform extends XmlNode {

    /**
     * Each of h, s and l must parse as an int, checked in that order. A missing value, or one like
     * '2147483648', throws NumberFormatException.
     */
    @Override
    public final void readAttributes(final Attributes attrs) {
        // Required hue, saturation and luminance are only checked, their values are not kept
        Integer.parseInt(attrs.getValue("h"));

        Integer.parseInt(attrs.getValue("s"));

        Integer.parseInt(attrs.getValue("l"));
    }

    @Override
    public final XmlNode createChild(final String name) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLByHslColorTransform' sholdn't have child element '", name, "'!"));
    }
}
