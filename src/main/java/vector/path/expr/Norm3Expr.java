/*
 * Returns the square root of the sum of squares of three sub-expressions, the length of a 3D
 * vector; e.g. (2, 3, 6) gives sqrt(49) = 7.
 */
package vector.path.expr;

import java.util.Map;

public final class Norm3Expr extends AbstractExpr {
    public Expr arg1;
    public Expr arg2;
    public Expr arg3;

    public Norm3Expr(Expr ex1, Expr ex2, Expr ex3) {
        this.arg1 = ex1;
        this.arg2 = ex2;
        this.arg3 = ex3;
    }

    @Override
    public final double evaluate(Map state) {
        double val1 = this.arg1.evaluate(state);
        double val2 = this.arg2.evaluate(state);
        double val3 = this.arg3.evaluate(state);
        return java.lang.Math.sqrt(val1*val1 + val2*val2 + val3*val3);
    }

}
