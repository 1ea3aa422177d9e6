/*
 * Lays out the plot area of a two-axis chart. It measures tick labels on both axes to size the
 * left, right, top and bottom margins and picks a wrap width, label step or rotation for
 * start-axis labels. It maps data values to positions and emits axis lines, tick marks, gridlines,
 * labels and an optional table of series text into the owner's current box. Positions pass between
 * methods as longs holding two floats. measure runs prepareLayout for the end-axis margins, then
 * layoutLabels for the start-axis margins, then auto-scale and table adjustments, then clamps. The
 * box builders and onStart read the margins, minOffset, fontSize and labelRun that measure leaves
 * behind.
 */
package app.render;

import app.util.Helpers;
import app.core.AffineTransform;
import app.core.CloneableDictionary;
import app.core.DateParseHelper;
import app.core.MathUtil;
import app.core.MathUtil2;
import app.core.MessageFormatter;
import app.core.RegexPattern;
import app.core.Rect2;
import app.core.StringUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;
import doc.util.Strings;

public class SeriesLayout extends LayoutSegment {
   /**
    * Widest and tallest end-axis label as a packed float pair; prepareLayout fills it only while
    * Strings.isUnset reports it unset, so later calls reuse the first measurement.
    */
   public long cachedWidth = 0L;
   /**
    * Packed label size from maxLabelWidth(startOffset()), filled lazily by getLabelStep;
    * labelSpacing compares the float in its low 32 bits against the available diagonal room.
    */
   public long cachedHeight = 0L;
   /**
    * Character limit passed to wrapText and measureWidth for start-axis labels; labelSpacing can
    * lower it through Math.min but nothing here raises it again.
    */
   public int fontSize = 22;
   public ChartModel chart;
   /**
    * Stays null unless measure finds chart.series.format set; onStart draws the table only when it
    * is non-null, and createEndBox then suppresses start-axis labels if the layout is reversed.
    */
   public LineLayout4 labelRun;
   /**
    * Wrap width for start-axis labels, written by layoutLabels, tryFitLabels and the labelSpacing
    * path and read by addSegment, edgeOffset and labelSpacing.
    */
   public float minOffset;
   /**
    * The same source object cast to LayoutBox, so a DualSource that is not a LayoutBox fails here
    * with a ClassCastException.
    */
   public LayoutBox model;

   public SeriesLayout(ChartModel chart, DualSource source, LayoutContext context, Rect2 bounds, boolean locked) {
      // second() is passed before first(), so the superclass receives the pair in reversed order.
      super(source.second(), source.first(), context, bounds, locked);
      this.chart = chart;
      this.model = (LayoutBox)source;
      // Runs only after chart and model are assigned, so anything it reaches can already use them.
      this.commitLayout();
   }

   /**
    * Adds one gridline per tick (major) or per point (minor) of the axis; start and end are packed
    * endpoints spanning the other axis, and alongStart picks which coordinate comes from the point
    * and which from start and end.
    */
   public void addAxisLines(ChartAxis axis, long start, long end, boolean alongStart, boolean minor) {
      SeriesScale scale = axis.getLayoutStrategy();
      TextRun5[] points = minor ? scale.getPoints() : scale.getTicks();
      Border style = minor ? axis.getMinorGrid() : axis.getMajorGrid();

      for (TextRun5 point : points) {
         // The point's value is passed as both x and y; only the coordinate matching alongStart is
         // read below, so the other one is ignored.
         long position = this.computePoint(point.getValue(), point.getValue(), false);
         // With alongStart each line keeps the point's x and takes y from start and end, giving
         // lines parallel to the end axis; otherwise it keeps the point's y and takes x from start
         // and end.
         this.addPair(
            alongStart
               ? DateParseHelper.packFloats(Float.intBitsToFloat((int)position), DateParseHelper.highFloat(start))
               : DateParseHelper.packFloats(Float.intBitsToFloat((int)start), DateParseHelper.highFloat(position)),
            alongStart
               ? DateParseHelper.packFloats(Float.intBitsToFloat((int)position), DateParseHelper.highFloat(end))
               : DateParseHelper.packFloats(Float.intBitsToFloat((int)end), DateParseHelper.highFloat(position)),
            style,
            minor
         );
      }
   }

