/*
 * A typed element that always reports node type 15. Visiting it calls the visitor's
 * enterTypedElement, and Node2.isValidVisitorAction turns the returned action into accept's
 * boolean result.
 */
package app.render;

import app.core.CalendarSource;

public final class InlineRun extends TypedElement {
    public InlineRun(Document3 document, int nodeType, String name, String value, CalendarSource range) {
        super(document, nodeType, name, value, range);
    }

    @Override
    public final boolean accept(NodeVisitor4 visitor) {
        return Node2.isValidVisitorAction(visitor.enterTypedElement(this));
    }

    @Override
    public final int getNodeType() {
        return 15;
    }

}
