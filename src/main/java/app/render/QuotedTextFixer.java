/*
 * Handles a field whose displayed text must be wrapped in double quotes. setup must run first: it
 * records the source node in range and appends the subclass's quote text. fixQuotes then appends a
 * space, lets the subclass prepare, and removes attribute 130 from every span. It may lay out the
 * display range, and it inserts a quote at either end of the displayed text that lacks one.
 */
package app.render;

import app.core.StringUtil;

public abstract class QuotedTextFixer extends FieldHandler {
    public FormFieldNode range;

    public abstract String getQuoteText();

    public abstract void prepare();

    public QuotedTextFixer(RtfReader reader) {
        super(reader);
    }

    public final void setup() {
        this.range = this.engine.bookmarkWriter.getSource();
        this.engine.bookmarkWriter.appendText(getQuoteText());
    }

    public final void fixQuotes() {
        // Built before the space is appended, so the range runs from two siblings past the
        // recorded node to the current last child and leaves that space out.
        ElementRange displayRange = new ElementRange(this.range.getNextSibling().getNextSibling(), true, this.engine.bookmarkWriter.currentElement().lastChild, true);
        this.engine.bookmarkWriter.appendText(" ");
        prepare();
        // Built after prepare, so it covers everything from the recorded node through whatever the
        // space and prepare added.
        ElementRange range2 = new ElementRange(this.range, true, this.engine.bookmarkWriter.currentElement().lastChild, true);
        // Stays true only if no span's root box has enabled flags. Every span loses attribute 130
        // either way.
        boolean boundsOnly = true;
        LayoutCursor en = new LayoutCursor(range2);
        while (en.hasNext()) {
            Node2 current = en.currentMatch();
            if (!LayoutState.class.isInstance(current)) {
                current = null;
            }
            LayoutState span = (LayoutState) current;
            if (span != null) {
                boundsOnly = span.getRootBox().getBorderRight().booleanValue() ? false : boundsOnly;
                span.getRootBox().remove(130);
            }
        }
        this.engine.bookmarkWriter.endBatch();
        // Layout of the display range runs only when no span turned boundsOnly false.
        if (boundsOnly) {
            LineBreaker2.layoutLine(displayRange, this.range, new Unescaper(displayRange));
        }
        String text = TextExtractor3.collectText(displayRange, new Flags());
        boolean hasLeftQuote = text.startsWith("\"");
        // Nothing is inserted when the text is blank or already starts and ends with a quote; for
        // abc" only the leading quote is added.
        if ((!hasLeftQuote || !text.endsWith("\"")) && StringUtil.hasText(text)) {
            if (!hasLeftQuote) {
                // Walks forward from the range start, bounded by the node after the range end, to
                // the first span. The new quote copies that span's attributes so it matches that
                // span's formatting.
                Node2 node = displayRange.end.node.getNextSibling();
                Node2 nextChild = displayRange.start.node;
                while (nextChild != null && !(nextChild instanceof LayoutState)) {
                    nextChild = nextChild.getNextNode(node);
                }
                TextSpan quote = new TextSpan(this.engine.docModel, "\"", (CssStyle) ((LayoutState) nextChild).getRootBox().cloneAttributes());
                nextChild.getParentNode().insertChild(quote, nextChild, false);
            }
            if (!text.endsWith("\"")) {
                // Mirror of the step above: walks backward from the range end, bounded by the node
                // before the start, to the last span.
                Node2 node2 = displayRange.start.node.getPreviousSibling();
                Node2 nextChild2 = displayRange.end.node;
                while (nextChild2 != null && !(nextChild2 instanceof LayoutState)) {
                    nextChild2 = nextChild2.getPreviousNode(node2);
                }
                TextSpan quote2 = new TextSpan(this.engine.docModel, "\"", (CssStyle) ((LayoutState) nextChild2).getRootBox().cloneAttributes());
                nextChild2.getParentNode().insertChild(quote2, nextChild2, true);
            }
        }
    }
}
