package vector.path.expr;

import app.drawing.ArcToCommand;
import app.drawing.PathCommand;

import java.util.Map;

/** Template for an arc-to command. */
public final class ArcToTemplate extends CommandTemplate {
   public Expr radiusX; // half width of the ellipse
   public Expr radiusY; // half height of the ellipse
   public Expr startAngle; // start angle of the arc
   public Expr sweepAngle; // sweep angle of the arc

   public ArcToTemplate(Expr radiusX, Expr radiusY, Expr startAngle, Expr sweepAngle) {
      this.radiusX = radiusX;
      this.radiusY = radiusY;
      this.startAngle = startAngle;
      this.sweepAngle = sweepAngle;
   }

   /**
    * Evaluates the four expressions in field order and stores plain doubles, so later changes to
    * the map do not alter the returned command.
    */
   @Override
   public final PathCommand build(Map map) {
      double wR = radiusX.evaluate(map);
      double hR = radiusY.evaluate(map);
      double stAng = startAngle.evaluate(map);
      double swAng = sweepAngle.evaluate(map);
      return (new ArcToCommand(wR, hR, stAng, swAng));
   }
}
