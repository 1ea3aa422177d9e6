/*
 * Exposes the border-top shorthand as three operands, returning the top border's width, style and
 * colour from the shared StyleMap2 in that fixed order on each call.
 */
package app.render;

public final class BorderTopAttribute extends TripleOperandFunction {
    public StyleMap2 borders;

    public BorderTopAttribute(StyleMap2 borders)
    {
        super("border-top");
        this.borders = borders;
    }

    @Override
    public final AbstractStyleFactory getFirstOperand()
    {
        return borders.getBorderTopWidth();
    }

    @Override
    public final AbstractStyleFactory getSecondOperand()
    {
        return borders.getBorderTopStyle();
    }

    @Override
    public final AbstractStyleFactory getThirdOperand()
    {
        return borders.getBorderTopColor();
    }
}
