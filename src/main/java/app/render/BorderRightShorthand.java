package app.render;

/**
 * Value factory for the "{@code border-right}" shorthand property, built from the right width,
 * style and colour factories of a {@link StyleMap2}.
 */
public final class BorderRightShorthand extends TripleOperandFunction {
    public StyleMap2 styleMap;

    public BorderRightShorthand(StyleMap2 styleMap) {
        super("border-right");
        this.styleMap = styleMap;
    }

    @Override
    public final AbstractStyleFactory getFirstOperand() {
        // The operands come in width, style, colour order.
        return this.styleMap.getBorderRightWidth();
    }

    @Override
    public final AbstractStyleFactory getSecondOperand() {
        return this.styleMap.getBorderRightStyle();
    }

    @Override
    public final AbstractStyleFactory getThirdOperand() {
        return this.styleMap.getBorderRightColor();
    }
}
