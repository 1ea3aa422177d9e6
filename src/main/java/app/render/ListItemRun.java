package app.render;

import app.core.CalendarSource;

/**
 * The start of a range of text moved away (moveFromRangeStart). It pairs with InlineRun, the start
 * of the range the text moved to, as SpanLayoutNode and BooleanPropertyNode pair for the ends.
 */
public final class ListItemRun extends TypedElement {
    public ListItemRun(Document3 document, int nodeType, String name, String value, CalendarSource range) {
        super(document, nodeType, name, value, range);
    }

    @Override
    public final boolean accept(NodeVisitor4 visitor) {
        return Node2.isValidVisitorAction(visitor.leaveTypedElement(this));
    }

    /**
     * Fixed node type 13, the one before the moveFrom range end (14). Visits go through
     * leaveTypedElement.
     */
    @Override
    public final int getNodeType() {
        return 13;
    }
}
