/*
 * Parses one time animate value. readAttributes reads the tm and fmla attributes as text, and
 * createChild accepts only a val child, building an AnimVariant held in value; any other child
 * throws a RuntimeException.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class TLTimeAnimateValue extends XmlNode {

    /**
     * Null until a val child is parsed; a second val replaces the first.
     */
    public AnimVariant value;
    
    public TLTimeAnimateValue() {
        super();
    }

    @Override
    public final void readAttributes(Attributes attributes) {
        // tm is taken as a string rather than parsed as a number, so no NumberFormatException can
        // arise here, and the same holds for fmla.
        String timeValue = attributes.getValue("tm");
        if (timeValue != null) {
            @SuppressWarnings("unused")
            String time = new String(timeValue);
        }
        
        String formulaValue = attributes.getValue("fmla");
        if (formulaValue != null) {
            @SuppressWarnings("unused")
            String formula = new String(formulaValue);
        }
    }

    @Override
    public final XmlNode createChild(String name) {
        if ("val".equals(name)) {
            value = new AnimVariant();
            return value;
        }
        else {
            throw new RuntimeException("Element '" + "CT_TLTimeAnimateValue"
                    + "' sholdn't have child element '" + name + "'!");
        }
    }

}
