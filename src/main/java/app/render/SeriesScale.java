package app.render;

import app.core.CalendarSource;
import app.core.IntHashMap2;
import app.core.MathUtil2;
import app.core.MessageFormatter;
import app.core.StringUtil;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Collects ticks into pointSet, then builds a sorted, filtered points array once on first use.
 * Subclasses supply the step and the filter.
 */
public abstract class SeriesScale {
   public ChartAxis options;
   public TextRun5[] points;
   public TextRun5[] tickPoints;
   /**
    * -1 means not counted yet; countVisiblePoints and countNonZeroPoints fill these in once and
    * cache them.
    */
   public int visibleCount = -1;
   public int nonZeroCount = -1;
   public IntHashMap2 pointSet = new IntHashMap2(0);

   public SeriesScale(ChartAxis var1) {
      this.options = var1;
   }

   /**
    * Only the first series gets an extra boundary tick. A horizontal axis puts it at index 0;
    * otherwise it goes at the end. Other series get the input array back unchanged. var1 must not
    * be empty.
    */
   public final TextRun5[] extendWithBoundary(TextRun5[] var1) {
      TextRun5[] var2 = var1;
      if (this.options.isFirstSeries()) {
         var2 = new TextRun5[var1.length + 1];
         System.arraycopy(var1, 0, var2, this.options.isHorizontalAxis() ? 1 : 0, var1.length);
         int var7;
         if (this.options.isHorizontalAxis()) {
            var7 = 0;
         } else {
            var7 = var2.length - 1;
         }

         TextRun5 var3;
         if (this.options.isHorizontalAxis()) {
            var3 = var1[0];
         } else {
            var3 = var1[var1.length - 1];
         }

         float var4;
         // A missing major unit falls back to a step of 1.
         if (Double.isNaN(this.options.getMajorUnit())) {
            var4 = 1.0F;
         } else {
            var4 = (float)this.options.getMajorUnit();
         }

         float var6 = var4;
         // On a horizontal axis the boundary tick steps back from the first tick instead of
         // forward.
         if (this.options.isHorizontalAxis()) {
            var6 = -var4;
         }

         float var5;
         if ((this.options.type == 1 || this.options.type == 0) && var3.isWhitespace()) {
            if (this.options.getMarkerCount() != 0) {
               var5 = DateTimeAxis.addUnits(CalendarSource.fromDouble(var3.getWidth()), 1.0D, this.options.getMarkerCount()).toValue();
            } else {
               // Average gap between ticks. Four ticks from 10 to 40 give (40 - 10) / 3 = 10.
               var5 = (var1[var1.length - 1].getWidth() - var1[0].getWidth()) / (float)(var1.length - 1);
               var5 = var3.getWidth() + var5;
            }
         } else {
            var5 = var3.getWidth() + var6;
         }

         boolean var9 = !((this.options.type == 1 || var1[0].isWhitespace()) && this.options.getLabelIndex() != this.options.getMarkerCount());

         var2[var7] = new NumericValueNode(var7, var5, var9);
      }

      return var2;
   }

   public final float getFirst() {
      return this.getPoints()[0].getWidth();
   }

   public final float getLast() {
      TextRun5[] var1 = this.getPoints();
      return var1[var1.length - 1].getWidth();
   }

   /**
    * The bounds of the scale: the points are sorted, so the first is the smallest and the last
    * the largest.
    */
   public final float getMin() {
      return this.getFirst();
   }

   public final float getMax() {
      return this.getLast();
   }

   /**
    * Crossing type 0 gives the last point, 1 gives the first, and anything else goes through
    * resolveMin.
    */
   public final float getCrossValue() {
      int var1 = this.options.getCrossingAxis().getCrossType();
      if (var1 != 0) {
         return var1 != 1 ? this.resolveMin() : this.getFirst();
      } else {
         return this.getLast();
      }
   }

