/*
 * Template for a move command: build evaluates x then y against the variable map and wraps them in
 * a new MoveTo.
 */
package vector.path.expr;

import app.drawing.MoveTo;
import app.drawing.PathCommand;

import java.util.Map;

public final class MoveToTemplate extends CommandTemplate {
   public Expr xExpr;
   public Expr yExpr;

   public MoveToTemplate(Expr xExpr, Expr yExpr) {
      this.xExpr = xExpr;
      this.yExpr = yExpr;
   }

   @Override
   public final PathCommand build(Map map) {
      double xv = xExpr.evaluate(map);
      double yv = yExpr.evaluate(map);
      return (new MoveTo(xv, yv));
   }
}
