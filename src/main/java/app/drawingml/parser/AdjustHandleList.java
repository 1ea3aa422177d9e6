/*
 * Builds the node for an adjust-handle list while a SAX handler walks the XML. The handler calls
 * createChild for each child element, and the new node is both kept here and returned so the
 * handler can fill it and its own children.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.util.Helpers;

public final class AdjustHandleList extends XmlNode {

    /**
     * XY handles and polar handles go into separate raw lists, each in document order, so callers
     * must cast the entries.
     */
    public List xyHandles;
    public List polarHandles;
    
    public AdjustHandleList() {
        this.xyHandles = new ArrayList();
        this.polarHandles = new ArrayList();
    }

    @Override
    public XmlNode createChild(final String localName) {
        if ("ahXY".equals(localName)) {
            final XmlNode node = new XYAdjustHandle();
            this.xyHandles.add(node);
            return node;
        } else if ("ahPolar".equals(localName)) {
            final XmlNode node = new PolarAdjustHandle();
            this.polarHandles.add(node);
            return node;
        } else {
            throw new RuntimeException(Helpers.concatThreeStrings(
                    "Element 'CT_AdjustHandleList' sholdn't have child element '", localName, "'!"));
        }
    }

    @Override
    public void readAttributes(Attributes atts) {
    }
}
