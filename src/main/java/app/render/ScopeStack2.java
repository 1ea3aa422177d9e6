package app.render;

import app.core.ReverseStack;

/**
 * Stack of {@link CounterValue} entries, created pre-filled with empty ({@code null}) slots.
 */
public final class ScopeStack2 {
    /**
     * Creates the stack pre-filled with {@code depth + 1} {@code null} slots.
     *
     * @param depth number of slots to add beyond the first
     */
    public ScopeStack2(int depth) {
        super();
        this.stack = new ReverseStack();
        // There is always at least one slot, so a depth of 0 still leaves a top for currentScope
        // to fill.
        int count = depth + 1;
        int i;
        for(i = 0; i < count; ++i) {
            this.stack.push(null);
        }

        this.stack.size();
    }

    /**
     * Opens a new scope of the given {@code type}: the top entry is popped; if an entry remains
     * below it, that entry is replaced with the new scope, and the new scope is then pushed as
     * the top.
     *
     * @param type the scope kind to open
     */
    public final void pushScope(int type) {
        this.stack.size();
        // The stack size never changes: with n entries it stays n. The new scope then fills the
        // top two slots, or the only one when n is 1.
        this.stack.pop();
        CounterValue scope = new CounterValue(type);
        if(this.stack.size() > 0) {
            this.stack.pop();
            this.stack.push(scope);
        }

        this.stack.push(scope);
        this.stack.size();
    }

    /**
     * Returns the topmost scope, opening a scope of type {@code 0} first if the top slot is empty.
     *
     * @return the current top of stack
     */
    public final CounterValue currentScope() {
        this.stack.size();
        CounterValue scope = (CounterValue) this.stack.peek();
        // A null top is one of the empty pre-filled slots.
        if(scope == null) {
            this.pushScope(0);
            scope = (CounterValue) this.stack.peek();
        }

        return scope;
    }

    /** Backing stack. */
    public ReverseStack stack;
}