   @Override
   public final void addSegment(TextRun5 point, boolean alongEnd) {
      // An end-axis label (alongEnd) sits at the start axis's cross value in x and the point's
      // value in y; a start-axis label uses the point's value in x and the end axis's cross value
      // in y.
      float x = alongEnd ? this.startEdge.getLayoutStrategy().getCrossValue() : point.getValue();
      float y = alongEnd ? point.getValue() : this.endEdge.getLayoutStrategy().getCrossValue();
      ChartAxis axis;
      if (alongEnd) {
         axis = this.endEdge;
      } else {
         axis = this.startEdge;
      }

      long position = this.computePoint(x, y, false);
      // End-axis labels wrap to startOffset() with a fixed limit of 22 characters, while
      // start-axis labels use minOffset and the shared fontSize that labelSpacing may have
      // lowered.
      float width = alongEnd ? this.startOffset() : this.minOffset;
      int maxChars = alongEnd ? 22 : this.fontSize;
      PositionedShape label = point.layoutFitted(
         width,
         alongEnd ? Math.max(this.getFarSlotHeight(), FormatUtils.getLineHeight(axis.getTickMarks(), this.owner)) : 0.0F,
         maxChars,
         axis.getTickMarks(),
         axis.getBorder(),
         this.owner
      );
      float positionX;
      float labelY;
      float labelX;
      // Start-axis label: y is shifted by tick padding and x depends on the tick-label rotation
      // angle.
      if (!alongEnd) {
         positionX = Float.intBitsToFloat((int)position);
         float baseY = DateParseHelper.highFloat(position);
         float offsetY;
         // Inside labels sit one tick padding below the axis; outside labels move up by padding
         // plus their own height, e.g. padding 4, height 12 and base 100 give labelY 84.
         if (axis.isLabelInside()) {
            offsetY = this.startEdge.getTickPadding();
         } else {
            float labelHeight = label.bounds.height;
            offsetY = -(this.startEdge.getTickPadding() + labelHeight);
         }

         labelY = offsetY + baseY;
         double angle = this.startEdge.getTickMarks().getFormat().getRotation().getMinutes();
         double radians = this.startEdge.getTickMarks().getFormat().getRotation().toText();
         double halfLine = FormatUtils.getLineHeight(this.startEdge.getTickMarks(), this.owner) / 2.0F;
         // Horizontal nudge of half a line height scaled by the sine of the rotation, so a tilted
         // label's anchor edge lines up with the tick.
         float lift = (float)(Math.sin(radians) * halfLine);
         float slot;
         float offsetX;
         // Angles strictly between 0 and 90 anchor the label on the half-slot centre; outside
         // labels are moved left by their full width so their right end meets the tick.
         if (angle > 0.0 && angle < 90.0) {
            if (!axis.isLabelInside()) {
               slot = this.getHalfSlot() - label.bounds.width;
            } else {
               slot = this.getHalfSlot();
            }

            offsetX = slot + lift;
            labelX = positionX + offsetX;
         } else if (!(angle < 0.0) || !(angle > -90.0)) {
            offsetX = this.getHalfSlot() - label.bounds.width / 2.0F;
            labelX = positionX + offsetX;
         } else {
            // Angles strictly between -90 and 0 mirror the positive case: here inside labels are
            // moved back by their width.
            if (axis.isLabelInside()) {
               offsetX = this.getHalfSlot() - label.bounds.width - lift;
            } else {
               slot = this.getHalfSlot();
               offsetX = slot + lift;
            }

            labelX = positionX + offsetX;
         }
      } else {
         // End-axis label: vertically centred on the point, less the half-slot getLeftPadding, and
         // placed left or right of the axis by tick padding.
         positionX = Float.intBitsToFloat((int)position);
         float baseY = DateParseHelper.highFloat(position);
         // E.g. base 200, left padding 10 and label height 14 give labelY 200 - 10 - 7 = 183.
         labelY = -this.getLeftPadding() - label.bounds.height / 2.0F + baseY;
         float offsetX;
         if (axis.isLabelInside()) {
            float labelWidth = label.bounds.width;
            offsetX = -(this.endEdge.getTickPadding() + labelWidth);
         } else {
            offsetX = this.endEdge.getTickPadding();
         }

         labelX = positionX + offsetX;
      }

      long labelPosition = DateParseHelper.packFloats(labelX, labelY);
      // Moves the label's parent transform to the computed spot before attaching the shape, so the
      // label must be fully measured by this point.
      label.shape.parent.translate(Float.intBitsToFloat((int)labelPosition), DateParseHelper.highFloat(labelPosition));
      this.owner.currentBox().addChild(label.shape);
   }

   /**
    * Maps data values to a packed position: the low 32 bits hold x as float bits (read with
    * Float.intBitsToFloat((int)...)) and DateParseHelper.highFloat reads y. Snapping applies only
    * when snap is set, the start axis type is 0 or 1, and the adjusted x lies within [getFirst(),
    * getLast()]; otherwise x is used as given.
    */
   public final long computePoint(float x, float y, boolean snap) {
      // Snapping to the nearest point runs only for start-axis types 0 and 1 and only inside the
      // scale's first and last values.
      if (snap) {
         int type = this.startEdge.type;
         if (type == 1 || type == 0) {
            SeriesScale scale = this.startEdge.getLayoutStrategy();
            x = scale.adjust(x);
            if (!(x < scale.getFirst()) && !(x > scale.getLast())) {
               // binary search for the points around x, then snap to the nearer one
               int low = -1;
               int high = scale.points.length;

               // Keeps points[low] <= x < points[high], with -1 and length as sentinels, until the
               // two indices are adjacent.
               while (high - low > 1) {
                  double sum = low + high;
                  int middle = (int)MathUtil2.floor(sum / 2.0);
                  if (scale.points[middle].getValue() <= x) {
                     low = middle;
                     continue;
                  }

                  high = middle;
               }

               TextRun5[] points = scale.points;
               // Clamps the sentinels back into the array when x is at or beyond either end of the
               // points.
               if (high >= points.length) {
                  high = points.length - 1;
               }

               if (low < 0) {
                  low = 0;
               }

               // Chooses the nearer neighbour and, on a tie, the higher one; with points 0, 10,
               // 20, x = 14 snaps to 10 while x = 15 snaps to 20.
               x = (Math.abs(scale.points[high].getValue() - x) > Math.abs(scale.points[low].getValue() - x)
                     ? scale.points[low]
                     : scale.getPoints()[high])
                  .getValue();
            }
         }
      }

      // Offsets are taken from each axis's first value; a horizontal start axis is measured back
      // from the right edge, and a non-horizontal end axis is measured up from the bottom, before
      // the left and top margins are added.
      float offsetX = x - this.startEdge.getLayoutStrategy().getFirst();
      float offsetY = y - this.endEdge.getLayoutStrategy().getFirst();
      return DateParseHelper.packFloats(
         (this.startEdge.isHorizontalAxis() ? this.getWidth4() - this.scaleNear(offsetX) : this.scaleNear(offsetX)) + this.left,
         (this.endEdge.isHorizontalAxis() ? this.scaleFar(offsetY) : this.getHeight() - this.scaleFar(offsetY)) + this.top
      );
   }

