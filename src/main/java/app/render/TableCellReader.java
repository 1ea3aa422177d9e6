/*
 * Reads one ODF table-cell or covered-table-cell element from the reader's XML cursor into a row.
 * A covered cell only reports its attributes and child elements as unsupported or unexpected, and
 * adds nothing to the row. A regular cell gets a FontSpec with a CellRef and takes its value and
 * spans from attributes. It then resolves its table-cell style, with the row's name as fallback,
 * copies that style's properties, imports its child content, and is appended to the row with merge
 * placeholders for the extra columns it spans.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.StringUtil;
import app.core.XmlReaderWrapper2;

public final class TableCellReader {
    /**
     * One table serves every switch: positions 0–17 are cell attribute names (style-name through
     * number-matrix-rows-spanned) and 18–55 are child element names (scene through user-index).
     * Any other index goes to a default branch.
     */
    public static final AttributeSet2 ATTRIBUTES = new AttributeSet2("style-name", "boolean-value", "currency", "date-value", "string-value", "time-value", "value", "value-type", "content-validation-name", "formula", "number-columns-repeated", "protect", "protected", "id", "number-columns-spanned", "number-rows-spanned", "number-matrix-columns-spanned", "number-matrix-rows-spanned", "scene", "a", "caption", "circle", "connector", "control", "custom-shape", "ellipse", "frame", "g", "line", "measure", "page-thumbnail", "path", "polygon", "polyline", "rect", "regular-polygon", "annotation", "cell-range-source", "detective", "table", "alphabetical-index", "bibliography", "change", "change-end", "change-start", "h", "illustration-index", "list", "numbered-paragraph", "object-index", "p", "section", "soft-page-break", "table-index", "table-of-content", "user-index");

    public static void readTableCell(FieldContext reader, TableGroup table, PropertyList2 row, boolean isCovered) {
        if (isCovered) {
            XmlReaderWrapper2 xmlReader = reader.xmlReader;
            while (xmlReader.skipXmlns()) {
                String localName = xmlReader.getName();
                switch (ATTRIBUTES.indexOf(localName)) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        // Known covered-cell attributes, positions 0 to 13, are reported as
                        // unsupported and ignored; any other name is reported as unexpected.
                        reader.warnUnsupportedAttr(256, false, "table:covered-table-cell");
                        break;
                    default:
                        reader.warnUnexpectedTag("table:covered-table-cell", localName);
                        break;
                }
            }
            XmlReaderWrapper2 xmlReader2 = reader.xmlReader;
            xmlReader2.advance();
            // Every child found is only reported: listed content elements (positions 18–55) as
            // unsupported, others as unexpected. None is imported.
            while (xmlReader2.searchElement("covered-table-cell", 0)) {
                String localName2 = xmlReader2.getName();
                switch (ATTRIBUTES.indexOf(localName2)) {
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                    case 29:
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                    case 34:
                    case 35:
                    case 36:
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                    case 41:
                    case 42:
                    case 43:
                    case 44:
                    case 45:
                    case 46:
                    case 47:
                    case 48:
                    case 49:
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 54:
                    case 55:
                        reader.warnUnsupportedAttr(1, true, "table:covered-table-cell");
                        break;
                    default:
                        reader.warnUnexpectedTag("table:covered-table-cell", localName2);
                        break;
                }
            }
            return;
        }
        FontSpec cell = new FontSpec();
        cell.cell = new CellRef(reader.document);
        // The reset stops a style name left from an earlier cell from counting as this cell's.
        // Without it, the fallback to the row's name below would be skipped.
        reader.styleName = null;
        StyleCursor xmlReader3 = reader.xmlReader;
        while (xmlReader3.skipXmlns()) {
            // Attributes that readStyleNameAttr accepts bypass the switch, so style-name has no
            // case of its own here.
            if (!reader.readStyleNameAttr(xmlReader3)) {
                String localName3 = xmlReader3.getName();
                switch (ATTRIBUTES.indexOf(localName3)) {
                    // Typed value attributes, validation, formula, repeat, protection, id and
                    // matrix spans are reported as unsupported, and the cell keeps none of them.
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 16:
                    case 17:
                        reader.warnUnsupportedAttr(256, false, "table:table-cell");
                        break;
                    // The plain value attribute is the only value kept, as the cell's text.
                    case 6:
                        cell.text = xmlReader3.getValue();
                        break;
                    // Each span sets its merge flag to 1, which
                    // marks the spanning cell itself.
                    case 14:
                        cell.columnSpan = xmlReader3.readInt();
                        cell.horizontalMerge = 1;
                        break;
                    case 15:
                        cell.rowSpan = xmlReader3.readInt();
                        cell.verticalMerge = 1;
                        break;
                    default:
                        reader.warnUnexpectedTag("table:table-cell", localName3);
                        break;
                }
            }
        }
        // For example, a cell with no style-name in a row named "ro1" is looked up under "ro1".
        if (!StringUtil.hasText(reader.styleName)) {
            reader.styleName = row.name;
        }
        // Style properties are copied into the cell's property store only when a table-cell style
        // is found and it carries attributes.
        ContentNode traits = (ContentNode) reader.styleRegistry.findStyle(reader.styleName, "table-cell", reader.inHeaderFooter, true);
        if (!(traits == null || traits.attributes == null)) {
            AttributeContainer pset = traits.attributes;
            CellRef unit = cell.cell;
            pset.copyTo(unit.propertyStore, null);
        }
        ParentNode content = cell.cell;
        XmlReaderWrapper2 xmlReader4 = reader.xmlReader;
        // The cursor moves past the cell's start before its child content is imported into the
        // cell's CellRef.
        xmlReader4.advance();
        OdfElementImporter.importChildren(reader, xmlReader4.getName(), content, table);
        Node2 tip = content.getFirstChild();
        if ((tip instanceof StyledBox) && !reader.autoSize) {
            ((StyledBox) tip).styleAttrs.remove5(1220);
        }
        row.add(cell);
        row.size();
        // Add placeholder cells for the further columns this cell spans.
        int i = 1;
        // For example, a cell spanning 3 columns in a 5-column table, placed as the row's second
        // cell, makes the row size 2. Placeholders bring it to 3 and then 4, and the loop stops at
        // i = 3. If the row already holds 5 cells, no placeholders are added, so spans never push
        // the row past the table's column count.
        while (i < cell.columnSpan && row.size() < table.columns.size()) {
            FontSpec clone = new FontSpec();
            // Merge value 2 marks a covered position; the spans and vertical merge are copied from
            // the spanning cell.
            clone.horizontalMerge = 2;
            clone.verticalMerge = cell.verticalMerge;
            clone.columnSpan = cell.columnSpan;
            clone.rowSpan = cell.rowSpan;
            row.add(clone);
            row.size();
            i++;
        }
    }
}
