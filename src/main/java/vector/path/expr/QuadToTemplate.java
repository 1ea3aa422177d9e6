/*
 * Template for a quadratic bezier segment whose build evaluates the control point, then the end
 * point, against the variable map.
 */
package vector.path.expr;

import app.drawing.PathCommand;
import app.drawing.QuadBezToCommand;

import java.util.Map;

public final class QuadToTemplate extends CommandTemplate {
    public Expr controlX;
    public Expr controlY;
    public Expr ptX;
    public Expr ptY;

    public QuadToTemplate(Expr x1, Expr y1, Expr x2, Expr y2) {
        this.controlX = x1;
        this.controlY = y1;
        this.ptX = x2;
        this.ptY = y2;
    }

    @Override
    public final PathCommand build(Map state) {
        double x = this.controlX.evaluate(state);
        double y = this.controlY.evaluate(state);
        double x2 = this.ptX.evaluate(state);
        double y2 = this.ptY.evaluate(state);
        // Control coordinates go first and end coordinates last, matching the command's
        // constructor order.
        return (new QuadBezToCommand(x, y, x2, y2));
    }
}
