/*
 * Reads a named value from the variable map; the name must map to a Double, or unboxing throws.
 */
package vector.path.expr;

import java.util.Map;

public final class VariableExpr implements Expr {
    public String name;

    public VariableExpr(String name) {
        this.name = name;
    }

    @Override
    public final double evaluate(Map state) {
        Double entry = (Double) state.get(this.name);
        return entry.doubleValue();
    }

}
