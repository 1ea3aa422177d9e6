package app.render;

/**
 * The '!' of a filter expression: true where the operand is false.
 */
public final class NegatedCondition extends Expression {
    public Expression operand;

    public NegatedCondition(Expression operand) {
        this.operand = operand;
    }

    @Override
    public final boolean evaluate(RuleList rules) {
        return !this.operand.evaluate(rules);
    }

    @Override
    public final boolean needsParens() {
        return false;
    }

    @Override
    public final String toString() {
        return "!" + this.operand.toGroupedString();
    }
}
