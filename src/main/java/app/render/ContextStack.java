/*
 * Wraps a ReverseStack of StyleChainNodes; current returns the top node, or a fresh default node
 * without pushing it when the stack is empty or its top is locked.
 */
package app.render;

import app.core.ReverseStack;

public final class ContextStack {
    public ReverseStack stack = new ReverseStack();

    public final StyleChainNode current() {
        if (this.stack.size() == 0 || ((StyleChainNode) this.stack.peek()).locked) {
            return new StyleChainNode(null, null, true, null, true);
        }
        return (StyleChainNode) this.stack.peek();
    }
}
