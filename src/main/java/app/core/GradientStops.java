/*
 * Validates matching color and position arrays and stores them padded so the stops always begin at
 * 0 and end at 1.
 */
package app.core;

public final class GradientStops {
   public float[] fractions;
   public int[] colors;

   public GradientStops(float[] positions, int[] colorValues) {
      if (positions.length != colorValues.length) {
         throw new IllegalArgumentException("Colors and positions must have equal size");
      } else if (colorValues.length < 2) {
         throw new IllegalArgumentException("User must specify at least 2 colors");
      } else {
         float[] values = positions;
         int length = positions.length;

         // Only the range is checked; positions are not required to be in order.
         for(int i = 0; i < length; ++i) {
            float fraction = values[i];
            if (fraction < 0.0F || fraction > 1.0F) {
               throw new IllegalArgumentException("Fraction values must be in the range 0 to 1: " + fraction);
            }
         }

         // A missing 0 or 1 end gets an extra stop repeating the nearest color, shifting the rest
         // by one when a start is added; positions {0.2, 0.8} with colors {r, g} become fractions
         // {0, 0.2, 0.8, 1} and colors {r, r, g, g}.
         length = positions.length;
         boolean addStart = false;
         boolean addEnd = false;
         int offset = 0;
         if (positions[0] != 0.0F) {
            addStart = true;
            ++length;
            offset = 1;
         }

         if (positions[positions.length - 1] != 1.0F) {
            addEnd = true;
            ++length;
         }

         this.fractions = new float[length];
         System.arraycopy(positions, 0, this.fractions, offset, positions.length);
         this.colors = new int[length];
         System.arraycopy(colorValues, 0, this.colors, offset, colorValues.length);
         if (addStart) {
            this.fractions[0] = 0.0F;
            this.colors[0] = colorValues[0];
         }

         if (addEnd) {
            this.fractions[length - 1] = 1.0F;
            this.colors[length - 1] = colorValues[colorValues.length - 1];
         }
      }

   }
}
