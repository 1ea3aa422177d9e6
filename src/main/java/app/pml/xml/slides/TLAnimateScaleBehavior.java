/*
 * Parses a scale animation behaviour. readAttributes checks the zoomContents flag. createChild
 * builds a common behaviour handler for cBhvr, or a point node for each of by, from and to, stores
 * it in the matching field and returns it.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class TLAnimateScaleBehavior extends XmlNode {

    // Common timing node behavior
    public CommonBehaviorDataHandler behavior;
    // Relative scale adjustment
    public AnimPoint by;
    // Starting scale adjustment
    public AnimPoint from;
    // Ending scale adjustment
    public AnimPoint to;

    public TLAnimateScaleBehavior() {
        super();
    }

    @Override
    public final void readAttributes(Attributes attributes) {
        String zoomContents = attributes.getValue("zoomContents");
        if (zoomContents != null) {
            // Value 'zoomContents' is read but not stored
            boolean zoomContentValue = (Boolean.parseBoolean(zoomContents) 
                    || "1".equals(zoomContents));
        }
    }

    @Override
    public final XmlNode createChild(String name) {
        // by, from and to each get their own AnimPoint, so any subset may be present, and the
        // absent ones stay null.
        if ("cBhvr".equals(name)) {
            behavior = new CommonBehaviorDataHandler();
            return behavior;
        }
        else if ("by".equals(name)) {
            by = new AnimPoint();
            return by;
        }
        else if ("from".equals(name)) {
            from = new AnimPoint();
            return from;
        }
        else if ("to".equals(name)) {
            to = new AnimPoint();
            return to;
        }
        else {
            // Any other child name, matched case-sensitively, ends parsing with a RuntimeException
            // that names CT_TLAnimateScaleBehavior and the child.
            throw new RuntimeException("Element '" + "CT_TLAnimateScaleBehavior"
                    + "' sholdn't have child element '" + name + "'!");
        }
    }

}
