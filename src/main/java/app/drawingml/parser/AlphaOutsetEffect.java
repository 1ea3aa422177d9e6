/*
 * Models a leaf element with an optional radius attribute. When the attribute is present,
 * readAttributes parses it as a long, so non-numeric text throws NumberFormatException.
 * createChild rejects every child element.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class AlphaOutsetEffect extends XmlNode {
    public AlphaOutsetEffect() {
    }

    @Override
    public final void readAttributes(Attributes atts) {
        // The radius is parsed for validation only.
        String rad = atts.getValue("rad");
        if (rad != null) {
            Long.parseLong(rad);
        }
    }

    @Override
    public final XmlNode createChild(String name) {
        // This runs for any child name. The message names the element type and the rejected child.
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_AlphaOutsetEffect' sholdn't have child element '", name, "'!"));
    }
}
