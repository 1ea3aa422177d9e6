package app.drawing;

/** Draws an elliptical arc from the current path position. */
public final class ArcToCommand extends PathCommand {
   /**
    * Stored exactly as given; no range or sign check is made, so zero or negative radii are kept.
    */
   public double radiusX;  // half-width of the ellipse
   public double radiusY;  // half-height of the ellipse
   public double startAngle;  // start angle of the arc
   public double sweepAngle;  // sweep angle of the arc

   public ArcToCommand(double radiusX, double radiusY, double startAngle, double sweepAngle) {
      this.radiusX = radiusX;
      this.radiusY = radiusY;
      this.startAngle = startAngle;
      this.sweepAngle = sweepAngle;
   }

   @Override
   public final String toString() {
      // The labels wR, hR, stAng and swAng differ from the field names.
      return ("ArcToCommand [wR=" + radiusX +
         ", hR=" + radiusY +
         ", stAng=" + startAngle +
         ", swAng=" + sweepAngle +
         "]"
      );
   }

}
