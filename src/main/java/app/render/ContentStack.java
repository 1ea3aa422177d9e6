/*
 * Holds nodes on a ReverseStack, turns the top ones into a FieldRange, and forwards warnings to an
 * optional ElementHandler.
 */
package app.render;

import app.core.ReverseStack;
import app.util.Helpers;

public final class ContentStack {

    public ReverseStack stack = new ReverseStack();
    public int index = 0;

    public ElementHandler context;

    public final FieldRange buildResult() {
        FieldRange result = new FieldRange();

        // Each of the three steps pops only when the top node has the expected type, in the fixed
        // order end marker, body, start marker; a missing one leaves its FieldRange field null,
        // and the next step looks at the same top.
        if (this.stack.size() > 0 &&
                this.stack.peek() instanceof FlaggedNode) {
            result.endMarker = (FlaggedNode)this.stack.pop();
        }

        if (this.stack.size() > 0 &&
                this.stack.peek() instanceof StyledNode) {
            result.bodyNode = (StyledNode)this.stack.pop();
        }

        if (this.stack.size() > 0 &&
                this.stack.peek() instanceof FormFieldNode) {
            result.startMarker = (FormFieldNode)this.stack.pop();
        }

        return result;
    }

    public ContentStack(ElementHandler u) {
        this.context = u;
    }

    public final void reportMessage(String message) {
        ElementHandler handler = this.context;
        if (handler != null) {
            Helpers.reportWarning(255, 18,
                    message, handler);
        }
    }
}
