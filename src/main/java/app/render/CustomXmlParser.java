/*
 * Parses a custom XML wrapper element into the builder's tree. parseCustomXml appends a new
 * RowNode built from the result of cloneAttributes and makes it the builder's current node. It
 * then sends each child element through parseBodyElement, closes the node and, unless the
 * builder's context is skipped, calls TableGridUtil.ensureGridState. parseBodyElement picks a
 * reader by the child name's position in elementNames. It recurses into any element it does not
 * recognise, so nested wrappers are flattened into the same row node.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.XmlReaderWrapper2;

public final class CustomXmlParser {
    /**
     * Order matters: parseBodyElement switches on the index into this set, so tblPrEx is 0 and
     * permEnd is 5, and inserting a name shifts every case.
     */
    public static final AttributeSet2 elementNames = new AttributeSet2(new String[]{"tblPrEx", "trPr", "tc",
            "annotation", "permStart", "permEnd"});

    public static void parseCustomXml(TreeBuilder builder, ChartSeriesProperties properties) {
        // The node and every child parse receive this same object rather than the caller's
        // properties.
        ChartSeriesProperties copy = (ChartSeriesProperties) properties.cloneAttributes();
        RowNode node = new RowNode(builder.getStyleSheet(), copy);
        builder.currentNode.appendNode(node);
        // Children parsed below see this node as builder.currentNode until closeNode runs.
        builder.currentNode = node;

        XmlReaderWrapper2 reader = builder.getFontTable();
        // The name is captured before the loop so seekElement keeps iterating children of this
        // element; the loop ends when seekElement returns false.
        String elementName = reader.getName();

        while (reader.seekElement(elementName)) {
            parseBodyElement(builder, copy);
        }

        builder.closeNode(6);
        if (!builder.context.isSkipped()) {
            TableGridUtil.ensureGridState(node, builder.pendingBlocks);
        }

    }

    public static void parseBodyElement(TreeBuilder builder, ChartSeriesProperties properties) {
        XmlReaderWrapper2 reader = builder.getFontTable();
        // In read-only mode an error is reported and the element is not dispatched further.
        if (builder.isReadOnly()) {
            builder.reportError(1, 14, "Violation of i4i's patent #5,787,449. Custom xml will no longer be supported.");
        } else {
            int index = elementNames.indexOf(reader.getName());
            switch (index) {
                case 0:
                    TableStyleReader.readTablePrExceptions(properties, builder);
                    break;
                case 1:
                    TablePropertiesReader.readTablePr(properties, builder);
                    break;
                case 2:
                    RowReader.readRow(builder);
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
                    // unknown wrapper: parse its children as body elements
                    String elementName = reader.getName();

                    while (reader.seekElement(elementName)) {
                        parseBodyElement(builder, properties);
                    }
            }

        }
    }
}
