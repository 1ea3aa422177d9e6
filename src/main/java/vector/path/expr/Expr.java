package vector.path.expr;

import java.util.Map;

/**
 * Expression that can be evaluated in the context of a guide number geometry definition.
 */
public interface Expr {
    /**
     * Implementations here cast state values to Double, so other value types fail.
     */
    public double evaluate(Map state);
}
