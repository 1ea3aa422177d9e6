/*
 * Collects the cond children of a time condition list into conditions, in document order. Each is
 * a TLTimeCondition that is appended and then returned, and any other child name throws.
 */
package app.pml.xml.slides;

import java.util.ArrayList;
import java.util.List;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class TLTimeConditionList extends XmlNode {

    /**
    *  Time Conditions
    */
    public List conditions;

    /**
     * The list starts empty, so an element without conditions yields an empty list.
     */
    public TLTimeConditionList() {
        this.conditions = new ArrayList();
    }

    @Override
    public final void readAttributes(final Attributes attrs) {

    }

    @Override
    public final XmlNode createChild(final String name) {
        if("cond".equals(name)) {
            final TLTimeCondition timeCondition = new TLTimeCondition();
            this.conditions.add(timeCondition);
            return timeCondition;
        }
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLTimeConditionList' sholdn't have child element '", name, "'!"));
    }
}
