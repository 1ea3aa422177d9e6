package app.render;

/**
 * An operator or parenthesis token of a field formula. FormulaParser orders the tokens by
 * precedence, where smaller values bind tighter: 1 for a unary minus or percent, 2 for a power, 3
 * for multiply and divide, 4 for add and subtract, 6 and 7 for comparisons, 8 for a closing and 9
 * for an opening parenthesis.
 */
public abstract class FormulaNode {
    public abstract int getPrecedence();

    /** Whether the token may start a formula, as a leading minus does. */
    public boolean isPrefix() {
        return false;
    }

    /** Whether the token opens a group that a closing token pops back to. */
    public boolean isSeparator() {
        return false;
    }

    /** Whether the token closes a group. */
    public boolean isClosing() {
        return false;
    }

    /** Whether the token starts an operand of its own, which ends a pending negative group. */
    public boolean isOpening() {
        return false;
    }
}
