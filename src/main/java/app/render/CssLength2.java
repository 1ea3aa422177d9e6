/*
 * Stores a number with its format name and renders it as text according to the kind of format:
 * General, date or other.
 */
package app.render;

import app.core.CalendarSource;
import app.core.HashUtil;
import app.core.MathUtil;

/**
 * A numeric value with a number format held in unit. The divisor scales only the displayed text,
 * not the value itself.
 */
public class CssLength2 extends TextRun5 {
   public String unit;
   public String rawUnit;
   public double value;
   public double divisor;

   public CssLength2(int type, double value, String rawUnit, double divisor) {
      super(type, 2);
      this.value = value;
      this.rawUnit = rawUnit;
      // The normalized name drives the format tests below, while rawUnit keeps the text as it was
      // given.
      this.unit = FormatName.normalizeName(rawUnit);
      this.divisor = divisor;
   }

   public CssLength2(int type, double value, String rawUnit) {
      this(type, value, rawUnit, 1.0);
   }

   @Override
   public final double getDoubleValue() {
      return this.value;
   }

   @Override
   public final boolean isWhitespace() {
      return FormatUtils.isDateFormat(this.unit);
   }

   @Override
   public final float getValue() {
      return (float)this.value;
   }

   @Override
   public final String getText() {
      // Only the General and other branches use the scaled value; the date branch converts the
      // unscaled value. Example: value 1500 with divisor 1000 under General gives the text for
      // 1.5.
      double scaled = this.value / this.divisor;
      if (FormatName.isGeneral(this.unit)) {
         // Magnitudes between 1e-7 and about 1e9, and zero itself, use en-US text; very small or
         // very large values use nine decimals.
         if (!(Math.abs(scaled) < 1.0E-7) && !(Math.abs(scaled) > 9.9999999999E8) || MathUtil.isZero(scaled)) {
            return app.core.FormatUtils.formatEnUs(scaled);
         } else {
            return app.core.FormatUtils.formatNineDecimals(scaled);
         }
      } else if (FormatUtils.isDateFormat(this.unit)) {
         CalendarSource date = CalendarSource.fromFloat((float)this.value);
         String pattern = this.unit;
         if (FormatName.isGeneral(pattern)) {
            pattern = app.core.FormatUtils.getDatePattern();
         }

         return date.format(FormatUtils.toSimpleFormat(pattern));
      } else {
         return HashUtil.formatValue(scaled, this.unit);
      }
   }
}
