/*
 * Collects the tav keyframe children of an animate value list into timeAnimateValues, keeping
 * document order. Each is a TLTimeAnimateValue appended before it is returned, and any other child
 * name throws.
 */
package app.pml.xml.slides;

import java.util.ArrayList;
import java.util.List;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class TimeAnimateValueList extends XmlNode {

    /**
    *  Animation Keyframe Value
    */
    public List timeAnimateValues;

    /**
     * The list starts empty, so an element with no keyframes yields an empty list rather than
     * null.
     */
    public TimeAnimateValueList() {
        this.timeAnimateValues = new ArrayList();
    }

    @Override
    public final void readAttributes(final Attributes attrs) {

    }

    @Override
    public final XmlNode createChild(final String name) {
        if("tav".equals(name)) {
            final TLTimeAnimateValue timeAnimateValue = new TLTimeAnimateValue();
            this.timeAnimateValues.add(timeAnimateValue);
            return timeAnimateValue;
        }
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLTimeAnimateValueList' sholdn't have child element '", name, "'!"));
    }
}
