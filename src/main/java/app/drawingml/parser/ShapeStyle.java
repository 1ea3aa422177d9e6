/*
 * Gathers the line, fill, effect and font references of a shape style. Each of the four known
 * children creates a node, stores it in its field and returns it so the SAX handler can push it
 * and read its attributes.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

import app.util.Helpers;

public final class ShapeStyle extends XmlNode {
    
    /**
     * Each field is null until its child element appears, and a repeated child overwrites it.
     */
    public StyleMatrixReference lineRef;
    /**
     * The line, fill and effect references share one node type, so the element name alone picks
     * the field.
     */
    public StyleMatrixReference fillRef;
    public StyleMatrixReference effectRef;
    public FontReferenceParser fontRef;
    
    public ShapeStyle() {
    }

    @Override
    public XmlNode createChild(final String localName) {
        if ("lnRef".equals(localName)) {
            final XmlNode node = new StyleMatrixReference();
            this.lineRef = (StyleMatrixReference)node;
            return node;
        } else if ("fillRef".equals(localName)) {
            final XmlNode node = new StyleMatrixReference();
            this.fillRef = (StyleMatrixReference)node;
            return node;
        } else if ("effectRef".equals(localName)) {
            final XmlNode node = new StyleMatrixReference();
            this.effectRef = (StyleMatrixReference)node;
            return node;
        } else if ("fontRef".equals(localName)) {
            final XmlNode node = new FontReferenceParser();
            this.fontRef = (FontReferenceParser)node;
            return node;
        } else {
            // Other child names throw, which ends the parse.
            throw new RuntimeException(Helpers.concatThreeStrings(
                    "Element 'CT_ShapeStyle' sholdn't have child element '", localName, "'!"));
        }
    }

    @Override
    public void readAttributes(Attributes atts) {
    }
}
