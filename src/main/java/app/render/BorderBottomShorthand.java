package app.render;

/**
 * Value factory for the "{@code border-bottom}" shorthand property, built from the
 * bottom width, style and colour factories of a {@link StyleMap2}.
 */
public final class BorderBottomShorthand extends TripleOperandFunction {
    public StyleMap2 styleMap;

    public BorderBottomShorthand(StyleMap2 styleMap) {
        super("border-bottom");
        this.styleMap = styleMap;
    }

    @Override
    public final AbstractStyleFactory getFirstOperand() {
        // The operands come in width, style, colour order.
        return this.styleMap.getBorderBottomWidth();
    }

    @Override
    public final AbstractStyleFactory getSecondOperand() {
        return this.styleMap.getBorderBottomStyle();
    }

    @Override
    public final AbstractStyleFactory getThirdOperand() {
        return this.styleMap.getBorderBottomColor();
    }
}
