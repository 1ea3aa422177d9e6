/*
 * Describes a cubic bezier segment as six coordinate expressions; build evaluates them against the
 * variable map and wraps the numbers in a CubicBezToCommand.
 */
package vector.path.expr;

import app.drawing.CubicBezToCommand;
import app.drawing.PathCommand;

import java.util.Map;

public final class CubicTemplate extends CommandTemplate {
    public Expr control1X;
    public Expr control1Y;
    public Expr control2X;
    public Expr control2Y;
    /**
     * End point of the curve, passed as the command's last two arguments.
     */
    public Expr pt2X;
    public Expr pt2Y;

    public CubicTemplate(Expr x1, Expr y1, Expr x2, Expr y2, Expr x3, Expr y3) {
        this.control1X = x1;
        this.control1Y = y1;
        this.control2X = x2;
        this.control2Y = y2;
        this.pt2X = x3;
        this.pt2Y = y3;
    }

    @Override
    public final PathCommand build(Map state) {
        // Evaluated in argument order: first control point, second control point, then end point;
        // an expression that throws stops the build with no command made.
        double x1 = this.control1X.evaluate(state);
        double y1 = this.control1Y.evaluate(state);
        double x2 = this.control2X.evaluate(state);
        double y2 = this.control2Y.evaluate(state);
        double x3 = this.pt2X.evaluate(state);
        double y3 = this.pt2Y.evaluate(state);
        return (new CubicBezToCommand(x1, y1, x2, y2, x3, y3));
    }
}
