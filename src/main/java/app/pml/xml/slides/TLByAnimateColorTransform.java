/*
 * Holds a by-color transform for an animation, which may carry an rgb child (kept as rgb) and an
 * hsl child (kept as hsl). createChild creates and returns the node for either name and throws for
 * any other.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class TLByAnimateColorTransform extends XmlNode {

    /**
    *  RGB Color Transform
    */
    public ByRgbColorTransformHandler rgb;

    /**
    *  HSL Color Transform
    */
    public TLByHslColorTransform hsl;


    @Override
    public final void readAttributes(final Attributes attrs) {

    }

    @Override
    public final XmlNode createChild(final String name) {
        if("rgb".equals(name)) {
            this.rgb = new ByRgbColorTransformHandler();
            return this.rgb;
        }
        if("hsl".equals(name)) {
            this.hsl = new TLByHslColorTransform();
            return this.hsl;
        }
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLByAnimateColorTransform' sholdn't have child element '", name, "'!"));
    }
}
