/*
 * Condition that ignores the rule list it is given and yields its stored flag, printing as the
 * literal true or false.
 */
package app.render;

/**
 * Condition whose result is a fixed boolean value.
 */
public final class ConstantBooleanCondition extends Expression {
    public boolean value;

    public ConstantBooleanCondition(boolean flag) {
        super();
        this.value = flag;
    }

    @Override
    public final boolean evaluate(RuleList engine) {
        return this.value;
    }

    /**
     * A bare literal never needs parentheses when placed inside a larger expression.
     */
    @Override
    public final boolean needsParens() {
        return false;
    }

    @Override
    public final String toString() {
        return this.value ? "true" : "false";
    }
}
