/*
 * Builds a polar adjust handle. Its one allowed child, pos, becomes an AdjustPoint2D stored in
 * position, and readAttributes reads its six optional attributes.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

import app.util.Helpers;

public final class PolarAdjustHandle extends XmlNode {

    /**
     * Stays null until a pos child appears, and a later pos replaces the earlier one.
     */
    public AdjustPoint2D position;
    
    public PolarAdjustHandle() {
    }

    @Override
    public XmlNode createChild(final String localName) {
        if ("pos".equals(localName)) {
            final XmlNode node = new AdjustPoint2D();
            this.position = (AdjustPoint2D)node;
            return node;
        } else {
            // Any child other than pos throws.
            throw new RuntimeException(Helpers.concatThreeStrings(
                    "Element 'CT_PolarAdjustHandle' sholdn't have child element '", localName, "'!"));
        }
    }

    @Override
    public void readAttributes(Attributes atts) {
        //gdRefR
        {
            final String s = atts.getValue("gdRefR");
            // Every attribute here is optional: getValue returns null when one is absent and this
            // check skips it, unlike AdjustPoint2D, where an absent x throws.
            if (s != null) {
                new String(s);
            }
        }
        //minR
        {
            final String s = atts.getValue("minR");
            if (s != null) {
                new String(s);
            }
        }
        //maxR
        {
            final String s = atts.getValue("maxR");
            if (s != null) {
                new String(s);
            }
        }
        //gdRefAng
        {
            final String s = atts.getValue("gdRefAng");
            if (s != null) {
                new String(s);
            }
        }
        //minAng
        {
            final String s = atts.getValue("minAng");
            if (s != null) {
                new String(s);
            }
        }
        //maxAng
        {
            final String s = atts.getValue("maxAng");
            if (s != null) {
                new String(s);
            }
        }
    }
}
