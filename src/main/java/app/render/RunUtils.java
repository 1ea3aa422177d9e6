/*
 * Paragraph layout helpers. The class builds a shared set of default CSS paragraph properties once
 * at class load. It checks whether property 1022 is set and the previous paragraph shares the
 * default style, computes top and bottom margins from neighbouring paragraphs, and reports trimmed
 * margins.
 */
package app.render;

import app.core.MessageFormatter;
import app.util.Helpers;

public final class RunUtils {

    /**
     * Filled once in the static block with zero margins, padding and text indent, two widows and
     * orphans, auto page breaks, normal line height and no border.
     */
    public static CssBuilder defaults;

    static {

        (defaults = new CssBuilder()).setUnitProperty("text-indent", 0.0, 4);

        defaults.setStringProperty("background-color", "transparent");

        defaults.setPercentProperty("widows", 2.0);
        defaults.setPercentProperty("orphans", 2.0);

        defaults.setStringProperty("line-height", "normal");

        defaults.setStringProperty("page-break-inside", "auto");

        defaults.setStringProperty("page-break-after", "auto");

        defaults.setStringProperty("page-break-before", "auto");

        defaults.setStringProperty("text-align", "initial");

        defaults.setUnitProperty("margin-top", 0.0, 4);
        defaults.setUnitProperty("margin-right", 0.0, 4);
        defaults.setUnitProperty("margin-bottom", 0.0, 4);
        defaults.setUnitProperty("margin-left", 0.0, 4);

        defaults.setUnitProperty("padding-top", 0.0, 4);
        defaults.setUnitProperty("padding-right", 0.0, 4);
        defaults.setUnitProperty("padding-bottom", 0.0, 4);
        defaults.setUnitProperty("padding-left", 0.0, 4);

        defaults.setBorder(CssValue.none, CssValue.medium, CssValue.transparent);
    }

    /**
     * Checks whether property 1022 is set and the previous logical node is a
     * paragraph with the same default style name.
     *
     * @param node
     *            the paragraph to check
     *
     * @return true, if both paragraphs match
     */
    public static boolean isTextBorderMatch(StyledBox node) {
        // The value is unboxed directly, so property 1022 must resolve to a non-null Boolean.
        if ((Boolean) node.getLineState().properties.getValue3(1022)) {

            Node2 previousNode = node.getPreviousLogicalNode();
            StyledBox previous;

            // A previous node that is not a StyledBox, null included, gives false.
            if ((previous = StyledBox.class.isInstance(previousNode)
                    ? (StyledBox) previousNode : null) != null
                    && MessageFormatter.equalsSafe(
                            node.getDefaultStyle().styleName,
                            previous.getDefaultStyle().styleName)) {

                return true;

            }
        }

        return false;
    }

    /**
     * Computes the top and bottom margins of the given paragraph.
     */

    public static void layoutMargins(StyledBox node,
            ParagraphFormat2 style, MarginProperty layout) {
        ParagraphFormat2 nextStyle;
        ParagraphFormat2 prevStyle;

        nextStyle = null;
        prevStyle = null;

        // Only siblings of node type 8 are cast to StyledBox and contribute their style.
        if (node.getPreviousSibling() != null
                && node.getPreviousSibling().getNodeType() == 8) {

            // Despite the names, nextStyle comes from the previous sibling and prevStyle from the
            // next sibling.
            StyledBox nextParagraph = (StyledBox) node.getPreviousSibling();

            nextStyle = new ParagraphFormat2(nextParagraph,
                    nextParagraph.getDocument().layoutCache);
        }
        if (node.getNextSibling() != null
                && node.getNextSibling().getNodeType() == 8) {

            StyledBox previousParagraph = (StyledBox) node.getNextSibling();

            prevStyle = new ParagraphFormat2(previousParagraph,
                    previousParagraph.getDocument().layoutCache);

        }

        Document3 context = node.getDocument();

        // When flag 34 is off, boolean properties 1210 and 1230 choose between a fixed 14.0
        // spacing, the style's own value, or zero. When it is on, the style's values are added to
        // the neighbours'.
        if (!context.settings.compatibility.isFlag34()) {

            Node2 lastSectionChild;

            lastSectionChild = context.getFirstSection().getTable().getLastChild();
            // The last child of the first section's table gets no fixed top spacing.
            boolean topSpacing = node != lastSectionChild;
            boolean bottomSpacing = true;
            CellRef parentTable = (CellRef) node.getChild(7);

            if (parentTable != null && node == parentTable.getStyleSheet()) {
                topSpacing = false;
            }
            if (parentTable != null && node == parentTable.getStyleSheetIfExists()) {
                bottomSpacing = false;
            }

            // When both this style and the adjacent one have widow control, the fixed spacing on
            // that side is dropped.
            if (nextStyle != null && nextStyle.isWidowControl()
                    && style.isWidowControl()) {
                topSpacing = false;
            }
            if (prevStyle != null && prevStyle.isWidowControl()
                    && style.isWidowControl()) {
                bottomSpacing = false;
            }

            // Example: with 1210 true and topSpacing true, top is 14.0; with 1210 true and
            // topSpacing false, top is 0.0; with 1210 false, top is getFirstLineIndent.
            if (((Boolean) style.properties.getValue3(1210)).booleanValue() && topSpacing) {
                layout.setTop(14.0);
            } else if (!((Boolean) style.properties.getValue3(1210)).booleanValue()) {
                layout.setTop(style.getFirstLineIndent());
            } else {
                layout.setTop(0.0);
            }

            if (((Boolean) style.properties.getValue3(1230)).booleanValue() && bottomSpacing) {
                layout.setBottom(14.0);
            } else if (!((Boolean) style.properties.getValue3(1230)).booleanValue()) {
                layout.setBottom(style.getRightIndent());
            } else {
                layout.setBottom(0.0);
            }

            return;
        } else {
            // Margins add up here: top is this style's first-line indent plus the previous
            // sibling's right indent. For example, 6 plus 12 gives a top of 18. Bottom is this
            // style's right indent plus the next sibling's first-line indent.
            layout.setTop(style.getFirstLineIndent());
            if (nextStyle != null) {
                layout.setTop(layout.top
                        + nextStyle.getRightIndent());
            }
            layout.setBottom(style.getRightIndent());
            if (prevStyle != null) {
                layout.setBottom(layout.bottom
                        + prevStyle.getFirstLineIndent());
            }
        }

    }

    /**
     * Warn that a margin was trimmed, with the original value.
     *
     * @param cause
     *            the object the warning is reported for; nothing is reported
     *            when it is null
     * @param left
     *            a true value means that we are talking about the left margin
     *            otherwise it is right margin
     * @param source
     *            the original value
     */
    public static void warnMarginTrimmed(ElementHandler cause, boolean left,
            double source) {
        if (cause == null) {
            return;
        }

        // The request is queued with codes 65536 and 17. For example, left true and a source of
        // 12.5 produce a message that begins with Left and carries 12.5 as the original value.
        Helpers.enqueueRequest(65536, 17, MessageFormatter.format(
                "{0} margin of a paragraph was trimmed, the original value was {1}",
                left ? "Left" : "Right", source), cause);

    }

}
