/*
 * Parses a rotation animation behaviour. readAttributes reads the by, from and to attributes as
 * whole numbers, and createChild accepts only a cBhvr child, kept in behavior; any other child
 * throws a RuntimeException.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class TLAnimateRotationBehavior extends XmlNode {

    public CommonBehaviorDataHandler behavior;
    
    public TLAnimateRotationBehavior() {
        super();
    }

    @Override
    public final void readAttributes(Attributes attributes) {
        String byXValue = attributes.getValue("by");
        if (byXValue != null) {
            // Integer.parseInt takes an optional sign and decimal digits only, so '-90' parses to
            // -90 while '90.0' or '1e3' throws NumberFormatException. The same holds for from and
            // to.
            int byX = Integer.parseInt(byXValue);
        }
        
        String fromXValue = attributes.getValue("from");
        if (fromXValue != null) {
            int fromX = Integer.parseInt(fromXValue);
        }
        
        String toXValue = attributes.getValue("to");
        if (toXValue != null) {
            int toX = Integer.parseInt(toXValue);
        }
    }

    @Override
    public final XmlNode createChild(String name) {
        if ("cBhvr".equals(name)) {
            behavior = new CommonBehaviorDataHandler();
            return behavior;
        }
        else {
            throw new RuntimeException("Element '" + "CT_TLAnimateRotationBehavior"
                    + "' sholdn't have child element '" + name + "'!");
        }        
    }

}
