/*
 * Supplies the three parts of the border-right shorthand from the wrapped style map: width as
 * first operand, style as second and colour as third, each read fresh on every call.
 */
package app.render;

public final class BorderRightEdge extends TripleOperandFunction {
    public StyleMap2 border;

    public BorderRightEdge(StyleMap2 cssBorder) {
        super("border-right");
        this.border = cssBorder;
    }

    @Override
    public final AbstractStyleFactory getThirdOperand() {
        return this.border.getBorderRightColor();
    }

    @Override
    public final AbstractStyleFactory getSecondOperand() {
        return this.border.getBorderRightStyle();
    }

    @Override
    public final AbstractStyleFactory getFirstOperand() {
        return this.border.getBorderRightWidth();
    }
}