   public final float resolveMin() {
      if (!Double.isNaN(this.options.getCrossingAxis().getMinValue())) {
         int var1 = this.options.type;
         float var2;
         // For types 0 and 2 the crossing value is a 1-based offset from the layout minimum:
         // minimum 5 and crossing 3 give 7.
         if (var1 != 0 && var1 != 2) {
            var2 = (float)this.options.getCrossingAxis().getMinValue();
            if (var2 > this.options.getLayoutStrategy().getMax() || var2 < this.options.getLayoutStrategy().getMin()) {
               // An out-of-range crossing value is clamped only for scale type 0. Other scale
               // types fall through to the defaults below.
               if (this.options.getCrossingAxis().getScaleType() == 0) {
                  if (var2 > this.options.getLayoutStrategy().getMax()) {
                     return this.options.getLayoutStrategy().getMax();
                  }

                  return this.options.getLayoutStrategy().getMin();
               }
            } else {
               return var2;
            }
         } else {
            var2 = (float)this.options.getCrossingAxis().getMinValue();
            return this.options.getLayoutStrategy().getMin() + var2 - 1.0F;
         }
      }

      // Scale type 1 gives the layout maximum, 2 gives the minimum, and anything else uses
      // computeStep.
      int var3 = this.options.getCrossingAxis().getScaleType();
      if (var3 != 1) {
         if (var3 != 2) {
            return this.computeStep();
         } else {
            return this.options.getLayoutStrategy().getMin();
         }
      } else {
         return this.options.getLayoutStrategy().getMax();
      }
   }

   public final void addRange(ValueSeries var1, int var2) {
      for(int var3 = 0; var3 < var2; ++var3) {
         this.addToRange(var1.valueAt(var3));
      }

   }

   /**
    * Null ticks are ignored. Types 0 to 2 store each tick under its order, so ticks with the same
    * order share one entry.
    */
   public final void addToRange(TextRun5 var1) {
      if (var1 != null) {
         int var2 = this.options.type;
         if (var2 != 0 && var2 != 1 && var2 != 2) {
            // Type 3 only keeps the smallest and the largest point
            if (var2 == 3 && (!this.options.hasValidMinimum() || !(var1.getWidth() <= 0.0F))) {
               TextRun5 var3 = (TextRun5)this.pointSet.get(0);
               if (var3 == null || var1.getWidth() < var3.getWidth()) {
                  this.pointSet.addEntry(0, var1, false);
               }

               var3 = (TextRun5)this.pointSet.get(1);
               if (var3 == null || var1.getWidth() > var3.getWidth()) {
                  this.pointSet.addEntry(1, var1, false);
               }
            }
         } else {
            this.pointSet.addEntry(var1.order, var1, false);
         }
      }

   }

   /**
    * Error bar count 0 adds both plus and minus bars, 2 adds only plus, and 1 adds only minus.
    * Bars are computed on first need.
    */
   public final void collectAll(ValueSeries var1, ErrorBarSeries var2, int var3) {
      this.addRange(var1, var3);
      if (var2 != null) {
         int var4 = var2.count;
         boolean var5 = false;
         boolean var7;
         if (var4 != 0 && var4 != 2) {
            var7 = false;
         } else {
            var7 = true;
         }

         if (var7) {
            if (var2.plusBars == null) {
               var2.computeBars();
            }

            this.addRange(var2.plusBars, var3);
         }

         if (var2.count == 0 || var2.count == 1) {
            var5 = true;
         }

         if (var5) {
            if (var2.minusBars == null) {
               var2.computeBars();
            }

            this.addRange(var2.minusBars, var3);
         }

      }
   }

   /**
    * The ticks between the points, as resolveTicks computes them.
    */
   public final TextRun5[] getTicks() {
      return this.resolveTicks();
   }

