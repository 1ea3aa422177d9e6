/*
 * Imports list markup into the node tree, recursing through parseListItems for lists nested in
 * items. parseList reads the list's attributes, sets isGroupChild, and resolves the list style. It
 * then walks list-header and list-item children, and parseListItems passes each p or h to
 * TextImporter. The pageIndex field of q serves as the nesting depth: -1 outside any list, 0 for
 * the outermost. It goes up on entry and down on exit, and it also picks the level a start-value
 * changes. unsupportedSeen and isGroupChild are state on q that these methods set and restore.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import app.core.XmlReaderWrapper2;

public final class ListParser {

    /**
     * Each name's position is the case label used in both methods below.
     */
    public static final AttributeSet2 listTags = new AttributeSet2(
            "list-header", "list-item", "continue-numbering", "continue-list", "id",
            "start-value", "style-override", "p", "h", "list", "soft-page-break", "number");

    public static void parseList(FieldContext q, ParentNode e, RowBuffer v) {
        StyleEntry para = null;
        q.styleName = null;
        StyleCursor reader = q.xmlReader;
        // -1: not given, 0: false, 1: true
        int continueList = -1;
        while (reader.skipXmlns()) {
            if (q.readStyleNameAttr(reader)) {
                continue;
            }
            switch (listTags.indexOf(reader.getName())) {
                case 2: // continue-numbering
                    continueList = "true".equals(reader.getValue()) ? 1 : 0;
                    break;
                case 3: // continue-list
                    continueList = 1;
                    break;
                case 4: // id
                    q.warnUnsupportedAttr(256, false, "text:list");
                    break;
                default:
                    q.warnUnexpectedTag("list", reader.getName());
                    break;
            }
        }

        // Only the outermost list (depth -1) lets continue-numbering or continue-list set
        // isGroupChild; without either attribute it keeps its value. Nested lists always continue.
        if (q.pageIndex == -1) {
            if (continueList == 1) q.isGroupChild = true;
            if (continueList == 0) q.isGroupChild = false;
        } else {
            q.isGroupChild = true;
        }

        // The style is looked up again when no RowBuffer was passed or the list names a different
        // style; an entry that is not a RowBuffer yields para, which is null here.
        if (v == null || q.styleName != null && !MessageFormatter.areEqual(q.styleName, v.value)) {
            XmlNamePair obj = q.styleRegistry.findEntryOrDefault(q.styleName, null, q.inHeaderFooter);
            v = (RowBuffer) (RowBuffer.class.isInstance(obj) ? obj : para);
        }

        // List/Item/P (list items)
        XmlReaderWrapper2 listReader = q.xmlReader;
        // The depth rises once per list, not per child: the outermost goes from -1 to 0, a list
        // nested in it from 0 to 1.
        for (q.pageIndex++; listReader.searchElement("list", 0); ) {
            switch (listTags.indexOf(listReader.getName())) {
                case 0: { // list-header
                    q.unsupportedSeen = true;
                    XmlReaderWrapper2 reader1 = q.xmlReader;
                    while (reader1.skipXmlns()) {
                        if ("id".equals(reader1.getName())) {
                            q.warnUnsupportedAttr(256, false, "text:list-header");
                        }
                    }
                    parseListItems(q, e, "list-header", v);
                    q.unsupportedSeen = false;
                    break;
                }
                case 1: { // list-item
                    // The item forces unsupportedSeen on while it is read; afterwards the earlier
                    // value comes back only when e has node type 20, otherwise it ends false.
                    boolean priorUnsupportedSeen = q.unsupportedSeen;
                    q.unsupportedSeen = true;
                    XmlReaderWrapper2 reader1 = q.xmlReader;
                    while (reader1.skipXmlns()) {
                        switch (listTags.indexOf(reader1.getName())) {
                            case 4: // id
                            case 6: // style-override
                                q.warnUnsupportedAttr(256, false, "text:list-item");
                                break;
                            case 5: // start-value
                                if (v != null) {
                                    StyleNode2 pStyle = null;
                                    // cloneList's result replaces v.baseRow, and the start value
                                    // is written to the level at the current depth, so depth 1
                                    // changes item 1.
                                    v.baseRow = pStyle = q.document.resources.cloneList(v.baseRow, true);
                                    pStyle.getItems().get(q.pageIndex).setSize(reader1.readInt());
                                }
                                break;
                            default:
                                q.warnUnexpectedTag("list-item", reader1.getName());
                        }
                    }
                    parseListItems(q, e, "list-item", v);
                    q.unsupportedSeen = (e.getNodeType() == 20 && priorUnsupportedSeen);
                    break;
                }
                default:
                    listReader.skipElement();
                    break;
            }
            // After the first child every later one is marked as continuing the group.
            q.isGroupChild = true;
        }
        // leaving the outermost list
        if (--q.pageIndex == -1) {
            q.isGroupChild = false;
        }
    }

    public static void parseListItems(FieldContext q, ParentNode e, String listItemName, RowBuffer v) {
        XmlReaderWrapper2 reader = q.xmlReader;
        // Only the first p or h of an item gets isFirst true.
        boolean isFirst = true;
        while (reader.searchElement(listItemName, 0)) {
            switch (listTags.indexOf(reader.getName())) {
                case 7: // p
                case 8: // h
                    TextImporter.processListItem(q, reader.getName(), listItemName, e, v, isFirst);
                    isFirst = false;
                    break;
                case 9: // list
                    // A nested list reuses v and raises the depth again inside parseList.
                    parseList(q, e, v);
                    break;
                case 10: // soft-page-break
                case 11: // number
                    q.warnUnsupportedAttr(1, true, listItemName);
                    break;
                default:
                    reader.skipElement();
                    break;
            }
        }
    }
}
