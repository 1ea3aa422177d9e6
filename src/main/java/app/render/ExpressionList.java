/*
 * A StyleProperty whose appendValues writes its items in index order, separated by a comma and a
 * space.
 */
package app.render;

public final class ExpressionList extends StyleProperty {
    @Override
    public final void appendValues(StringBuilder expressionBuilder) {
        for (int i = 0; i < size(); i++) {
            // Items a, b and c give "a, b, c"; an empty list writes nothing.
            if (i != 0) {
                expressionBuilder.append(", ");
            }
            get(i).appendTo(expressionBuilder);
        }
    }

    public ExpressionList(SelectorList propertyExpressionVector) {
        super(propertyExpressionVector);
    }

    public ExpressionList(CssValue numberExpression) {
        super(numberExpression);
    }
}