   /**
    * Returns how far the outermost start-axis label overhangs the plot edge, with reverse choosing
    * the opposite end; it is 0 unless the start axis reports neither isVisible nor isBetweenTicks.
    */
   public final float edgeOffset(boolean reverse) {
      if (!this.startEdge.isVisible() && !this.startEdge.isBetweenTicks()) {
         int index = 0;
         boolean fromFirst = this.startEdge.isHorizontalAxis();
         if (reverse) {
            fromFirst = !fromFirst;
         }

         if (!fromFirst) {
            index = this.startEdge.getLayoutStrategy().getPoints().length - 1;
         }

         // Begins at the first point, or at the last one when fromFirst is false, and then steps
         // inward past points whose type is 0.
         TextRun5 point = this.startEdge.getLayoutStrategy().getPoints()[index];
         // skip points of type 0 from the chosen end
         if (fromFirst) {
            for (;
               point.type == 0 && index < this.startEdge.getLayoutStrategy().getPoints().length;
               point = this.startEdge.getLayoutStrategy().getPoints()[index], index++
            ) {
            }
         } else {
            for (; point.type == 0 && index >= 0; point = this.startEdge.getLayoutStrategy().getPoints()[index], index--) {
            }
         }

         // Measured with the current minOffset and fontSize, so the result changes after
         // labelSpacing or tryFitLabels alter them.
         long size = point.measureWidth(this.minOffset, this.fontSize, this.startEdge.getTickMarks(), this.owner);
         double angle = this.startEdge.getTickMarks().getFormat().getRotation().getMinutes();
         // A positive tilt overhangs on one side only, chosen by whether isLabelInside equals
         // reverse; when isFirstSeries is set, half a near slot is taken off to match the
         // half-slot shift labels get.
         if (angle > 0.0 && angle < 90.0) {
            if (this.startEdge.isLabelInside() == reverse) {
               return 0.0F;
            } else {
               return this.startEdge.isFirstSeries()
                  ? Float.intBitsToFloat((int)size) - this.getNearSlotHeight() / 2.0F
                  : Float.intBitsToFloat((int)size);
            }
         } else if (angle < 0.0 && angle > -90.0) {
            if (this.startEdge.isLabelInside() == reverse) {
               return this.startEdge.isFirstSeries()
                  ? Float.intBitsToFloat((int)size) - this.getNearSlotHeight() / 2.0F
                  : Float.intBitsToFloat((int)size);
            } else {
               return 0.0F;
            }
         } else if (this.startEdge.isFirstSeries()) {
            return 0.0F;
         } else {
            return Float.intBitsToFloat((int)size) / 2.0F;
         }
      } else {
         return 0.0F;
      }
   }

   /**
    * Returns fallback when gap/overlap is at most range/total, otherwise scales gap by 1 -
    * range/total. E.g. gap 90, overlap 300, range 20, total 100 gives ratio 0.2; since 0.3 > 0.2
    * the result is 72, while gap 30 gives 0.1 and returns fallback.
    */
   public static float adjustForOverlap(float gap, float overlap, float range, float total, float fallback) {
      float ratio = range / total;
      if (gap / overlap <= ratio) {
         return fallback;
      } else {
         return (1.0F - ratio) * gap;
      }
   }

   @Override
   public final int getTokenType() {
      return 1;
   }

   @Override
   public final long getEndOffset() {
      return this.computePoint(
         this.startEdge.getLayoutStrategy().resolveMin(), this.endEdge.getLayoutStrategy().resolveMin(), false
      );
   }

   /**
    * Height per gap between end-axis points: two points yield the full height, five yield a
    * quarter.
    */
   public final float getFarSlotHeight() {
      return this.getHeight() / (float)(this.endEdge.getLayoutStrategy().getPoints().length - 1);
   }

   /**
    * Distance from resolveMin to the far end of the end-axis scale, whose far end is getLast when
    * the axis is horizontal and getFirst otherwise; measure uses it as the range for
    * adjustForOverlap.
    */
   public final float getFarSpan() {
      float last;
      float first;
      if (this.endEdge.isHorizontalAxis()) {
         last = this.endEdge.getLayoutStrategy().getLast();
         first = this.endEdge.getLayoutStrategy().resolveMin();
      } else {
         last = this.endEdge.getLayoutStrategy().resolveMin();
         first = this.endEdge.getLayoutStrategy().getFirst();
      }

      return Math.abs(last - first);
   }

   /**
    * Half a start-axis slot when isFirstSeries is set, so labels and positions move to slot
    * centres; 0 otherwise.
    */
   public final float getHalfSlot() {
      return this.startEdge.isFirstSeries() ? this.getNearSlotHeight() / 2.0F : 0.0F;
   }

   public final float getLeftPadding() {
      return this.endEdge.isFirstSeries() ? this.getFarSlotHeight() / 2.0F : 0.0F;
   }

   /**
    * Chooses how many points lie between start-axis labels, in priority order: an explicit tick
    * count, an explicit major unit giving 1, no rotation property giving countLines, a nonzero
    * rotation, then the flat case.
    */
   public final int getLabelStep() {
      if (this.startEdge.getTickCount() > 0) {
         return this.startEdge.getTickCount();
      } else if (!Double.isNaN(this.startEdge.getMajorUnit())) {
         return 1;
      } else {
         Duration rotation = (Duration)this.startEdge.getTickMarks().getFormat().getProperty(8);
         if (rotation == null) {
            return FormatUtils.countLines(this.getSlotWidth(), this.startEdge.getTickMarks(), this.owner);
         } else if (!MathUtil.isZero(rotation.getMinutes())) {
            // The line height is divided by |sin| of the rotation to get the space a tilted line
            // takes along the axis; e.g. 12 at sin 0.5 becomes 24, and with slot width 22 the
            // overflow is about 0.09, so 1 is returned.
            float lineHeight = FormatUtils.getLineHeight(this.startEdge.getTickMarks(), this.owner);
            float sine = (float)Math.abs(Math.sin(rotation.toText()));
            if (sine > 0.0F) {
               lineHeight /= sine;
            }

            double overflow = (lineHeight - this.getSlotWidth()) / this.getSlotWidth();
            if (overflow > 0.0 && overflow < 0.1) {
               return 1;
            } else {
               return FormatUtils.countSteps(this.getSlotWidth(), lineHeight);
            }
         } else {
            float slotWidth = this.getSlotWidth();
            // Measured once at the startOffset() width and reused; labelSpacing also reads this
            // cached value.
            if (Strings.isUnset(this.cachedHeight)) {
               this.cachedHeight = this.maxLabelWidth(this.startOffset());
            }

            return FormatUtils.countSteps(slotWidth, Float.intBitsToFloat((int)this.cachedHeight));
         }
      }
   }

   /**
    * Divides by all points less one, unlike getSlotWidth, which only counts points reported by
    * countNonZeroPoints.
    */
   public final float getNearSlotHeight() {
      return this.getWidth4() / (float)(this.startEdge.getLayoutStrategy().getPoints().length - 1);
   }

