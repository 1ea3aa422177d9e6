/*
 * Reads a WordML table into the node tree of a `TreeBuilder`. `readTable` appends a new Table and
 * makes it current. It then dispatches each child element through `readTableElement` by its index
 * in `TABLE_LEVEL_ELEMENTS`, and finishes with `endBlock`, which closes the node and drops it if
 * empty. A nested table or paragraph met at table level ends the current Table, reads that content
 * into the parent, then opens a fresh Table for the remaining children. One
 * `ChartSeriesProperties` instance is shared by all elements of one table call.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import app.core.XmlReaderWrapper2;

public final class TableReader
{
    /**
     * Indices select the cases in `readTableElement`: 0 tblPr, 1 tblGrid, 2 tr, 3 annotation, 4
     * permStart, 5 permEnd, 6 tbl, 7 p, 8 sectPr.
     */
    public static final AttributeSet2 TABLE_LEVEL_ELEMENTS = new AttributeSet2("tblPr", "tblGrid", "tr", "annotation", "permStart", "permEnd", "tbl", "p", "sectPr");

    /**
     * Must run while the table is the current node; the table is captured before `closeNode` so it
     * can be removed afterwards if nothing was added to it.
     */
    public static void endBlock(TreeBuilder builder)
    {
        Table table = (Table)builder.currentNode;
        builder.closeNode(5);

        if (!table.hasChildNodes())
        {
            table.removeFromParent();
        }
    }

    public static void readTableElement(TreeBuilder builder, ChartSeriesProperties bookmarkStarts)
    {
        ElementReader reader = builder.getFontTable();
        reader.moveToElement();

        // A read-only builder only reports an error and reads nothing from the element.
        if (builder.isReadOnly())
        {
            builder.reportError(1, 14, "Violation of i4i\'s patent #5,787,449. Custom xml will no longer be supported.");
        }
        else
        {
            int elementId = TABLE_LEVEL_ELEMENTS.indexOf(reader.getName());

            switch (elementId)
            {
                case 0:
                    TableStyleReader.readTableProperties(bookmarkStarts, builder, false);
                    break;

                case 1:
                    // The grid is read into the current table's properties unless the context is
                    // skipped, in which case the reader's warning is cleared instead.
                    if (!builder.context.isSkipped())
                    {
                        TableGridUtil.readTableGrid(reader, ((Table)builder.currentNode).getOrCreateProperties(), null);
                    }
                    else
                    {
                        reader.clearWarning();
                    }

                    break;

                case 2:
                    CustomXmlParser.parseCustomXml(builder, bookmarkStarts);
                    break;

                case 3:
                    WordmlAnnotations.readElement(builder);
                    break;

                case 4:
                    ChartWriter.applyFrameFlags(builder);
                    break;

                case 5:
                    ChartWriter.ensureRelationship(builder);
                    break;

                default:
                    reader = builder.getFontTable();
                    int nestedId = TABLE_LEVEL_ELEMENTS.indexOf(reader.getName());

                    switch (nestedId)
                    {
                        case 6:
                            // Closes the current table, reads the nested table into the parent
                            // that is now current, then appends a new Table to that parent so
                            // later rows continue in it.
                            endBlock(builder);
                            readTable(builder);
                            Table nextTable = new Table(builder.getStyleSheet());
                            builder.currentNode.appendNode(nextTable);
                            builder.currentNode = nextTable;
                            break;

                        case 7:
                            endBlock(builder);
                            ElementHandler3.processElement(builder);
                            Table continuedTable = new Table(builder.getStyleSheet());
                            builder.currentNode.appendNode(continuedTable);
                            builder.currentNode = continuedTable;
                            break;

                        case 8:
                            reader.clearWarning();
                            break;

                        default:
                            // An unexpected element is reported, then its children are read as if
                            // they stood at table level, recursing through this method.
                            builder.reportError(16777216, 14, MessageFormatter.format("Unexpected element \'{0}:{1}\' at table level while reading WordML file.", new Object[] { reader.getPrefix(), reader.getName() }));
                            String elementName = reader.getName();

                            while (reader.seekElement(elementName))
                            {
                                readTableElement(builder, bookmarkStarts);
                            }
                    }
            }
        }
    }

    /**
     * Children are read until `seekElement` leaves the element named at entry, and `endBlock` then
     * closes whichever Table is current at that point.
     */
    public static void readTable(TreeBuilder builder)
    {
        Table table = new Table(builder.getStyleSheet());
        builder.currentNode.appendNode(table);
        builder.currentNode = table;
        ChartSeriesProperties bookmarkStarts = new ChartSeriesProperties();
        XmlReaderWrapper2 reader = builder.getFontTable();
        String elementName = reader.getName();

        while (reader.seekElement(elementName))
        {
            readTableElement(builder, bookmarkStarts);
        }

        endBlock(builder);
    }
}
