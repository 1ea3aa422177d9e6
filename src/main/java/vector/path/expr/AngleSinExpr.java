/*
 * Multiplies its first operand by the sine of the second, read in 60000ths of a degree and
 * converted to radians.
 */
package vector.path.expr;

import java.util.Map;

public final class AngleSinExpr extends AbstractExpr {
    public Expr operand;
    public Expr theta;

    public AngleSinExpr(Expr p1, Expr p2) {
        this.operand = p1;
        this.theta = p2;
    }

    @Override
    public final double evaluate(Map state) {
        double value = this.operand.evaluate(state);
        double ang = this.theta.evaluate(state);
        // angle is given in 60000ths of a degree
        double ang2 = ang / 60000.0;
        // E.g. value 10 with angle 1800000 is 30 degrees, giving about 5.
        return value * java.lang.Math.sin(java.lang.Math.toRadians(ang2));
    }

}
