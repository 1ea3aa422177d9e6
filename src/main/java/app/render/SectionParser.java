/*
 * Parses a section element into the tree, opening a wrapper node and a section cell below the
 * current node. It reads child elements until the section element ends, sending each ordinary
 * child to the generic handler. Before a sectPr child's properties are parsed into the builder's
 * text state, pending content is closed into a properties node. When the loop ends, that text
 * state becomes the cell's properties.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.XmlReaderWrapper2;

public final class SectionParser {
    public static final AttributeSet2 sectPrTag = new AttributeSet2("sectPr");

    public static void parseSectionProperties(TreeBuilder builder) {
        Document2 logic = (Document2) builder.rootNode;
        StyleNode wrapper = new StyleNode(logic);
        builder.currentNode.appendNode(wrapper);
        builder.currentNode = wrapper;
        TableCellNode section = new TableCellNode(logic);
        builder.currentNode.appendNode(section);
        builder.currentNode = section;
        XmlReaderWrapper2 reader = ((BinaryDocumentReader) builder).reader;
        reader.advance();
        String elementName = reader.getName();

        while (reader.seekElement(elementName)) {
            if (sectPrTag.indexOf(reader.getName()) != 0) {
                ElementHandler3.processElement(builder);
            } else {
                TableCellNode body = (TableCellNode) builder.currentNode;
                Node2 lastChild = body.lastChild;
                // Skipped when the body is empty or its last child already has node type 8, so no
                // empty or doubled properties node is added.
                if (lastChild != null && lastChild.getNodeType() != 8) {
                    StyledBox properties = new StyledBox(body.getDocument());
                    builder.currentNode.appendNode(properties);
                    builder.currentNode = properties;
                    builder.flushPending();
                    builder.closeNode(8);
                }

                SectionPropertiesParser.parseSectionProperties(builder, builder.textState);
            }
        }

        ((TableCellNode) builder.currentNode).getTableCell().properties = builder.textState;
        builder.closeNode(3);
        builder.closeNode(2);
    }
}
