/*
 * Holds a size in twips, with 20 twips per point: 240 twips gives 12 points.
 */
package app.render;

public class TwipMeasure implements Cloneable {
   public int widthTwips;
   public int heightTwips;

   public final TwipMeasure copy() {
      try {
         // The class is Cloneable, so the catch only wraps the checked exception; the copy is
         // shallow.
         return (TwipMeasure)this.clone();
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }
   }

   public double getWidthPoints() {
      return (double)this.widthTwips / (double)20.0F;
   }
}
