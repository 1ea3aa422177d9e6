/*
 * Holds a line style. An ln child becomes a LineProperties node and an lnRef child becomes a
 * StyleMatrixReference, each stored in its own field and overwritten if repeated. No attributes
 * are read, and other children throw.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import org.xml.sax.Attributes;

public final class ThemeableLineStyle extends XmlNode {

    public LineProperties lineProperties;

    public StyleMatrixReference lineStyleReference;

    @Override
    public final void readAttributes(Attributes attrs) {

    }

    @Override
    public final XmlNode createChild(String name) {
        if ("ln".equals(name)) {
            return lineProperties = new LineProperties();
        }

        if ("lnRef".equals(name)) {
            return lineStyleReference = new StyleMatrixReference();
        }

        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_ThemeableLineStyle' sholdn't have child element '", name, "'!"));
    }
}