   public final float getSlotWidth() {
      return this.getWidth4() / (float)(this.startEdge.getLayoutStrategy().countNonZeroPoints() - 1);
   }

   /**
    * Mirror of getFarSpan for the start axis, used by measure when the end axis is auto-scaled.
    */
   public final float getVerticalSpan() {
      float last;
      float first;
      if (this.startEdge.isHorizontalAxis()) {
         last = this.startEdge.getLayoutStrategy().getLast();
         first = this.startEdge.getLayoutStrategy().resolveMin();
      } else {
         last = this.startEdge.getLayoutStrategy().resolveMin();
         first = this.startEdge.getLayoutStrategy().getFirst();
      }

      return Math.abs(last - first);
   }

   /**
    * Treats two labels as similar when MessageFormatter.matches accepts them, or when they have
    * equal length and splitting both after each whitespace gives pieces of equal lengths in order.
    */
   public static boolean isSimilarLabel(String first, String second) {
      if (MessageFormatter.matches(first, second)) {
         return true;
      } else if (first.length() != second.length()) {
         return false;
      } else {
         // build the split pattern, widening \w to a Unicode-aware word class
         int capacity = 7;
         // Reserves 100 extra characters per backslash in the source pattern, so its single
         // backslash gives a capacity of 107.
         for (int index = 0; index < 7; index++) {
            if ("(?<=\\s)".charAt(index) == '\\') {
               capacity += 100;
            }
         }

         StringBuffer buffer = new StringBuffer(capacity);
         boolean escaped = false;

         for (int index = 0; index < 7; index++) {
            int codePoint = "(?<=\\s)".codePointAt(index);
            if ("(?<=\\s)".codePointAt(index) > 65535) {
               index++;
            }

            // Copies ordinary characters; after an escape, a doubled backslash stays escaped, the
            // word class is widened, and other escapes go through Helpers.appendEscaped.
            if (!escaped) {
               if (codePoint == 92) {
                  escaped = true;
               } else {
                  buffer.append(Character.toChars(codePoint));
               }
            } else {
               String replacement;
               if (codePoint == 92) {
                  replacement = "\\\\";
                  buffer.append(replacement);
               } else if (codePoint != 119) {
                  Helpers.appendEscaped(buffer, '\\', codePoint);
               } else {
                  replacement = "[\\pL\\pM\\p{Nd}\\p{Nl}\\p{Pc}[\\p{InEnclosedAlphanumerics}&&\\p{So}]]";
                  buffer.append(replacement);
               }

               escaped = false;
            }
         }

         // A dangling backslash at the end is written back out unchanged.
         if (escaped) {
            buffer.append('\\');
         }

         Pattern pattern = RegexPattern.compile(buffer.toString(), 0x20 | 0x20);
         String[] firstParts = pattern.split(first);
         String[] secondParts = pattern.split(second);
         // E.g. "ab cd" and "xy zw" both split into pieces of 3 and 2, so they match; "ab cde" and
         // "abc de" split into 3,3 and 4,2, so they do not.
         if (firstParts.length != secondParts.length) {
            return false;
         } else {
            for (int index = 0; index < firstParts.length; index++) {
               if (firstParts[index].length() != secondParts[index].length()) {
                  return false;
               }
            }

            return true;
         }
      }
   }

   /**
    * Returns a wrap width for tilted start-axis labels, based on a square of side side whose
    * diagonal is side times root 2, less the ellipsis width.
    */
   public final float labelSpacing() {
      float halfCharWidth = FormatUtils.measureText("iW", this.startEdge.getTickMarks(), this.owner) / 2.0F;
      float ellipsisWidth = FormatUtils.measureText("...", this.startEdge.getTickMarks(), this.owner);
      float side;
      if (this.locked) {
         // Locked layouts measure from the bounds' right edge to the owner's width; unlocked ones
         // use half the bounds height.
         side = Strings.lowFloat(this.owner.width) - this.bounds.getRight();
      } else {
         side = this.bounds.height / 2.0F;
      }

      float available = (float)Math.sqrt(side * side * 2.0F) - ellipsisWidth;
      // When locked and the cached label size already fits, minOffset is returned unchanged and
      // fontSize is left as it is.
      if (this.locked && available >= Float.intBitsToFloat((int)this.cachedHeight)) {
         return this.minOffset;
      } else {
         // Lowers fontSize to the number of half "iW" widths that fit, even when locked. E.g. side
         // 50 gives about 70.7; less an ellipsis of 10 that is 60.7, so a half width of 6 gives 10
         // characters and the result is 70.
         int count = this.fontSize = Math.min((int)(available / halfCharWidth), this.fontSize);
         return this.locked ? this.minOffset : halfCharWidth * count + ellipsisWidth;
      }
   }

   @Override
   public final void layoutEnd() {
      // Gridlines for end-axis values run between the first and last start-axis values at the end
      // axis's minimum; major lines are added before minor ones.
      long start = this.computePoint(
         this.startEdge.getLayoutStrategy().getFirst(), this.endEdge.getLayoutStrategy().resolveMin(), false
      );
      long end = this.computePoint(
         this.startEdge.getLayoutStrategy().getLast(), this.endEdge.getLayoutStrategy().resolveMin(), false
      );
      if (this.endEdge.getMajorGrid() != null) {
         this.addAxisLines(this.endEdge, start, end, false, false);
      }

      if (this.endEdge.getMinorGrid() != null) {
         this.addAxisLines(this.endEdge, start, end, false, true);
      }
   }

   @Override
   public final void layoutStart() {
      // Mirror of layoutEnd: start-axis gridlines span the end axis from first to last at the
      // start axis's minimum.
      long start = this.computePoint(
         this.startEdge.getLayoutStrategy().resolveMin(), this.endEdge.getLayoutStrategy().getFirst(), false
      );
      long end = this.computePoint(
         this.startEdge.getLayoutStrategy().resolveMin(), this.endEdge.getLayoutStrategy().getLast(), false
      );
      if (this.startEdge.getMajorGrid() != null) {
         this.addAxisLines(this.startEdge, start, end, true, false);
      }

      if (this.startEdge.getMinorGrid() != null) {
         this.addAxisLines(this.startEdge, start, end, true, true);
      }
   }

