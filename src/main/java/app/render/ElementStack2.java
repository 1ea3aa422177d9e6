package app.render;

import app.core.ReverseStack;

public final class ElementStack2 {
    public ReverseStack stack = new ReverseStack();

    public final int getDepth() {
        return this.stack.size();
    }

    /**
     * The cast requires every pushed item to be a FormulaNode.
     */
    public final FormulaNode popEntry() {
        return (FormulaNode) this.stack.pop();
    }
}
