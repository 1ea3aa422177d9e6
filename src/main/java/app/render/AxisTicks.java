/*
 * Works out the bounds, step and labels of a numeric chart axis. filter reads explicit scaling
 * bounds and a major unit from options, or else the first and last run values, and adjusts the
 * bounds. It picks a step of 2, 5 or 10 times a power of ten and snaps the bounds to step
 * multiples with floorToStep and ceilToStep. It then builds one label per tick and measures them
 * against the plot area; when they do not fit, it grows the step and retries, up to four attempts.
 * The public fields hold this state between steps, and isSingleTickRange reads them, so its answer
 * depends on where in filter it is called.
 */
package app.render;

import app.core.MathUtil;
import app.core.MathUtil2;

public final class AxisTicks extends SeriesScale {
   /**
    * True when the bound is given in the scaling options or was set by filter itself; a true flag
    * keeps the rounding in filter from moving that bound.
    */
   public boolean minIsAuto;
   public boolean maxIsAuto;
   public double minValue;
   public double maxValue;
   public double tickStep;
   public boolean hasInterval;
   /**
    * Bounds as first read in filter, kept while minValue and maxValue are adjusted.
    */
   public double rawMin;
   public double rawMax;

   /**
    * True only when neither bound is flagged, the raw range is non-zero, and the data sits in a
    * narrow band on one side of zero: a positive min with max at most 1.2 times it, or a negative
    * max with min at least 1.2 times it. Example: 100 to 115 qualifies since 115 ≤ 120; 100 to 130
    * does not.
    */
   public final boolean isSingleTickRange() {
      boolean fixed = this.minIsAuto || this.maxIsAuto;
      if(!fixed) {
         if(!MathUtil.isZero(this.rawMax - this.rawMin)) {
            double min = this.minValue;
            if(min > 0.0D) {
               if(this.maxValue <= min * 1.2D) {
                  return true;
               }
            }

            double max = this.maxValue;
            if(max < 0.0D) {
               return this.minValue >= max * 1.2D;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   // Rounds the minimum down to a multiple of the step, keeping a margin that grows with the tick count.
   public static double floorToStep(double min, double max, double step, boolean tight) {
      double margin = 0.0D;
      // Truncates toward zero, then moves one step up when min has a positive remainder; the loop
      // below walks down past min minus the margin. Example: min 23, max 87, step 10 gives 30,
      // margin 10 × (7 × 0.0475 + 0.0058) ≈ 3.38, and the loop stops at 10; with tight it stops at
      // 20.
      double result = (double)((int)(min / step)) * step;
      if(min % step > 0.0D) {
         if(min > 0.0D) {
            result += step;
         } else {
            result -= step;
         }
      }

      if(!tight) {
         double other;
         // When both bounds share a sign the margin counts the ticks up to max, otherwise up to
         // zero.
         if(min * max >= 0.0D) {
            other = max;
         } else {
            other = 0.0D;
         }

         double count = (double)(Math.abs((int)((other - min) / step)) + 1);
         margin = step * (count * 0.0475D + 0.0058D);
      }

      while(result > min - margin) {
         result -= step;
      }

      // A min at zero is returned as is, so the axis keeps starting exactly at zero.
      if(MathUtil.isZero(min)) {
         return min;
      }

      return result;
   }

   // Rounds the maximum up to a multiple of the step, keeping a margin that grows with the tick count.
   public static double ceilToStep(double min, double max, double step, boolean tight) {
      double margin = 0.0D;
      // Example: max 87, min 23, step 10 truncates to 80, drops to 70 for the positive remainder,
      // then the loop climbs past 87 plus the 3.38 margin to 100; with tight it stops at 90.
      double result = (double)((int)(max / step)) * step;
      if(max % step > 0.0D) {
         if(max < 0.0D) {
            result += step;
         } else {
            result -= step;
         }
      }

      if(!tight) {
         double other;
         if(max * min >= 0.0D) {
            other = min;
         } else {
            other = 0.0D;
         }

         double count = (double)(Math.abs((int)((max - other) / step)) + 1);
         margin = step * (count * 0.0475D + 0.0058D);
      }

      while(result < max + margin) {
         result += step;
      }

      return result;
   }

   public AxisTicks(ChartAxis axis) {
      super(axis);
   }

   @Override
   public final float computeStep() {
      // Example: first 5, last 20 gives 5; first -20, last -5 gives -5; first -3, last 8 gives 0.
      return this.getLast() <= 0.0F?this.getLast():(this.getFirst() >= 0.0F?this.getFirst():0.0F);
   }

   @Override
   public final TextRun5[] filter(TextRun5[] runs) {
      // A bound is flagged when scaling gives it; an unflagged bound is read from the first or
      // last run, so runs must then be non-empty.
      this.minIsAuto = !Double.isNaN(this.options.getScaling().min);
      this.maxIsAuto = !Double.isNaN(this.options.getScaling().max);
      this.hasInterval = !Double.isNaN(this.options.getMajorUnit());
      this.minValue = this.minIsAuto ? this.options.getScaling().min : runs[0].getValue();
      double value;
      if(this.maxIsAuto) {
         value = this.options.getScaling().max;
      } else {
         value = runs[runs.length - 1].getValue();
      }

      this.maxValue = value;
      this.rawMax = value;
      this.rawMin = this.minValue;
      // On a reversed axis a max of exactly 1 is also flagged, so later rounding leaves it at 1.
      if(this.options.reversed && MathUtil.isEqualDouble(value, 1.0D)) {
         this.maxIsAuto = true;
      }

      // An unflagged positive min outside a narrow range drops to zero, or, with both a major unit
      // and a scaling max, to that max minus its whole units rounded up. Example: max 47, unit 10
      // gives 47 - 50 = -3.
      if(!this.minIsAuto && this.minValue > 0.0D && !this.isSingleTickRange()) {
         if(!Double.isNaN(this.options.getMajorUnit()) && !Double.isNaN(this.options.getScaling().max)) {
            value = this.options.getScaling().max;
            double steps = Math.abs(Math.ceil(this.options.getScaling().max / this.options.getMajorUnit()));
            value -= this.options.getMajorUnit() * steps;
         } else {
            value = 0.0D;
         }

         this.minValue = value;
         this.minIsAuto = true;
      }

      // Mirror case for a negative maximum. Example: min -47, unit 10 gives -47 + 50 = 3.
      if(!this.maxIsAuto && this.maxValue < 0.0D && !this.isSingleTickRange()) {
         if(!Double.isNaN(this.options.getMajorUnit()) && !Double.isNaN(this.options.getScaling().min)) {
            value = this.options.getScaling().min;
            double steps = Math.abs(Math.floor(this.options.getScaling().min / this.options.getMajorUnit()));
            value += this.options.getMajorUnit() * steps;
         } else {
            value = 0.0D;
         }

         this.maxValue = value;
         this.maxIsAuto = true;
      }

      // Equal bounds would give a zero range, so the bound nearer zero moves to zero: 5 and 5
      // become 0 to 5, and -5 and -5 become -5 to 0.
      if(MathUtil.isEqualDouble(this.minValue, this.maxValue)) {
         if(this.minValue >= 0.0D) {
            this.minValue = 0.0D;
            this.minIsAuto = true;
         } else {
            this.maxValue = 0.0D;
            this.maxIsAuto = true;
         }
      }

      // On a hidden axis a min between 0 and 1 is rounded up to two decimals, e.g. 0.123 becomes
      // 0.13.
      if(this.options.hidden) {
         value = this.minValue;
         if(value < 1.0D && value > 0.0D) {
            double scale = Math.pow(10.0D, 2.0D);
            this.minValue = MathUtil2.ceil(value * scale) / scale;
            this.minIsAuto = true;
         }
      }

      // Both bounds at zero become 0 to 1 with every flag set.
      if(MathUtil.isZero(this.maxValue) && MathUtil.isZero(this.minValue)) {
         this.maxValue = 1.0D;
         this.maxIsAuto = true;
         this.minIsAuto = true;
      }

      double computedStep;
      computeStep: {
         if(this.hasInterval) {
            // An explicit unit passes through float and keeps float precision, e.g. 0.1 becomes
            // about 0.10000000149.
            computedStep = (double)((float)this.options.getMajorUnit());
         } else {
            double min = this.minValue;
            double max = this.maxValue;
            boolean snapExact;
            // snapExact lets a range whose mantissa is exactly 1, 2 or 5 split into ten equal
            // steps.
            if(this.maxIsAuto) {
               snapExact = true;
            } else if(this.options.crossesAtMax && !this.options.minorVisible) {
               snapExact = true;
            } else {
               snapExact = false;
            }

            double range = Math.abs(max - min);
            int exponent = (int)Math.log10(range);
            // For a range below 1 this product is always below 1, so the exponent ends one below
            // the truncated log; e.g. range 0.5 gives exponent -1 and mantissa 5.
            if(Math.pow(10.0D, (double)exponent) * range < 1.0D) {
               --exponent;
            }

            if(exponent < 0) {
               // Rounding to one digit past the exponent clears float noise before the mantissa
               // tests.
               range = MathUtil2.round(range, Math.abs(exponent) + 1);
            }

            double magnitude = Math.pow(10.0D, (double)exponent);
            double mantissa = range / magnitude;
            if(snapExact) {
               if(MathUtil.isEqualDouble(mantissa, 1.0D) || MathUtil.isEqualDouble(mantissa, 2.0D)) {
                  computedStep = range / 10.0D;
                  break computeStep;
               }

               if(MathUtil.isEqualDouble(mantissa, 5.0D)) {
                  computedStep = range / 10.0D;
                  break computeStep;
               }
            }

            // Example: range 64 gives magnitude 10 and mantissa 6.4, so step 10; range 35 gives
            // mantissa 3.5, so step 5. A mantissa of 10 or more, as range 0.1 yields, falls to
            // range / 10.
            if(mantissa >= 1.0D && mantissa < 2.0D) {
               computedStep = magnitude / 10.0D * 2.0D;
            } else if(mantissa >= 2.0D && mantissa < 5.0D) {
               computedStep = magnitude / 10.0D * 5.0D;
            } else if(mantissa >= 5.0D && mantissa < 10.0D) {
               computedStep = magnitude / 10.0D * 10.0D;
            } else {
               computedStep = range / 10.0D;
            }
         }
      }

      this.tickStep = computedStep;
      // A narrow range gets room below positive data or above negative data: two steps, or with an
      // explicit unit, half the range counted in steps and truncated. The room is zero when the
      // axis is not on a vertical edge and its crossing axis has type 3.
      if(this.isSingleTickRange()) {
         int padding;
         if(this.hasInterval) {
            padding = (int)Math.abs((this.maxValue - this.minValue) / (this.tickStep * 2.0D));
         } else {
            padding = 2;
         }

         if(!this.options.isVerticalEdge() && this.options.getCrossingAxis().type == 3) {
            padding = 0;
         }

         double max = this.maxValue;
         if(max < 0.0D) {
            this.maxValue = this.tickStep * (double)padding + max;
         } else {
            this.minValue -= this.tickStep * (double)padding;
         }
      }

      String format = this.resolveTitle(runs);
      TextRun5[] labels = null;

      // Try up to four steps, growing the step whenever the labels do not fit.
      for(int attempt = 0; attempt < 4; ++attempt) {
         // The first attempt keeps a margin around the data unless the axis crosses at max, and
         // retries snap tight; bounds rounded in one attempt carry into the next.
         boolean tight = attempt != 0 || this.options.crossesAtMax;
         // For negative data max is snapped first and min against it, otherwise min first; a
         // narrow range snaps from the raw bound with a margin.
         if(this.rawMax < 0.0D) {
            if(this.maxIsAuto) {
               value = this.maxValue;
            } else {
               value = ceilToStep(this.minValue, this.maxValue, this.tickStep, tight);
            }

            this.maxValue = value;
            if(!this.minIsAuto) {
               if(this.isSingleTickRange()) {
                  this.minValue = floorToStep(this.rawMin, this.maxValue, this.tickStep, false);
               } else {
                  this.minValue = floorToStep(this.minValue, this.maxValue, this.tickStep, tight);
               }
            }
         } else {
            this.minValue = this.minIsAuto ? this.minValue : floorToStep(this.minValue, this.maxValue, this.tickStep, tight);
            if(!this.maxIsAuto) {
               if(this.isSingleTickRange()) {
                  this.maxValue = ceilToStep(this.minValue, this.rawMax, this.tickStep, false);
               } else {
                  this.maxValue = ceilToStep(this.minValue, this.maxValue, this.tickStep, tight);
               }
            }
         }

         // With crossing at max, an unflagged axis whose raw max is at most one step ends exactly
         // at that step.
         if(!this.maxIsAuto && this.options.crossesAtMax) {
            double step = this.tickStep;
            if(this.rawMax <= step) {
               this.maxValue = step;
            }
         }

         // Ticks include both ends: 10 to 100 with step 10 gives 9 + 1 = 10.
         int count = (int)MathUtil2.ceil(Math.abs(this.maxValue - this.minValue) / this.tickStep) + 1;
         checkFit: {
            // Over 11 ticks still builds labels when the data straddles zero, the range is narrow,
            // the axis is reversed, or any unit or scaling bound is set.
            if(count > 11) {
               boolean keepStep;
               if((!(this.rawMin < 0.0D) || !(this.rawMax > 0.0D)) && !this.isSingleTickRange() && !this.options.reversed && Double.isNaN(this.options.getMajorUnit()) && Double.isNaN(this.options.getScaling().max) && Double.isNaN(this.options.getScaling().min)) {
                  keepStep = false;
               } else {
                  keepStep = true;
               }

               // Too many ticks on a fully automatic axis: go straight to a coarser step.
               if(!keepStep) {
                  break checkFit;
               }
            }

            // On a first, non-tight pass with over 10 ticks, an unflagged bound whose gap to the
            // data is non-zero and at most 0.4 step moves out one step, e.g. max 100 over data 96
            // with step 10 becomes 110; count is then recomputed.
            if(count > 10 && !tight) {
               double maxGap = Math.abs(this.maxValue - this.rawMax);
               double minGap = Math.abs(this.minValue - this.rawMin);
               boolean growMax = !MathUtil.isZero(maxGap) && maxGap / this.tickStep <= 0.4D && !this.maxIsAuto;
               boolean growMin = !MathUtil.isZero(minGap) && minGap / this.tickStep <= 0.4D && !this.minIsAuto;
               this.maxValue += growMax ? this.tickStep : 0.0D;
               this.minValue -= growMin ? this.tickStep : 0.0D;
               count = (int)MathUtil2.ceil(Math.abs(this.maxValue - this.minValue) / this.tickStep) + 1;
            }

            labels = new TextRun5[count];
            double unit = this.tickStep;
            int decimals;
            // decimals is the number of places the step needs, capped at 9: step 0.25 scales to
            // 2.5 then 25, giving 2; a whole step gives 0.
            countDecimals: {
               if(unit >= 1.0D) {
                  double whole = (double)((int)unit);
                  if(MathUtil.isZero(unit - whole)) {
                     decimals = 0;
                     break countDecimals;
                  }
               }

               double scaled = unit;
               for(decimals = 0; !MathUtil.isEqualDouble(scaled, MathUtil2.ceil(scaled)) && decimals < 9; ++decimals, scaled = Math.pow(10.0D, (double)decimals) * unit) {
               }
            }

            for(int index = 0; index < count; ++index) {
               double min = this.minValue;
               // Rounding to that many places clears error from step × index, so 0.1 × 3 gives 0.3
               // rather than 0.30000000000000004.
               double tickValue = MathUtil2.round(this.tickStep * (double)index + min, decimals);
               double displayScale = this.options.getScaleFactor();
               labels[index] = new CssLength2(index, tickValue, format, displayScale);
            }

            // With an explicit unit or visible minor ticks the labels are kept without measuring.
            if(this.hasInterval) {
               return labels;
            }

            ChartAxis axisInfo = this.options;
            if(axisInfo.minorVisible) {
               return labels;
            }

            double available = axisInfo.isVerticalEdge() ? axisInfo.plotArea.height : axisInfo.plotArea.width;
            // Both running maxima start at one tick-mark line height and grow with each laid-out
            // label.
            float maxWidth = FormatUtils.getLineHeight(axisInfo.getTickMarks(), axisInfo.context);
            StyledNode4 font = axisInfo.context.cursor.getTextDefaults().defaultStyle;
            PropertyHolder color = axisInfo.context.cursor.getTextDefaults().paragraphFormat;
            float areaWidth = axisInfo.plotArea.width;
            BaseTileProvider effect = axisInfo.context.cursor.getDefaultProvider();
            float maxHeight = maxWidth;

            for(int index = 0; index < count; ++index) {
               TextNode2 text = FormatUtils.splitLines(labels[index].getText());
               StyleSetCopy tickMarks = axisInfo.getTickMarks();
               Border border = axisInfo.getBorder();
               PositionedShape shape = PositionedShape.create(text, new RenderState(tickMarks, border, font, color, effect, areaWidth), axisInfo.context, true);
               maxWidth = Math.max(shape.bounds.width, maxWidth);
               maxHeight = Math.max(shape.bounds.height, maxHeight);
            }

            LayoutMetrics3 metrics;
            boolean reserveTitle;
            // Title padding is reserved unless the axis is on a vertical edge with axis metrics
            // whose sizeMode is not 1; a non-first series off the vertical edge also adds two
            // spacings and the widest label.
            if(axisInfo.isVerticalEdge() && (metrics = axisInfo.scaleInfo.axis) != null && metrics.sizeMode != 1) {
               reserveTitle = false;
            } else {
               reserveTitle = true;
            }

            float padding = 0.0F;
            if(reserveTitle) {
               padding = FormatUtils.getLineHeight(new StyleSetCopy(), axisInfo.context) + 153000.0F;
               if(!axisInfo.isFirstSeries() && !axisInfo.isVerticalEdge()) {
                  padding += axisInfo.context.cursor.defaultSpacing * 2.0F + maxWidth;
               }
            }

            double needed;
            // Labels line up along the axis, so the need is the largest label extent times count,
            // plus padding.
            if(axisInfo.isVerticalEdge()) {
               needed = maxHeight * count + padding;
            } else {
               needed = maxWidth * count + padding;
            }

            Duration rotation = (Duration)axisInfo.getTickMarks().getFrameOrDefault().getProperty(8);
            // Math.cos takes radians, so the rotation value is used as an angle in radians.
            if(!axisInfo.isVerticalEdge() && rotation != null && !MathUtil.isZero(rotation.toText())) {
               // Rotated labels only take their projected length.
               needed = (needed - (double)padding) * Math.cos(rotation.toText());
            }

            if(available >= needed) {
               return labels;
            }
         }

         // The labels did not fit, so the step moves along 1, 2, 5, 10 by its leading digit, e.g.
         // 20 becomes 50 and 50 becomes 100, and the loop retries.
         double current = this.tickStep;
         double magnitude = Math.pow(10.0D, (double)((int)Math.floor(Math.log10(current))));
         int leading = (int)(current / magnitude);
         this.tickStep = leading == 1 ? magnitude * 2.0D : (leading == 2 ? magnitude * 5.0D : magnitude * 10.0D);
      }

      // After four attempts the last labels are returned even if they did not fit; labels is null
      // when every attempt left through the too-many-ticks break.
      return labels;
   }
}
