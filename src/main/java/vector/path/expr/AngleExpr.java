/*
 * Turns a relative offset (x, y) into its direction via atan2, reported in the same
 * 60000-per-degree units the angle expressions read.
 */
package vector.path.expr;

import java.util.Map;

public final class AngleExpr extends AbstractExpr {
    public Expr relX;
    public Expr relY;

    public AngleExpr(Expr p1, Expr p2) {
        this.relX = p1;
        this.relY = p2;
    }

    @Override
    public final double evaluate(Map state) {
        double relXVal = this.relX.evaluate(state);
        double relYVal = this.relY.evaluate(state);
        double ang = java.lang.Math.atan2(relYVal, relXVal);
        double stdAng = java.lang.Math.toDegrees(ang);
        // E.g. offset (0, 1) is 90 degrees, giving 5400000; results lie between -180 and 180
        // degrees.
        return stdAng * 60000.0;  // 60,000 units per degree
    }

}
