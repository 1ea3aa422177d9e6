/*
 * Keeps the x and y attributes of an adjust point as raw text, without numeric parsing, and
 * accepts no child elements.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

import app.util.Helpers;

public final class AdjustPoint2D extends XmlNode {

    public String xCoordinate;
    public String yCoordinate;
    
    @Override
    public XmlNode createChild(final String localName) {
        throw new RuntimeException(Helpers.concatThreeStrings(
                "Element 'CT_AdjPoint2D' sholdn't have child element '", localName, "'!"));
    }

    @Override
    public void readAttributes(Attributes atts) {
        //x
        {
            final String s = atts.getValue("x");
            // When an attribute is absent, getValue returns null and copying null throws
            // NullPointerException, so both x and y are required.
            this.xCoordinate = new String(s);
        }
        //y
        {
            final String s = atts.getValue("y");
            this.yCoordinate = new String(s);
        }
    }
}
