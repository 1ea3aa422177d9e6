/*
 * Reads one OpenDocument table-row element into a PropertyList2 and appends it to rowProps.
 * parseRows first walks the row's attributes, then copies the attributes of the named table-row
 * style into the row. It next reads each table-cell or covered-table-cell child through
 * TableCellReader and skips any other child. Finally it sets the row height from repeater, marks
 * header rows, and raises rowProps.maxCellCount.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.XmlReaderWrapper2;

public final class TableRowReader {
    public static final AttributeSet2 ROW_ATTRIBUTES;

    public static void parseRows(final FieldContext reader, final EntryList rowProps, final TableGroup repeater, final boolean isHeader) {
        final PropertyList2 rowData = new PropertyList2();
        // Cleared so that a style name left over from earlier reading does not carry into this
        // row's style lookup.
        reader.styleName = null;
        final StyleCursor xml = reader.xmlReader;
        while (xml.nextAttribute()) {
            boolean attrProcessed = reader.readStyleNameAttr(xml);
            if (!attrProcessed) {
                // Indexes 0 and 1 fill repeatCount and name, and indexes 2 and 3 are accepted but
                // only produce a warning.
                switch (TableRowReader.ROW_ATTRIBUTES.indexOf(xml.getName())) {
                    case 0: {
                        rowData.repeatCount = xml.intValue();
                        break;
                    }
                    case 1: {
                        rowData.name = xml.stringValue();
                        break;
                    }
                    case 2:
                    case 3: {
                        reader.warnUnsupportedAttr(256, false, "table:table-row");
                        break;
                    }
                    default: {
                        reader.warnUnexpectedTag("table:table-row", xml.getName());
                        break;
                    }
                }
            }
        }
        final FrameContainer stStyle = (FrameContainer) reader.styleRegistry.lookup(reader.styleName, "table-row", reader.inHeaderFooter, true);
        if (stStyle != null) {
            final AttributeContainer rowAttributes = stStyle.frame;
            if (rowAttributes != null) {
                rowAttributes.copyTo(rowData.attributes, null);
            }
        }
        // Added before the cell loop, so rowProps already holds this row while its cells are read.
        rowProps.add(rowData);
        final XmlReaderWrapper2 xml2 = reader.xmlReader;
        while (xml2.searchElement("table-row", 0)) {
            switch (TableRowReader.ROW_ATTRIBUTES.indexOf(xml2.getName())) {
                case 4: {
                    TableCellReader.readTableCell(reader, repeater, rowData, false);
                    break;
                }
                case 5: {
                    TableCellReader.readTableCell(reader, repeater, rowData, true);
                    break;
                }
                default: {
                    xml2.skipElement();
                    break;
                }
            }
        }
        if (repeater != null) {
            // When a repeater is given, its format height in centimetres is converted to twips and
            // set as the row height.
            rowData.attributes.setHeight(FieldUtils.cmToTwips(repeater.format.height.value));
        }
        if (isHeader) {
            // Header rows get property 4040 set to true on the row's own attributes.
            rowData.attributes.setOwn(4040, Boolean.TRUE);
        }
        // maxCellCount keeps the largest rowData.size() seen across rows.
        rowProps.maxCellCount = Math.max(rowProps.maxCellCount, rowData.size());
    }

    static {
        // The order matters: indexes 0 to 3 are row attribute names and 4 to 5 are child element
        // names, as the switch statements expect.
        ROW_ATTRIBUTES = new AttributeSet2("number-rows-repeated", "default-cell-style-name", "visibility", "id", "table-cell", "covered-table-cell");
    }
}