   /**
    * Sets minOffset and the top and bottom margins for start-axis labels, and only does so when
    * the start axis reports neither isVisible nor isBetweenTicks.
    */
   public void layoutLabels() {
      if (!this.startEdge.isVisible() && !this.startEdge.isBetweenTicks()) {
         this.minOffset = this.getWidth4();
         int slots;
         // E.g. 12 visible points with a step of 3 give 4 slots, and with a step of 1 give 11.
         if (this.getLabelStep() > 1) {
            double visible = this.startEdge.getLayoutStrategy().countVisiblePoints();
            double step = this.getLabelStep();
            slots = (int)MathUtil2.floor(visible / step);
         } else {
            slots = this.startEdge.getLayoutStrategy().countVisiblePoints() - 1;
         }

         float slotWidth = (this.locked ? this.bounds.width : this.getWidth4()) / slots;
         long labelSize = this.maxLabelWidth(this.minOffset);
         Duration rotation = (Duration)this.startEdge.getTickMarks().getFormat().getProperty(8);
         // An explicit zero rotation tries the flat fit; any other rotation only sets the wrap
         // width and clamps.
         if (rotation != null) {
            if (MathUtil.isZero(rotation.getMinutes())) {
               this.tryFitLabels(labelSize, slotWidth);
            } else {
               // At exactly +90 or -90 the full getHeight() is available as wrap width. Any other
               // tilt uses the diagonal room from labelSpacing.
               this.minOffset = !MathUtil.isEqualDouble(rotation.getMinutes(), 90.0) && !MathUtil.isEqualDouble(rotation.getMinutes(), -90.0)
                  ? this.labelSpacing()
                  : this.getHeight();
               this.clampBounds();
            }
         } else if (!this.tryFitLabels(labelSize, slotWidth)) {
            this.minOffset = this.getWidth4();
            if (Float.intBitsToFloat((int)labelSize) >= slotWidth) {
               long rotatedSize = this.maxLabelWidth(this.minOffset = this.labelSpacing());
               double rotatedHeight = Strings.lowFloat(rotatedSize);
               double limit = slotWidth;
               // The first Duration is chosen when the Strings.lowFloat value is at least 55% of
               // the slot and the low-bits width is under half the bounds height, e.g. slot 100,
               // value 60, width 30 and height 200; only the second choice calls clampBounds.
               if (!(rotatedHeight < limit * 0.55) && !(Float.intBitsToFloat((int)rotatedSize) >= this.bounds.height / 2.0F)) {
                  this.startEdge.getTickMarks().getFormat().setProp(8, new Duration(-5.4E06));
               } else {
                  this.startEdge.getTickMarks().getFormat().setProp(8, new Duration(-2.7E06));
                  this.clampBounds();
               }
            }
         }

         float labelHeight = Strings.lowFloat(this.maxLabelWidth(this.minOffset));
         float extent = this.startEdge.getTickPadding() + labelHeight;
         // Outside labels take the top margin and inside labels the bottom one; the other margin
         // gets the half width.
         this.top = this.startEdge.isLabelInside() ? this.getStartHalfWidth() : extent;
         this.bottom = !this.startEdge.isLabelInside() ? this.getStartHalfWidth() : extent;
      }
   }

   @Override
   public final void measure() {
      // prepareLayout must run first: layoutLabels and edgeOffset read the left and right margins
      // it sets.
      this.prepareLayout();
      this.layoutLabels();
      // An auto-scaled start axis shrinks the margin on its label side in proportion to where the
      // axis crosses, using adjustForOverlap.
      if (this.startEdge.isAutoScaled()) {
         if (this.startEdge.isLabelInside()) {
            this.bottom = adjustForOverlap(
               this.bottom, this.bounds.height, this.getFarSpan(), this.endEdge.getLayoutStrategy().getSpan(), this.getStartHalfWidth()
            );
         } else {
            this.top = adjustForOverlap(
               this.top,
               this.bounds.height,
               this.endEdge.getLayoutStrategy().getSpan() - this.getFarSpan(),
               this.endEdge.getLayoutStrategy().getSpan(),
               this.getStartHalfWidth()
            );
         }
      }

      boolean endAutoScaled = this.endEdge.isAutoScaled();
      int partCount = 1;
      if (endAutoScaled) {
         if (this.endEdge.isLabelInside()) {
            this.left = adjustForOverlap(
               this.left, this.bounds.width, this.getVerticalSpan(), this.startEdge.getLayoutStrategy().getSpan(), this.edgeOffset(true)
            );
         } else {
            this.right = adjustForOverlap(
               this.right,
               this.bounds.width,
               this.startEdge.getLayoutStrategy().getSpan() - this.getVerticalSpan(),
               this.startEdge.getLayoutStrategy().getSpan(),
               this.edgeOffset(false)
            );
         }
      }

      // Builds the series text table under the plot; each text part of every cell becomes a
      // wrapped row, and run.topEdge grows by half a line height plus the row's width.
      if (this.chart.series.format != null) {
         ChartAxis axis = this.reversed ? this.startEdge : this.endEdge;
         LineLayout4 run = this.labelRun = new LineLayout4(this.chart.series, axis, this.owner, this.bounds, this.locked);
         if (this.reversed) {
            this.left = Math.max(this.left, run.maxLineWidth);
         }

         float start = this.reversed ? this.left : 0.0F;
         float end = this.reversed ? this.right : 0.0F;
         float slotWidth = run.computeSlotWidth(start, end);

         for (TextRun5 cell : run.getCells()) {
            // Rows are created for the largest part count found among the cells, so cells with
            // fewer parts still get a slice for every row.
            partCount = Math.max(partCount, cell.getPartCount());
         }

         for (int part = 0; part < partCount; part++) {
            int length = run.getCells().length;
            TextRun5[] slices = new TextRun5[length];

            for (int index = 0; index < length; index++) {
               slices[index] = run.getCells()[index].sliceAt(part);
            }

            LineWrapper wrapper = new LineWrapper(run, null, null, part, true);
            wrapper.wrapLines(slotWidth, slices, run.styleSource.isHorizontalAxis());
            float topEdge = run.topEdge;
            float lineWidth = wrapper.lineWidth;
            // E.g. line height 12 and row width 20 advance topEdge by 6 + 20 = 26.
            run.topEdge = run.lineHeight / 4.0F * 2.0F + lineWidth + topEdge;
            Strings.addItem(run.lines, wrapper);
         }

         float topEdge = run.topEdge;
         float gap = run.lineHeight / 4.0F * 2.0F;
         // The trailing gap is taken off topEdge, and leftEdge then grows by the gap plus the
         // trimmed value, which is the untrimmed topEdge: 52 with gap 6 leaves topEdge at 46 and
         // adds 52.
         run.leftEdge = gap + (run.topEdge = topEdge - gap) + run.leftEdge;

         // Rows already in lineBoxes are wrapped against the full cells, and each adds half a line
         // height plus its width to leftEdge.
         for (LineWrapper wrapper : (ArrayList<LineWrapper>)run.lineBoxes) {
            wrapper.wrapLines(slotWidth, run.getCells(), run.styleSource.isHorizontalAxis());
            float leftEdge = run.leftEdge;
            float lineWidth = wrapper.lineWidth;
            run.leftEdge = run.lineHeight / 4.0F * 2.0F + lineWidth + leftEdge;
         }

         // Reserves the table height at the bottom; when not reversed it is added to the existing
         // bottom margin together with tick padding.
         if (this.reversed) {
            this.top = this.getStartHalfWidth();
            this.bottom = this.labelRun.leftEdge;
         } else {
            float bottom = this.bottom;
            float leftEdge = this.labelRun.leftEdge;
            this.bottom = this.startEdge.getTickPadding() + leftEdge + bottom;
         }
      }

      // Final floors: left and right at least the end half width, top and bottom at least the
      // start half width.
      this.clampSizes();
      this.top = Math.max(this.top, this.getStartHalfWidth());
      this.bottom = Math.max(this.bottom, this.getStartHalfWidth());
   }

