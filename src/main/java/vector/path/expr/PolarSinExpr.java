/*
 * Projects a radius onto the y axis along the direction of (relX, relY): atan2 gives that angle in
 * radians, then rad is multiplied by its sine.
 */
package vector.path.expr;

import java.util.Map;

public final class PolarSinExpr extends AbstractExpr {
    public Expr rad;
    public Expr relX;
    public Expr relY;

    public PolarSinExpr(Expr rad, Expr relX, Expr relY) {
        this.rad = rad;
        this.relX = relX;
        this.relY = relY;
    }

    @Override
    public final double evaluate(Map state) {
        double radVal = this.rad.evaluate(state);
        double relXVal = this.relX.evaluate(state);
        double relYVal = this.relY.evaluate(state);
        double ang = java.lang.Math.atan2(relYVal, relXVal);
        // E.g. rad 10 with offset (3, 4) gives 10 × 4/5 = 8.
        return radVal * java.lang.Math.sin(ang);
    }

}
