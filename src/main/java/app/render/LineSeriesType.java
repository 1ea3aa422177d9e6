package app.render;

public final class LineSeriesType extends FormulaNode
{
    @Override
    public final int getPrecedence() {
        // The opening parenthesis: precedence 9, and a separator that closing tokens pop back to.
        return 9;
    }
    
    @Override
    public final boolean isSeparator() {
        return true;
    }
}
