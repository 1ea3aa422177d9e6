/*
 * Holds an integer count, hundredths, and exposes it divided by 100 as a ratio, with equality and
 * hashing on that count.
 */
package app.render;

import app.core.DateParseHelper;
import doc.util.Strings;

public class Percentage implements Cloneable {
   public int hundredths;

   public Percentage() {
   }

   public Percentage(int hundredths) {
      this.hundredths = hundredths;
   }

   public final double getPercentValue() {
      return DateParseHelper.toEmu(this.getRatio());
   }

   /**
    * Divides in double, so there is no integer truncation; for example, hundredths 250 gives 2.5
    * and 5 gives 0.05.
    */
   public final double getRatio() {
      double value = this.hundredths;
      Double.isNaN(value);
      return value / 100.0;
   }

   public boolean equals(Object other) {
      if (Strings.identical(null, other)) {
         return false;
      } else if (Strings.identical(this, other)) {
         return true;
      } else if (other.getClass() != Percentage.class) {
         return false;
      } else {
         Percentage percentage = (Percentage)other;
         return !Strings.identical(null, percentage)
               ? (Strings.identical(this, percentage) ? true : percentage.hundredths == this.hundredths)
               : false;
      }
   }

   public int hashCode() {
      return this.hundredths;
   }
}
