package app.render;

import app.core.ReverseStack;

/**
 * Popping an empty stack gives ConstantFactory.empty() instead of throwing.
 */
public final class ElementStack {
    public ReverseStack stack = new ReverseStack();

    public final FormulaValue pop() {
        return stack.size() == 0 ? ConstantFactory.empty() : (FormulaValue) stack.pop();
    }
}
