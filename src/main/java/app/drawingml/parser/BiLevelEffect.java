/*
 * Handles a biLevel effect element: the required thresh attribute must parse as an int, because a
 * missing value reaches Integer.parseInt as null and throws; no child elements are allowed.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import org.xml.sax.Attributes;

public final class BiLevelEffect extends XmlNode {

    @Override
    public final void readAttributes(Attributes attrs) {
        String val = attrs.getValue("thresh");
        Integer.parseInt(val);
    }

    @Override
    public final XmlNode createChild(String name) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_BiLevelEffect' sholdn't have child element '", name, "'!"));
    }
}
