/*
 * Node for a table part style: a tcTxStyle child becomes a TableStyleTextStyleHandler in textStyle
 * and a tcStyle child a TableStyleCellStyle in cellStyle. Unknown child names throw a
 * RuntimeException; no attributes are read.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

// CT_TablePartStyle
public final class TablePartStyleParser extends XmlNode {
    public TableStyleTextStyleHandler textStyle;
    public TableStyleCellStyle cellStyle;

    @Override
    public final void readAttributes(final Attributes attributes) {
    }

    @Override
    public final XmlNode createChild(final String childName) {
        final XmlNode _handler;
        if ("tcTxStyle".equals(childName))
        {
            // Either field stays null when its child is missing, and a repeated child replaces the
            // earlier node.
            textStyle = new TableStyleTextStyleHandler();
            _handler = textStyle;
        } else if ("tcStyle".equals(childName))
        {
            cellStyle = new TableStyleCellStyle();
            _handler = cellStyle;
        } else {
            throw new RuntimeException(Helpers.concatThreeStrings(
                    "Element 'CT_TablePartStyle' sholdn't have"
                    + " child element '", childName, "'!"));
        }
        return _handler;
    }
}
