/*
 * Multiplies its first operand by the tangent of an angle read in 60000ths of a degree.
 */
package vector.path.expr;

import java.util.Map;

public final class TanAngleExpr extends AbstractExpr {
    public Expr operand;
    public Expr theta;

    public TanAngleExpr(Expr p1, Expr p2) {
        this.operand = p1;
        this.theta = p2;
    }

    @Override
    public final double evaluate(Map state) {
        double value = this.operand.evaluate(state);
        double ang = this.theta.evaluate(state);
        // angle is given in 60000ths of a degree
        double ang2 = ang / 60000.0;
        // E.g. value 50 with angle 2700000 is 45 degrees, giving about 50.
        return value * java.lang.Math.tan(java.lang.Math.toRadians(ang2));
    }

}