   /**
    * Computed once and cached. Type 1, and type 0 with whitespace ticks, reuse the points as
    * ticks. Otherwise at least two points are needed for the gap.
    */
   public final TextRun5[] resolveTicks() {
      if (this.tickPoints == null) {
         TextRun5[] var3 = this.getPoints();
         int var1 = 0;
         TextRun5 var2 = var3[0];
         if (this.options.type != 1 && (this.options.type != 0 || !var2.isWhitespace())) {
            double var4 = this.options.getMinorUnit();
            double var6 = (double)Math.abs(this.getPoints()[1].getWidth() - this.getPoints()[0].getWidth());
            double var8 = var4;
            double var10;
            if (Double.isNaN(var4)) {
               // With no minor unit, the gap is split in 2 for type 0 and in 5 otherwise.
               if (this.options.type == 0) {
                  var10 = 2.0D;
               } else {
                  var10 = 5.0D;
               }

               Double.isNaN(var6);
               var8 = var6 / var10;
            }

            Double.isNaN(var6);
            var10 = var6 / 100.0D;
            var4 = var8;
            // The step never drops below 1/100 of the gap, which bounds the tick count. Gap 10 and
            // span 40 with a step of 2 give 20 steps and 21 ticks.
            if (var8 < var10) {
               var4 = var10;
            }

            double var12 = (double)this.getSpan();
            Double.isNaN(var12);
            int var14 = (int)MathUtil2.round(var12 / var4);
            this.tickPoints = new TextRun5[var14 + 1];

            while(var1 <= var14) {
               double var15 = (double)this.getFirst();
               Double.isNaN(var15);
               var6 = (double)var1;
               Double.isNaN(var6);
               this.tickPoints[var1] = new CssLength2(var1, var6 * var4 + var15, this.options.getTitleText(), this.options.getScaleFactor());
               ++var1;
            }
         } else {
            this.tickPoints = this.getPoints();
         }
      }

      return this.tickPoints;
   }

   /**
    * With no ticks, the title text is returned as is. Otherwise a unit taken from the first or
    * last tick can replace a general title, or a source-linked one.
    */
   public final String resolveTitle(TextRun5[] var1) {
      String var6 = this.options.getTitleText();
      boolean var2;
      if (this.options.getTitleModel() != null && this.options.getTitleModel().visible) {
         var2 = true;
      } else {
         var2 = false;
      }

      String var3 = var6;
      if (var1.length > 0) {
         var3 = "";
         CssLength2 var4;
         if (CssLength2.class.isInstance(var1[0])) {
            var4 = (CssLength2)var1[0];
         } else {
            var4 = null;
         }

         if (var4 != null) {
            var3 = var4.unit;
         }

         String var5;
         if (CssLength2.class.isInstance(var1[var1.length - 1])) {
            var4 = (CssLength2)var1[var1.length - 1];
         } else {
            var4 = null;
         }

         if (var4 != null) {
            var5 = var4.unit;
         } else {
            var5 = "";
         }

         String var7 = var3;
         if (StringUtil.hasText(var5)) {
            var7 = var3;
            if (MessageFormatter.equal(var5, var6)) {
               var7 = var5;
            }
         }

         var3 = var6;
         if (FormatName.isGeneral(var6) || !FormatName.isGeneral(var7) && var2) {
            var3 = var7;
         }
      }

      return var3;
   }

   public float adjust(float var1) {
      return var1;
   }

   public abstract float computeStep();

   public abstract TextRun5[] filter(TextRun5[] var1);

   public final int countVisiblePoints() {
      if (this.visibleCount < 0) {
         this.visibleCount = 0;
         TextRun5[] var4 = this.getPoints();
         int var2 = var4.length;

         for(int var1 = 0; var1 < var2; ++var1) {
            if (var4[var1].isWrappable()) {
               ++this.visibleCount;
            }
         }
      }

      return this.visibleCount;
   }

   public final int countNonZeroPoints() {
      if (this.nonZeroCount < 0) {
         this.nonZeroCount = 0;
         TextRun5[] var4 = this.getPoints();
         int var2 = var4.length;

         for(int var1 = 0; var1 < var2; ++var1) {
            if (var4[var1].type != 0) {
               ++this.nonZeroCount;
            }
         }

         // Never reports fewer than 2, even if fewer points are non-zero.
         this.nonZeroCount = Math.max(2, this.nonZeroCount);
      }

      return this.nonZeroCount;
   }

   public float getSpan() {
      return Math.abs(this.getLast() - this.getFirst());
   }

   /**
    * Built once from pointSet and sorted before filtering. Ticks added later are not reflected
    * while points stays set.
    */
   public final TextRun5[] getPoints() {
      if (this.points == null) {
         TextRun5[] var3 = new TextRun5[this.pointSet.size()];
         int var1 = 0;

         for(Iterator var4 = this.pointSet.values().iterator(); var4.hasNext(); ++var1) {
            var3[var1] = (TextRun5)var4.next();
         }

         Arrays.sort(var3);
         this.points = this.filter(var3);
      }

      return this.points;
   }
}
