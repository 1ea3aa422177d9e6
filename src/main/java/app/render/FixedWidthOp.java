package app.render;

/**
 * The closing parenthesis of a formula: precedence 8, and a closing token.
 */
public final class FixedWidthOp extends FormulaNode
{

    @Override
    public final int getPrecedence() {
        return 8;
    }

    @Override
    public final boolean isClosing() {
        return true;
    }
}
