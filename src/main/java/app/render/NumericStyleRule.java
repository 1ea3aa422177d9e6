package app.render;

/**
 * Reads plain numbers from style properties.
 */
public final class NumericStyleRule {
    /**
     * The number a property holds when its one value is a number; 0 for anything else.
     */
    public static double getNumber(StyleProperty rule) {
        if (rule.size() == 1 && rule.first() instanceof DoubleValue3) {
            return ((DoubleValue3) rule.first()).value4;
        }
        return 0.0d;
    }
}
