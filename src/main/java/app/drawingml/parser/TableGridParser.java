/*
 * Collects grid columns: each gridCol child creates a TableColumnParser, appends it to gridColumns
 * and returns it, and any other child name throws a RuntimeException. No attributes are read.
 */
package app.drawingml.parser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

// CT_TableGrid
public final class TableGridParser extends XmlNode {
    /**
     * Order matches the order of gridCol children; a grid with none leaves the list empty.
     */
    public List<TableColumnParser> gridColumns = new ArrayList<TableColumnParser>();

    @Override
    public final void readAttributes(final Attributes attributes) {
    }

    @Override
    public final XmlNode createChild(final String childName) {
        final XmlNode _handler;
        if ("gridCol".equals(childName))
        {
            final TableColumnParser column = new TableColumnParser();
            gridColumns.add(column);
            _handler = column;
        } else {
            throw new RuntimeException(Helpers.concatThreeStrings(
                    "Element 'CT_TableGrid' sholdn't have"
                    + " child element '", childName, "'!"));
        }
        return _handler;
    }
}