   /**
    * Returns the largest width and height pair among start-axis labels measured at the given
    * width, skipping a label when it is similar to the one just before it.
    */
   public final long maxLabelWidth(float width) {
      ArrayList<TextRun5> distinct = new ArrayList<>();
      TextRun5[] points = this.startEdge.getLayoutStrategy().getPoints();
      String previous = "";

      for (TextRun5 point : points) {
         String text = point.wrapText(this.fontSize);
         // Only the immediately previous label is compared, so repeats that are not adjacent are
         // measured again; an empty first label is skipped because it and the empty starting text
         // split alike.
         if (!isSimilarLabel(text, previous)) {
            distinct.add(point);
            distinct.size();
         }

         previous = text;
      }

      float maxWidth = 0.0F;
      float maxHeight = 0.0F;

      for (TextRun5 point : distinct) {
         long size = point.measureWidth(width, this.fontSize, this.startEdge.getTickMarks(), this.owner);
         maxWidth = Math.max(Float.intBitsToFloat((int)size), maxWidth);
         maxHeight = Math.max(Strings.lowFloat(size), maxHeight);
      }

      return Strings.packFloatPair(maxWidth, maxHeight);
   }

   @Override
   public final void onStart() {
      if (this.labelRun != null) {
         float shift = 0.0F;
         float start = this.reversed ? this.left : 0.0F;
         float end = this.reversed ? this.right : 0.0F;
         LineLayout4 run = this.labelRun;
         float slotWidth = run.computeSlotWidth(start, end);
         CloneableDictionary table = new CloneableDictionary();
         CloneableDictionary header = new CloneableDictionary();
         Iterator iterator = run.lines.iterator();
         float offsetY = 0.0F;

         while (iterator.hasNext()) {
            LineWrapper wrapper = (LineWrapper)iterator.next();
            CloneableDictionary line = wrapper.buildLine(slotWidth, run.maxLineWidth);
            (line.parent = new AffineTransform()).translate(0.0F, offsetY);
            table.addChild(line);
            float lineWidth = wrapper.lineWidth;
            // Each row advances the next row's offset by half a line height plus its width, as in
            // measure.
            offsetY += run.lineHeight / 4.0F * 2.0F + lineWidth;
         }

         run.layoutLines(slotWidth, run.topEdge, 0, header);
         table.addChild(header);
         float topEdge = run.topEdge;
         // lineBoxes rows start half a line height below the header's topEdge.
         float rowY = run.lineHeight / 4.0F * 2.0F + topEdge;

         for (LineWrapper wrapper : (ArrayList<LineWrapper>)run.lineBoxes) {
            CloneableDictionary line = wrapper.buildLine(slotWidth, run.maxLineWidth);
            float rowWidth = run.maxLineWidth;
            float rowHeight = run.lineHeight / 4.0F * 2.0F + wrapper.lineWidth;
            run.drawBorders(new Rect2(0.0F, 0.0F, rowWidth, rowHeight), wrapper.index, 0, 1, line);
            run.layoutLines(slotWidth, wrapper.lineWidth, wrapper.index, line);
            (line.parent = new AffineTransform()).translate(0.0F, rowY);
            table.addChild(line);
            float lineWidth = wrapper.lineWidth;
            rowY += run.lineHeight / 4.0F * 2.0F + lineWidth;
         }

         float tableY;
         if (this.locked) {
            // Locked layouts place the table at the reserved bottom margin; others place it at the
            // table height measured in measure.
            tableY = this.bounds.height - this.bottom;
         } else {
            tableY = this.bounds.height - this.labelRun.leftEdge;
         }

         float alignedX = this.left - this.labelRun.maxLineWidth;
         // Unlocked and not reversed, it starts at 0; otherwise the table is shifted left by its
         // widest line from the left margin.
         float tableX = !this.locked && !this.reversed ? shift : alignedX;
         (table.parent = new AffineTransform()).translate(tableX, tableY);
         this.owner.currentBox().addChild(table);
      }
   }

   public final float scaleFar(float value) {
      // Pixels per data unit are the length divided by the span, e.g. width 400 and span 50 give
      // 8, so an offset of 5 becomes 40 before adjustForLayout.
      return adjustForLayout(value, this.getHeight() / this.endEdge.getLayoutStrategy().getSpan(), this.endEdge);
   }

