/*
 * Collects the data points of one chart axis and derives its sorted points, ticks, crossing value
 * and unit title. Callers first feed points into pointSet through addToRange, addRange or
 * collectAll. getPoints then sorts them once, passes them through the subclass filter and caches
 * the result. getFirst, getTicks and both counters build on that cached array, so points added
 * after the first getPoints call are not reflected. Subclasses supply computeStep and filter, and
 * they may override adjust and getSpan.
 */
package app.render;

import app.core.CalendarSource;
import app.core.IntHashMap2;
import app.core.MathUtil2;
import app.core.MessageFormatter;
import app.core.StringUtil;
import java.util.Arrays;
import java.util.Iterator;

public abstract class SeriesScale {
   public ChartAxis options;
   /**
    * Null until getPoints builds it.
    */
   public TextRun5[] points;
   /**
    * Null until resolveTicks builds it.
    */
   public TextRun5[] tickPoints;
   /**
    * A value of -1 means the points have not been counted yet; the same holds for nonZeroCount.
    */
   public int visibleCount = -1;
   public int nonZeroCount = -1;
   /**
    * Keyed by tick order for axis types 0 to 2, and by 0 and 1 for the minimum and maximum of type
    * 3.
    */
   public IntHashMap2 pointSet = new IntHashMap2(0);

   public SeriesScale(ChartAxis axis) {
      this.options = axis;
   }

   /**
    * Only the first series gets an extra boundary tick. A horizontal axis puts it at index 0;
    * otherwise it goes at the end. Other series get the input array back unchanged. ticks must not
    * be empty.
    */
   public final TextRun5[] extendWithBoundary(TextRun5[] ticks) {
      TextRun5[] extended = ticks;
      if (this.options.isFirstSeries()) {
         extended = new TextRun5[ticks.length + 1];
         // On a horizontal axis the ticks shift one place right so index 0 is free; otherwise they
         // keep their places and the last slot is free.
         System.arraycopy(ticks, 0, extended, this.options.isHorizontalAxis() ? 1 : 0, ticks.length);
         int boundaryIndex;
         if (this.options.isHorizontalAxis()) {
            boundaryIndex = 0;
         } else {
            boundaryIndex = extended.length - 1;
         }

         TextRun5 edgeTick;
         if (this.options.isHorizontalAxis()) {
            // The boundary is measured from the tick at the edge where it goes: the first tick on
            // a horizontal axis, otherwise the last.
            edgeTick = ticks[0];
         } else {
            edgeTick = ticks[ticks.length - 1];
         }

         float step;
         if (Double.isNaN(this.options.getMajorUnit())) {
            step = 1.0F;
         } else {
            step = (float)this.options.getMajorUnit();
         }

         float signedStep = step;
         if (this.options.isHorizontalAxis()) {
            // Horizontal axes extend before the first tick, so the step is negated.
            signedStep = -step;
         }

         float boundaryValue;
         // When edgeTick.isWhitespace() holds on axis types 0 and 1, the boundary is one marker
         // unit past the edge tick. With a marker count of 0 it is the edge value plus the average
         // tick gap: ticks 10, 20 and 40 give (40 − 10) / 2 = 15, so 40 becomes 55.
         if ((this.options.type == 1 || this.options.type == 0) && edgeTick.isWhitespace()) {
            if (this.options.getMarkerCount() != 0) {
               boundaryValue = DateTimeAxis.addUnits(CalendarSource.fromDouble(edgeTick.getValue()), 1.0D, this.options.getMarkerCount()).toValue();
            } else {
               boundaryValue = (ticks[ticks.length - 1].getValue() - ticks[0].getValue()) / (float)(ticks.length - 1);
               boundaryValue = edgeTick.getValue() + boundaryValue;
            }
         } else {
            // Otherwise the boundary lies one major unit past the edge tick, or 1 when no major
            // unit is set: last tick 8 with major unit 2 gives 10.
            boundaryValue = edgeTick.getValue() + signedStep;
         }

         // The boundary is disabled only when the type is 1 or the first tick is whitespace, and
         // the label index also differs from the marker count.
         boolean enabled = !((this.options.type == 1 || ticks[0].isWhitespace()) && this.options.getLabelIndex() != this.options.getMarkerCount());

         extended[boundaryIndex] = new NumericValueNode(boundaryIndex, boundaryValue, enabled);
      }

      return extended;
   }

   public final float getFirst() {
      return this.getPoints()[0].getValue();
   }

