/*
 * Wraps the single graphicData child of a graphical object. createChild stores the new node in
 * graphicData and returns it, and any other child name throws.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

import app.util.Helpers;

public final class GraphicalObject extends XmlNode {
    
    /**
     * Stays null if no graphicData child appears, and a second one replaces the first.
     */
    public GraphicData graphicData;
    
    public GraphicalObject() {
    }

    @Override
    public XmlNode createChild(final String localName) {
        if ("graphicData".equals(localName)) {
            final XmlNode node = new GraphicData();
            this.graphicData = (GraphicData)node;
            return node;
        } else {
            throw new RuntimeException(Helpers.concatThreeStrings(
                    "Element 'CT_GraphicalObject' sholdn't have child element '", localName, "'!"));
        }
    }

    @Override
    public void readAttributes(Attributes atts) {
    }
}
