/*
 * Scales its first operand by the cosine of the second, which is read in 60000ths of a degree and
 * converted to radians.
 */
package vector.path.expr;

import java.util.Map;

public final class AngleCosExpr extends AbstractExpr {
    public Expr operand;
    public Expr theta;

    public AngleCosExpr(Expr p1, Expr p2) {
        this.operand = p1;
        this.theta = p2;
    }

    @Override
    public final double evaluate(Map state) {
        double value = this.operand.evaluate(state);
        double val2 = this.theta.evaluate(state);
        // angle is given in 60000ths of a degree
        double ang = val2 / 60000.0;
        double angleRad = java.lang.Math.toRadians(ang);
        // E.g. value 100 with angle 3600000 is 60 degrees, giving about 50.
        return value * java.lang.Math.cos(angleRad);
    }

}
