/*
 * Parses a text target element, which has no attributes. createChild fills charRange from a charRg
 * child or paragraphRange from a pRg child, each with a fresh IndexRange, and rejects any other
 * child with a RuntimeException.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class TLTextTargetElement extends XmlNode {

    /**
     * Both ranges may be set if both children appear, and neither is checked against the other;
     * either one stays null when its child is absent.
     */
    public IndexRange charRange;
    public IndexRange paragraphRange;
    
    public TLTextTargetElement() {
        super();
    }

    @Override
    public final void readAttributes(Attributes attributes) {
        // Has no attributes
    }

    @Override
    public final XmlNode createChild(String name) {
        if ("charRg".equals(name)) {
            charRange = new IndexRange();
            return charRange;
        }
        else if ("pRg".equals(name)) {
            paragraphRange = new IndexRange();
            return paragraphRange;
        }
        else {
            throw new RuntimeException("Element '" + "CT_TLTextTargetElement"
                    + "' sholdn't have child element '" + name + "'!");
        }
    }

}
