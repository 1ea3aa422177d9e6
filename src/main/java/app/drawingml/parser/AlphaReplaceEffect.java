/*
 * Models a leaf element with a required alpha attribute that must parse as an int. Missing or
 * non-numeric text throws NumberFormatException from Integer.parseInt, and createChild refuses
 * every child with a RuntimeException.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class AlphaReplaceEffect extends XmlNode {
    public AlphaReplaceEffect() {
    }

    @Override
    public final void readAttributes(Attributes atts) {
        // The alpha value is parsed for validation only.
        int a = Integer.parseInt(atts.getValue("a"));
    }

    @Override
    public final XmlNode createChild(String name) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_AlphaReplaceEffect' sholdn't have child element '", name, "'!"));
    }
}