   public final float getLast() {
      TextRun5[] sorted = this.getPoints();
      return sorted[sorted.length - 1].getValue();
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

   public final float getCrossValue() {
      // Cross type 0 crosses at the last point, type 1 at the first, and any other type defers to
      // resolveMin.
      int crossType = this.options.getCrossingAxis().getCrossType();
      if (crossType != 0) {
         return crossType != 1 ? this.resolveMin() : this.getFirst();
      } else {
         return this.getLast();
      }
   }

   public final float resolveMin() {
      // An explicit minimum on the crossing axis wins. For types 0 and 2 it is a 1-based offset
      // from the layout minimum: minimum 5 with value 3 gives 7.
      if (!Double.isNaN(this.options.getCrossingAxis().getMinValue())) {
         int type = this.options.type;
         float crossValue;
         if (type != 0 && type != 2) {
            crossValue = (float)this.options.getCrossingAxis().getMinValue();
            // For other types an in-range value is used as is. An out-of-range value is clamped to
            // the layout bounds only when the crossing axis has scale type 0; otherwise it falls
            // through to the scale-type rules below.
            if (crossValue > this.options.getLayoutStrategy().getMax() || crossValue < this.options.getLayoutStrategy().getMin()) {
               if (this.options.getCrossingAxis().getScaleType() == 0) {
                  if (crossValue > this.options.getLayoutStrategy().getMax()) {
                     return this.options.getLayoutStrategy().getMax();
                  }

                  return this.options.getLayoutStrategy().getMin();
               }
            } else {
               return crossValue;
            }
         } else {
            crossValue = (float)this.options.getCrossingAxis().getMinValue();
            return this.options.getLayoutStrategy().getMin() + crossValue - 1.0F;
         }
      }

      // Without a usable explicit minimum, scale type 1 crosses at the layout maximum, type 2 at
      // the layout minimum, and any other type uses computeStep.
      int scaleType = this.options.getCrossingAxis().getScaleType();
      if (scaleType != 1) {
         if (scaleType != 2) {
            return this.computeStep();
         } else {
            return this.options.getLayoutStrategy().getMin();
         }
      } else {
         return this.options.getLayoutStrategy().getMax();
      }
   }

   public final void addRange(ValueSeries series, int count) {
      for(int i = 0; i < count; ++i) {
         // A null value from the series is ignored by addToRange.
         this.addToRange(series.valueAt(i));
      }

   }

   public final void addToRange(TextRun5 tick) {
      if (tick != null) {
         int type = this.options.type;
         if (type != 0 && type != 1 && type != 2) {
            // Type 3 only keeps the smallest and the largest point
            if (type == 3 && (!this.options.hasValidMinimum() || !(tick.getValue() <= 0.0F))) {
               TextRun5 current = (TextRun5)this.pointSet.get(0);
               if (current == null || tick.getValue() < current.getValue()) {
                  this.pointSet.addEntry(0, tick, false);
               }

               current = (TextRun5)this.pointSet.get(1);
               if (current == null || tick.getValue() > current.getValue()) {
                  this.pointSet.addEntry(1, tick, false);
               }
            }
         } else {
            // Types 0, 1 and 2 keep one entry per tick order.
            this.pointSet.addEntry(tick.order, tick, false);
         }
      }

   }

   /**
    * Error bar type 0 adds both plus and minus bars, 2 adds only plus, and 1 adds only minus.
    * Bars are computed on first need.
    */
   public final void collectAll(ValueSeries series, ErrorBarSeries errorBars, int count) {
      this.addRange(series, count);
      if (errorBars != null) {
         int barKind = errorBars.barType;
         boolean addMinus = false;
         boolean addPlus;
         if (barKind != 0 && barKind != 2) {
            addPlus = false;
         } else {
            addPlus = true;
         }

         if (addPlus) {
            if (errorBars.plusBars == null) {
               errorBars.computeBars();
            }

            this.addRange(errorBars.plusBars, count);
         }

         if (errorBars.barType == 0 || errorBars.barType == 1) {
            addMinus = true;
         }

         if (addMinus) {
            if (errorBars.minusBars == null) {
               errorBars.computeBars();
            }

            this.addRange(errorBars.minusBars, count);
         }

      }
   }

   /**
    * The ticks between the points, as resolveTicks computes them.
    */
   public final TextRun5[] getTicks() {
      return this.resolveTicks();
   }

   public final TextRun5[] resolveTicks() {
      if (this.tickPoints == null) {
         TextRun5[] allPoints = this.getPoints();
         int i = 0;
         TextRun5 firstPoint = allPoints[0];
         // Type 1, and type 0 whose first point is whitespace, use the points themselves as ticks;
         // other cases subdivide the span evenly.
         if (this.options.type != 1 && (this.options.type != 0 || !firstPoint.isWhitespace())) {
            double step = this.options.getMinorUnit();
            // This needs at least two points. Without a minor unit, the step is the gap between
            // the first two points divided by 2 for type 0 or by 5 otherwise. The step is then
            // raised to at least 1/100 of that gap, so a gap of 10 gives a step of 2 on a type 3
            // axis.
            double gapOrIndex = (double)Math.abs(this.getPoints()[1].getValue() - this.getPoints()[0].getValue());
            double minorStep = step;
            double divisorOrMinStep;
            if (Double.isNaN(step)) {
               if (this.options.type == 0) {
                  divisorOrMinStep = 2.0D;
               } else {
                  divisorOrMinStep = 5.0D;
               }

               Double.isNaN(gapOrIndex);
               minorStep = gapOrIndex / divisorOrMinStep;
            }

            Double.isNaN(gapOrIndex);
            divisorOrMinStep = gapOrIndex / 100.0D;
            step = minorStep;
            if (minorStep < divisorOrMinStep) {
               step = divisorOrMinStep;
            }

            double span = (double)this.getSpan();
            Double.isNaN(span);
            // The rounded span divided by the step gives the step count: span 10 with step 2 gives
            // 5 steps, so 6 ticks from getFirst upward.
            int stepCount = (int)MathUtil2.round(span / step);
            this.tickPoints = new TextRun5[stepCount + 1];

            while(i <= stepCount) {
               double start = (double)this.getFirst();
               Double.isNaN(start);
               gapOrIndex = (double)i;
               Double.isNaN(gapOrIndex);
               this.tickPoints[i] = new CssLength2(i, gapOrIndex * step + start, this.options.getTitleText(), this.options.getScaleFactor());
               ++i;
            }
         } else {
            this.tickPoints = this.getPoints();
         }
      }

      return this.tickPoints;
   }

   public final String resolveTitle(TextRun5[] ticks) {
      String title = this.options.getTitleText();
      boolean titleVisible;
      if (this.options.getTitleModel() != null && this.options.getTitleModel().visible) {
         titleVisible = true;
      } else {
         titleVisible = false;
      }

      String result = title;
      // With no ticks the title text is returned unchanged.
      if (ticks.length > 0) {
         result = "";
         CssLength2 unitTick;
         // The unit starts as the unit of the first tick when that tick is a CssLength2. The last
         // tick's unit replaces it only when it is non-empty and equal to the title.
         if (CssLength2.class.isInstance(ticks[0])) {
            unitTick = (CssLength2)ticks[0];
         } else {
            unitTick = null;
         }

         if (unitTick != null) {
            result = unitTick.unit;
         }

         String lastUnit;
         if (CssLength2.class.isInstance(ticks[ticks.length - 1])) {
            unitTick = (CssLength2)ticks[ticks.length - 1];
         } else {
            unitTick = null;
         }

         if (unitTick != null) {
            lastUnit = unitTick.unit;
         } else {
            lastUnit = "";
         }

         String unit = result;
         if (StringUtil.hasText(lastUnit)) {
            unit = result;
            if (MessageFormatter.equal(lastUnit, title)) {
               unit = lastUnit;
            }
         }

         result = title;
         // The unit replaces the title when the title is the general format, or when the unit is
         // not general and the axis title is visible.
         if (FormatName.isGeneral(title) || !FormatName.isGeneral(unit) && titleVisible) {
            result = unit;
         }
      }

      return result;
   }

   public float adjust(float value) {
      return value;
   }

   public abstract float computeStep();

   public abstract TextRun5[] filter(TextRun5[] candidates);

   public final int countVisiblePoints() {
      if (this.visibleCount < 0) {
         this.visibleCount = 0;
         TextRun5[] all = this.getPoints();
         int count = all.length;

         for(int i = 0; i < count; ++i) {
            // Counts the points for which isWrappable holds; the count is cached after the first
            // call.
            if (all[i].isWrappable()) {
               ++this.visibleCount;
            }
         }
      }

      return this.visibleCount;
   }

   public final int countNonZeroPoints() {
      if (this.nonZeroCount < 0) {
         this.nonZeroCount = 0;
         TextRun5[] all = this.getPoints();
         int count = all.length;

         for(int i = 0; i < count; ++i) {
            if (all[i].type != 0) {
               ++this.nonZeroCount;
            }
         }

         // At least 2 is reported even when fewer points have a non-zero type.
         this.nonZeroCount = Math.max(2, this.nonZeroCount);
      }

      return this.nonZeroCount;
   }

   public float getSpan() {
      // Absolute distance between the first and last sorted points.
      return Math.abs(this.getLast() - this.getFirst());
   }

   public final TextRun5[] getPoints() {
      if (this.points == null) {
         TextRun5[] sorted = new TextRun5[this.pointSet.size()];
         int i = 0;

         for(Iterator it = this.pointSet.values().iterator(); it.hasNext(); ++i) {
            sorted[i] = (TextRun5)it.next();
         }

         // Sorting uses TextRun5's natural ordering; filter may return a different array than the
         // one sorted here, and that is what gets cached.
         Arrays.sort(sorted);
         this.points = this.filter(sorted);
      }

      return this.points;
   }
}
