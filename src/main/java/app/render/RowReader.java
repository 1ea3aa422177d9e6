/*
 * Appends a new CellRef to the current node, makes it current, and reads the tc element's
 * children. tcPr fills the cell's property store, pPr is read as paragraph properties, and tcW
 * sets the width. Any other child is content, handled by one of two dispatchers. In document mode
 * with the context enabled and a non-fixed layout, content is dropped for a cell with merge value
 * 2 whose chain of earlier value-2 cells reaches a cell with value 1. closeNode(7) ends the cell.
 */
package app.render;

import app.core.AttributeSet2;

/**
 * Reads a single table cell.
 *
 */
public final class RowReader
{
    /**
     * The child elements of a table cell.
     */
    public static final AttributeSet2 cellNames = new AttributeSet2("tcPr", "pPr", "tcW");

    /**
     * Reads a table cell node.
     *
     * @param reader the rich text reader
     */
    public static void readRow(TreeBuilder reader)
    {
        CellRef tableRow = new CellRef(reader.getStyleSheet());
        reader.currentNode.appendNode(tableRow);

        reader.currentNode = tableRow;
        ElementReader xml = reader.getFontTable();

        while (xml.searchElement("tc", 0))
        {
            switch (cellNames.indexOf(xml.getName()))
            {
            case 0:
                TableCellReader2.readTableCellProperties(reader, tableRow.propertyStore);
                break;

            case 1:
                ParagraphPropertiesImporter.importParagraphProperties(reader, reader.fontState, reader.colorState);
                break;

            case 2:
                tableRow.propertyStore.setWidth(xml.readLengthValue(reader.sink));
                break;

            default:
                if (reader.isDocumentMode() && reader.context.isEnabled())
                {
                    if (!tableRow.getSection().getParentSprite().isFixedLayout())
                    {
                        boolean attached = false;

                        // Skip content of cells continuing a merge that an earlier cell opened
                        if (tableRow.propertyStore.getVerticalMerge() == 2)
                        {
                            Node2 node = tableRow.getPreviousLogicalNode();
                            CellRef previous;

                            // Walks back over logical predecessors while they also have merge
                            // value 2. If the cells before this one hold 1, 2, the walk stops at
                            // the 1 and marks this cell attached; reaching no predecessor leaves
                            // it unattached.
                            while (true)
                            {
                                previous = (CellRef)node;
                                if (previous == null || previous.propertyStore.getVerticalMerge() != 2)
                                {
                                    break;
                                }

                                node = previous.getPreviousLogicalNode();
                            }

                            if (previous != null && previous.propertyStore.getVerticalMerge() == 1)
                            {
                                attached = true;
                            }
                        }

                        if (attached)
                        {
                            // The loop moves on to the next child without dispatching this one.
                            continue;
                        }
                    }
                }

                // Document mode sends content through ElementDispatcher; any other mode uses
                // ElementHandler3.
                if (reader.isDocumentMode())
                {
                    ElementDispatcher.dispatchElement(reader);
                }
                else
                {
                    ElementHandler3.processElement(reader);
                }
            }
        }

        reader.closeNode(7);
    }
}
