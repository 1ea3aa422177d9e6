/*
 * Holds text spacing given by a child element: spcPct becomes a TextSpacingPercent and spcPts a
 * TextSpacingPoint. Each is stored in its own field and returned so its val can be read; other
 * children throw.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class TextSpacing extends XmlNode {

    @Override
    public final void readAttributes(Attributes attributes) {}

    public TextSpacingPercent spcPct;
    public TextSpacingPoint spcPts;

    @Override
    public final XmlNode createChild(String elementName) {
        if ("spcPct".equals(elementName)) {
            return this.spcPct = new TextSpacingPercent();
        } else if ("spcPts".equals(elementName)) {
            return this.spcPts = new TextSpacingPoint();
        } else {
            throw new RuntimeException(
                    "Element 'CT_TextSpacing' sholdn't have child element '" + elementName + "'!");
        }
    }

}
