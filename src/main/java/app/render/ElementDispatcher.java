package app.render;

import app.core.AttributeSet2;
import app.core.XmlReaderWrapper2;

/**
 * Reads the block-level content of a package part (the children of the body, a table cell, a
 * header or footer, a comment or a text box): paragraphs, tables, block-level structured document
 * tags and custom markup, and section properties. Everything else, such as bookmarks and
 * comment ranges, goes to BodyElementReader.
 */
public final class ElementDispatcher {
    /**
     * Each name's position is its case number in dispatchElement.
     */
    public static final AttributeSet2 BLOCK_ELEMENTS = new AttributeSet2("p", "tbl", "sdt", "customXml", "sectPr");

    /**
     * Reads the element at the reader's position.
     */
    public static void dispatchElement(TreeBuilder builder) {
        XmlReaderWrapper2 reader = builder.getFontTable();
        switch (BLOCK_ELEMENTS.indexOf(reader.getName())) {
            case 0:
                // A paragraph whose properties end a section is followed by a new section with
                // an empty body. Package parts read paragraphs as the document reader does;
                // WordML flat XML goes through the paragraph converter.
                boolean sectionEnds = builder.isDocumentMode() ? RevisionFilter.processDocument(builder)
                        : ParagraphConverter.convertParagraph(builder);
                if (sectionEnds) {
                    builder.closeNode(3);
                    builder.closeNode(2);
                    Document2 document = (Document2) builder.getStyleSheet();
                    StyleNode section = new StyleNode(document);
                    builder.currentNode.appendChild(section);
                    builder.currentNode = section;
                    TableCellNode body = new TableCellNode(document);
                    builder.currentNode.appendChild(body);
                    builder.currentNode = body;
                }
                break;
            case 1:
                // Package parts read tables as the document reader does; WordML flat XML goes
                // through the table reader.
                if (builder.isDocumentMode()) {
                    BlockElementWriter.startSection(builder);
                } else {
                    TableReader.readTable(builder);
                }
                break;
            case 2:
                new SdtReader(2).readSdt(builder);
                break;
            case 3:
                new CustomXmlReader(2).readMarkup(builder);
                break;
            case 4:
                SectionParser.parseSectionProperties(builder);
                break;
            default:
                BodyElementReader.readElement(builder);
                break;
        }
    }

    public static void processElement(TreeBuilder builder) {
        dispatchElement(builder);
    }

    /**
     * Reads every child of the element at the reader's position.
     */
    public static void processChildren(TreeBuilder builder) {
        XmlReaderWrapper2 reader = builder.getFontTable();
        reader.advance();
        String name = reader.getName();
        while (reader.seekElement(name)) {
            dispatchElement(builder);
        }
    }

    /**
     * Reads the children of the element at the reader's position into the node.
     */
    public static void appendElement(TreeBuilder builder, ParentNode node) {
        builder.pushNode(node);
    }
}
