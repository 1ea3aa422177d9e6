package app.drawing;

/** Draws a straight line from the current path position to a point. */
public final class LineTo extends PathCommand {
   public double x;   // The point the line ends at.
   public double y;

   public LineTo(double x, double y) {
      this.x = x;
      this.y = y;
   }

   @Override
   public final String toString() {
      return ("LineTo [x=" + x + ", y=" + y + "]");
   }
}
