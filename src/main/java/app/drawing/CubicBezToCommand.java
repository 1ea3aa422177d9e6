package app.drawing;

/** Draws a cubic bezier curve segment from the current path position. */
public final class CubicBezToCommand extends PathCommand {
   public double control1X;   // The first control point of the cubic bezier.
   public double control1Y;
   public double control2X;   // The second control point of the cubic bezier.
   public double control2Y;
   public double endX;   // The point the cubic bezier ends at.
   public double endY;

   /**
    * The start point is not stored; it is the current path position left by the preceding
    * commands.
    */
   public CubicBezToCommand(double control1X, double control1Y,
                            double control2X, double control2Y,
                            double endX, double endY) {
      this.control1X = control1X;
      this.control1Y = control1Y;
      this.control2X = control2X;
      this.control2Y = control2Y;
      this.endX = endX;
      this.endY = endY;
   }
   
   @Override
   public final String toString() {
      // The end point prints as x3, y3, whereas QuadBezToCommand prints its end point as x2, y2.
      return ("CubicBezToCommand" + " [x1=" + control1X + 
                                    ", y1=" + control1Y + 
                                    ", x2=" + control2X + 
                                    ", y2=" + control2Y + 
                                    ", x3=" + endX + 
                                    ", y3=" + endY + "]");
   }
}
