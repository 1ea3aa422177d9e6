/*
 * Parses a table row and its child elements from the builder's XML reader, sending each child to a
 * reader chosen by element name. parseRow puts a RowNode holding a clone of the caller's
 * properties under the current node and makes it current. It then reads the row's rsidTr attribute
 * and calls parseUnknown, which moves the reader on and calls parseElement for every child until
 * the row element closes. Afterwards it closes the node and may add default spacing attributes.
 * All children of one row receive the same cloned property object, so their readers write into
 * that row's copy.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.XmlReaderWrapper2;

public final class BodyElementParser {

    /**
     * The position of each name in this set is the case label it gets in parseElement, so
     * inserting or reordering names changes which reader handles an element.
     */
    public static final AttributeSet2 elementTags = new AttributeSet2(
            "tblPrEx",// property exceptions (settings)
            "trPr",// table row settings
            "tc",// table cell
            "bookmarkStart", "bookmarkEnd", "commentRangeStart",
            "commentRangeEnd", "permStart", "permEnd",
            "moveFromRangeStart", "moveFromRangeEnd",
            "moveToRangeStart", "moveToRangeEnd", "sdt",
            "customXml"
    );

    public static void parseElement(TreeBuilder gf, ChartSeriesProperties props) {
        XmlReaderWrapper2 reader = gf.getFontTable();
        // Labels are matched by value, so listing cases 4 to 6 out of order has no effect; any
        // index without a case falls to the default branch.
        switch (elementTags.indexOf(reader.getName())) {
            case 0: // tblPrEx
                TablePropertiesReader.readTablePr(props, gf);
                break;
            case 1: // trPr
                TableRowPropertiesReader.readRowProperties(gf, props);
                break;
            case 2: // tc
                RowReader.readRow(gf);
                break;
            case 3: // bookmarkStart
                ChartWriter.addBookmarkStart(gf);
                break;
            case 6: // commentRangeEnd
                CommentImporter.readStartId(gf);
                break;
            case 5: // commentRangeStart
                CommentImporter.readEndId(gf);
                break;
            case 4: // bookmarkEnd
                ChartWriter.applyPendingValue(gf);
                break;
            case 7: // permStart
                ChartWriter.applyFrameFlags(gf);
                break;
            case 8: // permEnd
                ChartWriter.ensureRelationship(gf);
                break;
            case 9: // moveFromRangeStart
                RevisionHandler.setFramePosition(gf, true);
                break;
            case 10: // moveFromRangeEnd
                RevisionHandler.setTextWrapping(gf, true);
                break;
            case 11: // moveToRangeStart
                RevisionHandler.setFramePosition(gf, false);
                break;
            case 12: // moveToRangeEnd
                RevisionHandler.setTextWrapping(gf, false);
                break;
            case 13: // sdt
                SdtReader m = new SdtReader(4);
                // The nested reader receives the same props object before it reads, so its results
                // land in the properties shared by this row's children.
                m.binding = props;
                m.readSdt(gf);
                break;
            case 14: // customXml
                CustomXmlReader customXmlReader = new CustomXmlReader(4);
                customXmlReader.properties = props;
                customXmlReader.readMarkup(gf);
                break;
            default:
                // An unrecognised element is not skipped: parseUnknown walks its children and
                // dispatches each one here, so known elements inside an unknown wrapper are still
                // handled.
                parseUnknown(gf, props);
                break;
        }
    }

    public static void parseRow(TreeBuilder gf, ChartSeriesProperties cp) {
        // Working on a clone keeps the rsidTr value and the defaults set below out of the caller's
        // cp.
        ChartSeriesProperties cp1 = (ChartSeriesProperties) cp.cloneAttributes();
        final RowNode sprite = new RowNode(gf.getStyleSheet(), cp1);
        gf.currentNode.appendNode(sprite);
        // Making the row current means cells read by the child readers are attached under it.
        gf.currentNode = sprite;

        {
            if (!gf.context.isSkipped()) {
                XmlReaderWrapper2 reader = gf.getFontTable();
                while (reader.skipXmlns()) {
                    if ("rsidTr".equals(reader.getName())) {
                        // parseShortValue reports a value it cannot parse as Integer.MIN_VALUE,
                        // and the check below then leaves 4400 unset instead of storing that
                        // sentinel.
                        int v = OfficeValueUtil.parseShortValue(reader.getValue());
                        if (v != Integer.MIN_VALUE) {
                            cp1.setOwn(4400, v);
                        }
                    }
                }
            }
        }

        // Children are dispatched with cp1, not cp, so they see the row's own attributes.
        parseUnknown(gf, cp1);
        gf.closeNode(6);
        if (!gf.context.isSkipped()) {
            // The grid is checked only after every child cell has been read and the node closed.
            TableGridUtil.ensureGridState(sprite, gf.pendingBlocks);
            final StyleCollection styles = gf.getStyleSheet().layoutCache;
            // Only for a row whose table has style 11 (key 4005) and when the styles lack
            // identifier 105: 4020 and 4320 default to 10. Values already present are kept.
            if (sprite.getParentSprite().getFirstRowNode().state.getRoundedCorners() == 11) {
                if (!styles.containsIdentifier(105)) {
                    if (!cp1.hasAttribute(4020)) {
                        cp1.setOwn(4020, 10);
                    }
                    if (!cp1.hasAttribute(4320)) {
                        cp1.setOwn(4320, 10);
                    }
                }
            }
        }
    }

    public static void parseUnknown(TreeBuilder p, ChartSeriesProperties cp) {
        XmlReaderWrapper2 reader = p.getFontTable();
        reader.advance();
        // dispatch each child element
        final String elemName = reader.getName();
        while (reader.seekElement(elemName)) {
            parseElement(p, cp);
        }
    }
}
