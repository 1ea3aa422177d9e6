/*
 * Node for an element with two optional attributes, bld and animBg, and no children; any child
 * element name ends reading with a RuntimeException that names it.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

// CT_AnimationChartBuildProperties
public final class AnimationChartBuildParser extends XmlNode {

    @Override
    public final void readAttributes(final Attributes attributes) {
        String value;
        value = attributes.getValue("bld");
        if (null != value) {
            // Runs only when bld is present, so an element without bld is read without error.
            new String(value);
        }

        value = attributes.getValue("animBg");
        if (null != value && !Boolean.parseBoolean(value))
            "1".equals(value);
    }

    @Override
    public final XmlNode createChild(final String childName) {
        throw new RuntimeException(Helpers.concatThreeStrings(
                "Element 'CT_AnimationChartBuildProperties' sholdn't have"
                + " child element '", childName, "'!"));
    }
}
