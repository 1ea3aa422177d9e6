package app.render;

import app.core.ReverseStack;

/**
 * Popping an empty stack gives ConstantFactory.blankValue() instead of throwing.
 */
public final class ElementStack {
    public ReverseStack stack = new ReverseStack();

    public final FormulaValue pop() {
        return stack.size() == 0 ? ConstantFactory.blankValue() : (FormulaValue) stack.pop();
    }
}
