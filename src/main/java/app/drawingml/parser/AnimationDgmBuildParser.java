/*
 * Node for an element with optional bld and rev attributes and no children; any child element name
 * is rejected with a RuntimeException.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

// CT_AnimationDgmBuildProperties
public final class AnimationDgmBuildParser extends XmlNode {

    @Override
    public final void readAttributes(final Attributes attributes) {
        String value;
        value = attributes.getValue("bld");
        // Guarded, so an element without bld reads without error.
        if (null != value) {
            new String(value);
        }

        // Boolean.parseBoolean never throws, so any rev text, including non-boolean text, passes.
        value = attributes.getValue("rev");
        if (null != value && !Boolean.parseBoolean(value))
            "1".equals(value);
    }

    @Override
    public final XmlNode createChild(final String childName) {
        throw new RuntimeException(Helpers.concatThreeStrings(
                "Element 'CT_AnimationDgmBuildProperties' sholdn't have"
                + " child element '", childName, "'!"));
    }
}
