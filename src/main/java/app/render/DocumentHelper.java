/*
 * Static helpers that adjust paragraph, section and font attributes around field markers through a
 * DocumentBuilder3. applyFormats inserts a paragraph at the end marker and copies the ELEMENT_IDS
 * attributes into it from the start marker's box. setSpacingFromPage adds a tab near the right
 * edge of the text column through setRowHeight.
 */
package app.render;

import app.core.DateParseHelper;

public final class DocumentHelper {

    public static int[] ELEMENT_IDS;

    static {
        ELEMENT_IDS = new int[] { 1292, 1302, 1340, 1310, 1430, 1520, 1500, 1490, 1330, 1320, 1290, 1300, 1480, 1660 };
    }

    /**
     * Returns -1 for null and -2 for an empty string, values that no character code can take.
     * Otherwise it returns the upper-case code of the first character; for "abc" that is 65.
     */
    public static int firstCharUpper(String s) {
        int first;
        if (s == null)
            first = -1;
        else
            first = (s.length() == 0) ? -2
                    : Character.toUpperCase(s.charAt(0));
        return first;
    }

    /**
     * Returns the last tab stop of the paragraph's built styles only when its kind is 2. A null
     * paragraph, absent or empty tab stops, or a last tab of another kind all give null.
     */
    public static LengthMeasure findMarkerChild(StyledBox paragraph) {
        TabStops tabStops;
        if (paragraph != null && (tabStops = paragraph.buildStyles(0).getTabStops()) != null &&
                tabStops.tabStops.size != 0 && tabStops.getTab(tabStops.tabStops.size - 1).kind == 2)
            return tabStops.getTab(tabStops.tabStops.size - 1);
        return null;
    }

    public static DocumentBuilder3 buildSelection(FieldBase fieldBase) {
        DocumentBuilder3 documentBuilder = new DocumentBuilder3(fieldBase.context.startMarker.requireMainDocument());
        // A paragraph is inserted first only when the start marker's preceding siblings do not all
        // match. It goes at the start marker's box when the two markers have different parents,
        // and at the end marker otherwise. Either way, the builder is returned positioned at the
        // end marker.
        if (!fieldBase.context.startMarker.precedingSiblingsAllMatch()) {
            documentBuilder.moveTo(
                    fieldBase.context.startMarker.getParentNode() != fieldBase.context.endMarker.getParentNode() ? fieldBase.context.startMarker.getStyledBox() : fieldBase.context.endMarker);
            documentBuilder.insertParagraph();
        }
        documentBuilder.moveTo(fieldBase.context.endMarker);
        return documentBuilder;
    }

    public static ParagraphFormat2 getPageInfo(int pageNumber, Document2 document) {
        int buildFlags = TableOfContentsField.mapLevelToStyle(pageNumber);
        // A lookup with false that finds a style returns that style's extras. Only on a miss does
        // the lookup with true run and a new format get built.
        StyleNode4 styleNode = document.layoutCache.fetchStyleByIdentifier(buildFlags, false);
        if (styleNode != null)
            return styleNode.getExtras();
        styleNode = document.layoutCache.fetchStyleByIdentifier(buildFlags, true);

        ParagraphFormat2 paragraphFormat = new ParagraphFormat2((KeyWriter) styleNode.attrs.cloneAttributes(), document.layoutCache);
        // Space before grows by 11 for each level above 1; pageNumber 3 gives 22.0.
        paragraphFormat.setSpaceBefore(11.0 * (double)(pageNumber - 1));
        return paragraphFormat;
    }

    public static void applyDefaultFont(Document2 document, IndexedStore2 attributes) {
        if (document.getLists() == null) {
            throw null;
        }
        if (document.theme != null) {
            attributes.setAt(230, new ThemeFont(0x20004));
            attributes.setAt(240, new ThemeFont(0x20004));
        } else {
            attributes.setAt(230, new ThemeFont("Calibri"));
            attributes.setAt(240, new ThemeFont("Calibri"));
        }
        attributes.setAt(190, 22);
        attributes.setAt(440, BoolExpression.TRUE_VALUE);
    }

    public static void setSpacingFromPage(DocumentBuilder3 documentBuilder, StyledBox secondParagraph) {
        LengthMeasure markerChild = findMarkerChild(documentBuilder.getCurrentParagraph());
        if (markerChild != null) {
            return;
        }
        StyleNode styleNode = documentBuilder.getCurrentSection();

        // paperSize holds the column count. With 2 columns, text width 468 and spacing 720, the
        // width becomes (468 - 36) / 2 = 216.
        int paperSize = styleNode.properties.getColumnCount();
        double width = styleNode.getListHelper().getTextWidth();

        if (paperSize > 1) {
            width = (width - styleNode.properties.getSpacing() / 20.0 * (double) (paperSize - 1)) / (double) paperSize;
        }

        LengthMeasure lastTab = findMarkerChild(secondParagraph);
        // The new tab takes the flags of the second paragraph's last kind-2 tab, or 1 when it has
        // none. Nothing is added when the current paragraph already ends with a kind-2 tab.
        int fillStyle = lastTab != null ? lastTab.flags : 1;

        DocumentHelper.setRowHeight(documentBuilder.getCurrentParagraph(), width - 0.5, 2, fillStyle);
    }

    public static void applyFormats(FieldBase fieldBase, DocumentBuilder3 documentBuilder, int markerPosition) {
        documentBuilder.moveTo(fieldBase.context.endMarker);

        documentBuilder.insertParagraph();

        documentBuilder.moveTo(documentBuilder.getCurrentParagraph().getLastChild());

        // Attributes come from the start marker's box, not from the new paragraph, which is
        // cleared below before only the ELEMENT_IDS keys are written into it.
        KeyWriter attributes = (KeyWriter) fieldBase.context.startMarker.getStyledBox().styleAttrs.cloneAttributes();
        if (documentBuilder.document.getLists() == null) {
            throw null;
        }

        documentBuilder.getSectionProperties().properties.clear();
        documentBuilder.getSectionProperties().applyStyleById(markerPosition);

        documentBuilder.getCurrentParagraph().clear2();

        KeyWriter paragraphAttributes = documentBuilder.getCurrentParagraph().styleAttrs;
        for (int elementId : ELEMENT_IDS) {
            attributes.copyAttribute(elementId, paragraphAttributes, false);
        }
    }

    public static void setRowHeight(StyledBox block, double value, int leader, int fillStyle) {
        ParagraphFormat2 paragraphLineState = block.getLineState();
        // The position is converted with pointsToTwips for the lookup. A tab is added only when
        // none exists there, so repeated calls do not stack duplicates.
        LengthMeasure existing = paragraphLineState.getParagraphStyle().getExtras().getShading().getTabAt(DateParseHelper.pointsToTwips(value));
        if (existing == null) {
            paragraphLineState.getShading().addTab(value, leader, fillStyle);
        }

    }
}
