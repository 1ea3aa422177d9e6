/*
 * Node for an element whose seriesIdx and categoryIdx are optional ints and whose bldStep must be
 * present; it accepts no child elements.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

// CT_AnimationChartElement
public final class AnimationChartElementParser extends XmlNode {

    @Override
    public final void readAttributes(final Attributes attributes) {

        String value;

        value = attributes.getValue("seriesIdx");
        // An absent index is skipped, but a present one must be a valid int or
        // NumberFormatException propagates.
        if (null != value) {
            Integer.parseInt(value);
        }

        value = attributes.getValue("categoryIdx");
        if (null != value) {
            Integer.parseInt(value);
        }

        value = attributes.getValue("bldStep");
        // There is no null check here, so a missing bldStep makes new String throw
        // NullPointerException.
        new String(value);
    }

    @Override
    public final XmlNode createChild(final String childName) {
        throw new RuntimeException(Helpers.concatThreeStrings(
                "Element 'CT_AnimationChartElement' sholdn't have"
                + " child element '", childName, "'!"));
    }
}
