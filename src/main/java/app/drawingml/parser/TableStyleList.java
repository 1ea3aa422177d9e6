/*
 * Parses a list of table styles: each tblStyle child becomes a new TableStyle, is appended to
 * styles in document order and is returned so its attributes and parts can be read.
 */
package app.drawingml.parser;

import java.util.ArrayList;
import java.util.List;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class TableStyleList extends XmlNode {

    @Override
    public final void readAttributes(Attributes attributes) {
        // def is required: a missing value makes new String throw NullPointerException.
        String def = attributes.getValue("def");
        new String(def);
    }

    public List styles = new ArrayList<XmlNode>();

    @Override
    public final XmlNode createChild(String elementName) {
        if ("tblStyle".equals(elementName)) {
            TableStyle style = new TableStyle();
            this.styles.add(style);
            return style;
        } else {
            throw new RuntimeException(
                    "Element 'CT_TableStyleList' sholdn't have child element '" + elementName
                            + "'!");
        }
    }
}
