/*
 * Node for a connection site: the ang attribute must be present, and a pos child becomes an
 * AdjustPoint2D held in position; other children throw a RuntimeException.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

// CT_ConnectionSite
public final class ConnectionSiteParser extends XmlNode {
    public AdjustPoint2D position;

    @Override
    public final void readAttributes(final Attributes attributes) {
        String attrValue;
        attrValue = attributes.getValue("ang");
        // Throws NullPointerException when ang is absent.
        new String(attrValue);
    }

    @Override
    public final XmlNode createChild(final String childName) {
        if ("pos".equals(childName))
        {
            // A repeated pos child replaces the earlier point.
            this.position = new AdjustPoint2D();
            return this.position;
        }
        throw new RuntimeException(Helpers.concatThreeStrings(
                "Element 'CT_ConnectionSite' sholdn't have"
                + " child element '", childName, "'!"));
    }
}
