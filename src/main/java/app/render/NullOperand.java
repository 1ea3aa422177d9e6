/*
 * Shared formula operand, reached through the static instance, whose kind is 0.
 */
package app.render;

public final class NullOperand extends FormulaValue {
    public static NullOperand instance = new NullOperand();

    @Override
    public final int getKind() {
        return 0;
    }

}
