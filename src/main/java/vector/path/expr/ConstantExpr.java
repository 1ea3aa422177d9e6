/*
 * Expression leaf that returns its stored number, whatever variable map is passed.
 */
package vector.path.expr;

import java.util.Map;

public final class ConstantExpr extends AbstractExpr {
    public double value;

    public ConstantExpr(double value) {
        this.value = value;
    }

    @Override
    public final double evaluate(Map state) {
        return this.value;
    }

}
