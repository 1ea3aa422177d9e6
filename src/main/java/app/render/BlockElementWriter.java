/*
 * Reads the children of a table element from the XML reader and routes each known child name to
 * its handler. startSection appends a new Table to the current node, makes it current, fills it
 * through processChildren with a fresh ChartSeriesProperties set to auto scale, and then calls
 * closeNode(5). processChildren advances the reader, takes the element name and loops seekElement
 * over it, calling dispatch for each child. dispatch picks a case by the name's position in
 * KNOWN_ELEMENTS and recurses through processChildren for names without a case.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.XmlReaderWrapper2;

public final class BlockElementWriter {
    /**
     * dispatch switches on each name's position in this list, so inserting or reordering entries
     * changes which handler runs for which element.
     */
    public static final AttributeSet2 KNOWN_ELEMENTS = new AttributeSet2("tblPr", "tblGrid", "tr",
            "bookmarkStart", "bookmarkEnd", "commentRangeStart", "commentRangeEnd",
            "permStart", "permEnd", "sdt", "customXml", "moveFromRangeStart", "moveFromRangeEnd",
            "moveToRangeStart", "moveToRangeEnd");

    public static void dispatch(TreeBuilder builder, ChartSeriesProperties state) {
        ElementReader reader = builder.getFontTable();
        NamespaceContext2 flags = builder.sink;
        // Any index without a case falls out of the switch to processChildren, which descends into
        // that element with the same state object.
        switch (KNOWN_ELEMENTS.indexOf(reader.getElementName())) {
        case 0:
            TableStyleReader.readTableProperties(state, builder, false);
            return;
        case 1:
            // A text-only load skips the grid with its warning cleared. Otherwise
            // currentNode must already be the Table that startSection made current, or the cast
            // fails.
            if (builder.context.isSkipped()) {
                reader.clearWarning();
                return;
            } else {
                TableGridUtil.readTableGrid(reader, ((Table) builder.currentNode).getOrCreateProperties(), flags);
                return;
            }
        case 2:
            BodyElementParser.parseRow(builder, state);
            return;
        case 3:
            ChartWriter.addBookmarkStart(builder);
            return;
        case 4:
            ChartWriter.applyPendingValue(builder);
            return;
        case 5:
            CommentImporter.readEndId(builder);
            return;
        case 6:
            CommentImporter.readStartId(builder);
            return;
        case 7:
            ChartWriter.applyFrameFlags(builder);
            return;
        case 8:
            ChartWriter.ensureRelationship(builder);
            return;
        // The sdt and customXml readers take the constructor argument 3 and share the caller's
        // state, so properties found inside them land in the same ChartSeriesProperties.
        case 9: {
            SdtReader sdtReader = new SdtReader(3);
            sdtReader.binding = state;
            sdtReader.readSdt(builder);
            return;
        }
        case 10: {
            CustomXmlReader customXmlReader = new CustomXmlReader(3);
            customXmlReader.properties = state;
            customXmlReader.readMarkup(builder);
            return;
        }
        // moveFrom ranges pass true and moveTo ranges pass false; range starts go to
        // setFramePosition and range ends to setTextWrapping.
        case 11:
            RevisionHandler.setFramePosition(builder, true);
            return;
        case 12:
            RevisionHandler.setTextWrapping(builder, true);
            return;
        case 13:
            RevisionHandler.setFramePosition(builder, false);
            return;
        case 14:
            RevisionHandler.setTextWrapping(builder, false);
            return;
        }
        processChildren(builder, state);
    }

    public static void startSection(TreeBuilder builder) {
        Table table = new Table(builder.getStyleSheet());
        builder.currentNode.appendNode(table);
        // The table must be current before its children are read, because the tblGrid case casts
        // currentNode to Table.
        builder.currentNode = table;

        ChartSeriesProperties state = new ChartSeriesProperties();
        state.setAutoScale();
        processChildren(builder, state);
        builder.closeNode(5);
    }

    public static void processChildren(TreeBuilder builder, ChartSeriesProperties state) {
        XmlReaderWrapper2 reader = builder.getFontTable();
        reader.advance();
        // The name is taken once, so nested dispatch calls that move the reader do not change the
        // name the loop passes to seekElement.
        String s = reader.getName();
        while (reader.seekElement(s))
            BlockElementWriter.dispatch(builder, state);
    }
}