   public final float scaleNear(float value) {
      return adjustForLayout(value, this.getWidth4() / this.startEdge.getLayoutStrategy().getSpan(), this.startEdge);
   }

   @Override
   public CloneableDictionary createStartBox() {
      long start = this.computePoint(
         this.startEdge.getLayoutStrategy().resolveMin(), this.endEdge.getLayoutStrategy().getFirst(), false
      );
      long end = this.computePoint(
         this.startEdge.getLayoutStrategy().resolveMin(), this.endEdge.getLayoutStrategy().getLast(), false
      );
      CloneableDictionary box = new CloneableDictionary();
      LayoutContext context = this.owner;
      context.currentBox().addChild(box);
      context.stack.push(box);
      this.addLine(start, end, this.endEdge.getBorder());
      boolean twoPoints = this.endEdge.getLayoutStrategy().getPoints().length == 2;
      int skipFirst = this.endEdge.getLayoutStrategy().getPoints()[0].type == 0 ? 1 : 0;
      int next;

      for (int index = 0; index < this.endEdge.getLayoutStrategy().getPoints().length; index = next) {
         TextRun5 point = this.endEdge.getLayoutStrategy().getPoints()[index];
         next = index + 1;
         boolean last = next == this.endEdge.getLayoutStrategy().getPoints().length;
         // Ticks go on wrappable points, and also on the last point when the scale has exactly two
         // points.
         if (point.isWrappable() || last && twoPoints) {
            long position = this.computePoint(this.startEdge.getLayoutStrategy().resolveMin(), point.getValue(), false);
            Object style = this.endEdge.properties.getValue(16);
            // When endEdge property 16 holds the Integer 3, the tick mark is skipped but the label
            // test below still runs.
            if (!(style != null && ((Integer)style).intValue() == 3)) {
               float tickStart = Float.intBitsToFloat((int)position);
               float tickEnd = Float.intBitsToFloat((int)position);
               int alignment = this.endEdge.getAlignment();
               float tickX;
               // Alignment 0 draws a tick crossing the axis by half a measure on each side; other
               // alignments draw from the axis to one side, the sign set by alignment and label
               // position.
               if (alignment != 0) {
                  tickX = tickStart
                     + ((alignment != 1 ? this.endEdge.getLabelPosition() == 2 : this.endEdge.getLabelPosition() == 1)
                        ? this.endEdge.getHalfMeasure()
                        : -this.endEdge.getHalfMeasure());
               } else {
                  tickX = tickStart + this.endEdge.getHalfMeasure();
                  tickEnd -= this.endEdge.getHalfMeasure();
               }

               this.addLine(
                  DateParseHelper.packFloats(tickX, DateParseHelper.highFloat(position)),
                  DateParseHelper.packFloats(tickEnd, DateParseHelper.highFloat(position)),
                  this.endEdge.getBorder()
               );
            }

            // Labels every n-th point, where n comes from countLines at the per-slot height;
            // skipFirst shifts the count when the first point has type 0, e.g. n 2 labels indexes
            // 1, 3, 5.
            if ((index - skipFirst)
                  % FormatUtils.countLines(
                     this.getHeight() / (this.endEdge.getLayoutStrategy().countNonZeroPoints() - 1), this.endEdge.getTickMarks(), this.owner
                  )
               == 0) {
               this.addIfVisible(point, true);
            }
         }
      }

      this.owner.popBox();
      return box;
   }

   @Override
   public CloneableDictionary createEndBox() {
      long start = this.computePoint(
         this.startEdge.getLayoutStrategy().getFirst(), this.endEdge.getLayoutStrategy().resolveMin(), false
      );
      long end = this.computePoint(
         this.startEdge.getLayoutStrategy().getLast(), this.endEdge.getLayoutStrategy().resolveMin(), false
      );
      CloneableDictionary box = new CloneableDictionary();
      LayoutContext context = this.owner;
      context.currentBox().addChild(box);
      context.stack.push(box);
      this.addLine(start, end, this.startEdge.getBorder());
      boolean twoPoints = this.startEdge.getLayoutStrategy().getPoints().length == 2;
      int skipFirst = this.startEdge.getLayoutStrategy().getPoints()[0].type == 0 ? 1 : 0;
      int next;

      for (int index = 0; index < this.startEdge.getLayoutStrategy().getPoints().length; index = next) {
         TextRun5 point = this.startEdge.getLayoutStrategy().getPoints()[index];
         next = index + 1;
         boolean last = next == this.startEdge.getLayoutStrategy().getPoints().length;
         if (point.isWrappable() || last && twoPoints) {
            long position = this.computePoint(point.getValue(), this.endEdge.getLayoutStrategy().resolveMin(), false);
            Object style = this.startEdge.properties.getValue(16);
            if (!(style != null && ((Integer)style).intValue() == 3)) {
               float tickStart = DateParseHelper.highFloat(position);
               float tickEnd = DateParseHelper.highFloat(position);
               int alignment = this.startEdge.getAlignment();
               float tickY;
               if (alignment != 0) {
                  tickY = tickStart
                     + ((alignment != 1 ? this.startEdge.getLabelPosition() == 0 : this.startEdge.getLabelPosition() == 3)
                        ? this.startEdge.getHalfMeasure()
                        : -this.startEdge.getHalfMeasure());
               } else {
                  tickY = tickStart + this.startEdge.getHalfMeasure();
                  tickEnd -= this.startEdge.getHalfMeasure();
               }

               this.addLine(
                  DateParseHelper.packFloats(Float.intBitsToFloat((int)position), tickY),
                  DateParseHelper.packFloats(Float.intBitsToFloat((int)position), tickEnd),
                  this.startEdge.getBorder()
               );
            }

            // Labels are dropped when a series table exists and the layout is reversed.
            if ((this.labelRun == null || !this.reversed) && (index - skipFirst) % this.getLabelStep() == 0) {
               this.addIfVisible(point, false);
            }
         }
      }

      this.owner.popBox();
      return box;
   }

