/*
 * Template for a straight-line command: build evaluates x then y against the variable map and
 * wraps them in a new LineTo.
 */
package vector.path.expr;

import app.drawing.LineTo;
import app.drawing.PathCommand;

import java.util.Map;

public final class LineToTemplate extends CommandTemplate {
   public Expr xExpr;
   public Expr yExpr;

   public LineToTemplate(Expr xExpr, Expr yExpr) {
      this.xExpr = xExpr;
      this.yExpr = yExpr;
   }

   @Override
   public final PathCommand build(Map map) {
      double xv = xExpr.evaluate(map);
      double yv = yExpr.evaluate(map);
      return (new LineTo(xv, yv));
   }
}
