package app.drawing;

/** Starts a new sub-path at a point, without drawing. */
public final class MoveTo extends PathCommand {
   public double x;   // The point the sub-path starts at.
   public double y;

   public MoveTo(double x, double y) {
      this.x = x;
      this.y = y;
   }

   @Override
   public final String toString() {
      return ("MoveTo [x=" + x + ", y=" + y + "]");
   }
}
