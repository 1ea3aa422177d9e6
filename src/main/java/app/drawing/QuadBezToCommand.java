package app.drawing;

/** Draws a quadratic bezier curve segment from the current path position. */
public final class QuadBezToCommand extends PathCommand {
   public double controlX;   // The control point of the quadratic bezier.
   public double controlY;
   public double endX;   // The point the quadratic bezier ends at.
   public double endY;

   /**
    * The control point comes first and the end point second, the order QuadToTemplate passes them
    * in.
    */
   public QuadBezToCommand(double controlX, double controlY,
                           double endX, double endY) {
      this.controlX = controlX;
      this.controlY = controlY;
      this.endX = endX;
      this.endY = endY;
   }

   @Override
   public final String toString() {
      // Here x2, y2 is the end point, not a second control point.
      return ("QuadBezToCommand" + " [x1=" + controlX +
                                   ", y1=" + controlY +
                                   ", x2=" + endX +
                                   ", y2=" + endY + "]");
   }
}