   /**
    * Divides a slot by count plus the gap fraction less the overlap between neighbours; e.g. count
    * 3 and gap 150 give slot/4.5 with no overlap, and slot/2.5 with 100 overlap.
    */
   public final float interpolateGap(int count, int gapPercent, int overlapPercent) {
      float slot;
      if (this.reversed) {
         slot = this.getNearSlotHeight();
      } else {
         slot = this.getFarSlotHeight();
      }

      return slot / (gapPercent / 100.0F + count - overlapPercent / 100.0F * (count - 1));
   }

   @Override
   public final long locateOffset(float first, float second, boolean snap) {
      long position = this.computePoint(this.reversed ? first : second, this.reversed ? second : first, snap);
      float x = Float.intBitsToFloat((int)position);
      return DateParseHelper.packFloats(this.getHalfSlot() + x, DateParseHelper.highFloat(position) - this.getLeftPadding());
   }

   public final long toPacked(float x, float y) {
      return this.computePoint(x, y, false);
   }

   /**
    * Wrap width for end-axis labels: locked and inside uses bounds.x plus the end half width,
    * locked and outside uses owner width less the bounds bottom, and unlocked uses half the owner
    * width.
    */
   public final float startOffset() {
      if (this.locked) {
         if (this.endEdge.isLabelInside()) {
            float x = this.bounds.x;
            return this.getEndHalfWidth() + x;
         } else {
            return Float.intBitsToFloat((int)this.owner.width) - this.bounds.getBottom();
         }
      } else {
         return Float.intBitsToFloat((int)this.owner.width) / 2.0F;
      }
   }

   /**
    * Sets the left and right margins from the widest end-axis label, but only when that axis
    * reports neither isVisible nor isBetweenTicks; clampSizes runs in every case.
    */
   public void prepareLayout() {
      if (!this.endEdge.isVisible() && !this.endEdge.isBetweenTicks()) {
         if (Strings.isUnset(this.cachedWidth)) {
            TextRun5[] points = this.endEdge.getLayoutStrategy().getPoints();
            ChartAxis axis = this.endEdge;
            float maxWidth = 0.0F;
            float maxHeight = 0.0F;

            // Every point is measured without the adjacent-similar filtering used by
            // maxLabelWidth.
            for (int index = 0; index < points.length; index++) {
               long size = points[index].measureWidth(this.startOffset(), this.fontSize, axis.getTickMarks(), this.owner);
               maxWidth = Math.max(maxWidth, Float.intBitsToFloat((int)size));
               maxHeight = Math.max(maxHeight, Strings.lowFloat(size));
            }

            this.cachedWidth = Strings.packFloatPair(maxWidth, maxHeight);
         }

         float labelWidth = Float.intBitsToFloat((int)this.cachedWidth);
         float extent = this.endEdge.getTickPadding() + labelWidth;
         // Inside labels take the left margin with padding; the right margin then gets only the
         // half width, and the reverse when they are outside.
         this.left = this.endEdge.isLabelInside() ? extent : this.getEndHalfWidth();
         this.right = this.endEdge.isLabelInside() ? this.getEndHalfWidth() : extent;
      }

      this.clampSizes();
   }

   /**
    * Grows left and right until each covers the start-axis label overhang at its end; the offsets
    * are recomputed each pass, and the loop only ever raises the margins.
    */
   public final void clampBounds() {
      float startOffset = this.edgeOffset(true);

      while (true) {
         float endOffset = this.edgeOffset(false);
         if (!(this.left < startOffset) && !(this.right < endOffset)) {
            return;
         }

         this.left = Math.max(this.left, startOffset);
         this.right = Math.max(this.right, endOffset);
         startOffset = this.edgeOffset(true);
      }
   }

   public final void clampSizes() {
      // Keeps both horizontal margins at least getEndHalfWidth, the same floor measure applies to
      // top and bottom with getStartHalfWidth.
      this.left = Math.max(this.left, this.getEndHalfWidth());
      this.right = Math.max(this.right, this.getEndHalfWidth());
   }

   /**
    * Three tests in turn: the widest label fits one slot; the widest label times the count of
    * non-empty labels fits getWidth4(); or a widened measurement fits. minOffset is left at the
    * widened value even when false is returned, and layoutLabels resets it afterwards.
    */
   public final boolean tryFitLabels(long labelSize, float slotWidth) {
      // E.g. a widest label of 30 in a slot of 40 fits at once.
      if (Float.intBitsToFloat((int)labelSize) <= slotWidth) {
         this.clampBounds();
         return true;
      } else {
         TextRun5[] points = this.startEdge.getLayoutStrategy().getPoints();
         int labelCount = 0;

         // Counts only labels whose wrapped text is non-empty, so blank points take no room in the
         // second test.
         for (TextRun5 point : points) {
            if (StringUtil.hasText(point.wrapText(this.fontSize))) {
               labelCount++;
            }
         }

         // E.g. width 30 times 5 labels is 150, which fits in a width of 200 even though a single
         // slot is narrower.
         if (Float.intBitsToFloat((int)labelSize) * labelCount < this.getWidth4()) {
            this.clampBounds();
            return true;
         } else {
            // The slot width is widened by the constant twice, once for widened and once more for
            // minOffset, which is stored before measuring.
            float widened = slotWidth + 91440.0F;
            long widenedSize = this.maxLabelWidth(this.minOffset = 91440.0F + widened);
            TextRun5[] labels = this.startEdge.getLayoutStrategy().getPoints();
            String previous = "";
            boolean allSimilar = true;

            for (TextRun5 label : labels) {
               String text = label.wrapText(this.fontSize);
               // One adjacent pair of non-empty labels that are not similar allows the widened
               // limit; when all adjacent labels are similar, the widened measurement must fit the
               // plain slot width.
               if (StringUtil.hasText(previous) && StringUtil.hasText(text) && !isSimilarLabel(text, previous)) {
                  allSimilar = false;
                  break;
               }

               previous = text;
            }

            float limit = !allSimilar ? widened : slotWidth;
            if (Float.intBitsToFloat((int)widenedSize) <= limit) {
               this.clampBounds();
               return true;
            } else {
               return false;
            }
         }
      }
   }
}
