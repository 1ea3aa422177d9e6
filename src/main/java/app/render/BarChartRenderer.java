/*
 * Lays out and draws bar and column charts from a ShapeProps3 model. render walks each series and
 * point, asks the SeriesLayout for the bar's start and end points, and passes them to
 * drawSingleBar for flat charts or to drawSeriesItem when the model is of inline type. In stacked
 * mode, render keeps a running top per column so each series starts where the previous one ended.
 * drawSeriesItem caches one PathTransform per series, projects the bar into front and back
 * rectangles, and picks arc or outline drawing from model property 16. render must set barWidth
 * before computeBarRect or computeLabelPoint give sensible positions.
 */
package app.render;

import app.core.ArcSegment;
import app.core.CloneableDictionary;
import app.core.DateParseHelper;
import app.core.IntHashMap2;
import app.core.MathUtil;
import app.core.ContainerNode2;
import app.core.PathBuilder;
import app.core.Rect2;
import doc.util.Strings;

// Points are packed into a long: x as float bits in the low half, y in the high half.
public final class BarChartRenderer extends EdgeEmitter {
   /**
    * The same object as the constructor's box, cast once, so the constructor throws
    * ClassCastException for any other LayoutBox.
    */
   public ShapeProps3 model;
   /**
    * Set by render from layout.interpolateGap before any bar is drawn; it is 0 until then.
    */
   public float barWidth;
   /**
    * Maps series.index to the PathTransform that drawSeriesItem creates lazily for that series.
    */
   public IntHashMap2 seriesCache = new IntHashMap2(0);
   /**
    * Packed midpoint between the front and back projections of the chart's end offset;
    * drawSeriesItem recomputes it on each stacked call, and normalizeSegments uses it as the
    * stacked origin.
    */
   public long baseline = 0L;
   /**
    * One packed front/back midpoint per column, built once on the first stacked drawSeriesItem
    * call and indexed by point index in normalizeSegments.
    */
   public long[] seriesPositions;

   public BarChartRenderer(LayoutBox box) {
      super(box);
      this.model = (ShapeProps3)box;
   }

   /**
    * Corners of the face where the bar starts, joining front and back: for horizontal bars the
    * left edges (x) of both rectangles, for vertical bars their bottom edges.
    */
   public final QuadPoints buildStartBounds(Rect2 back, Rect2 front) {
      return this.isHorizontal()?new QuadPoints(DateParseHelper.packFloats(front.x, front.y), DateParseHelper.packFloats(front.x, front.getBottom()), DateParseHelper.packFloats(back.x, back.getBottom()), DateParseHelper.packFloats(back.x, back.y)):new QuadPoints(DateParseHelper.packFloats(back.x, back.getBottom()), DateParseHelper.packFloats(front.x, front.getBottom()), DateParseHelper.packFloats(front.getRight(), front.getBottom()), DateParseHelper.packFloats(back.getRight(), back.getBottom()));
   }

   /**
    * Corners of the opposite face: the right edges for horizontal bars, the top edges (y) for
    * vertical bars.
    */
   public final QuadPoints buildEndBounds(Rect2 back, Rect2 front) {
      return this.isHorizontal()?new QuadPoints(DateParseHelper.packFloats(front.getRight(), front.y), DateParseHelper.packFloats(front.getRight(), front.getBottom()), DateParseHelper.packFloats(back.getRight(), back.getBottom()), DateParseHelper.packFloats(back.getRight(), back.y)):new QuadPoints(DateParseHelper.packFloats(back.x, back.y), DateParseHelper.packFloats(front.x, front.y), DateParseHelper.packFloats(front.getRight(), front.y), DateParseHelper.packFloats(back.getRight(), back.y));
   }

   /**
    * Draws the body as a closed path of two half-ellipses joined by a line, then a full ellipse
    * cap. A union with zero width or height draws no body. If either face is printable per
    * PathTransform.isPrintable, the body falls back to the plain bounding rectangle. For a
    * vertical bar, the first arc runs from -180 through 180 degrees on the end face, and the
    * second starts at 0 on the start face.
    */
   public final void drawArcSegment(QuadPoints end, QuadPoints start, PathTransform transform, int index) {
      Rect2 endRect = end.toShape();
      Rect2 startRect = start.toShape();
      boolean horizontal = this.isHorizontal();
      Rect2 bounds = Rect2.union(endRect, startRect);
      if(!MathUtil.isZero(bounds.width) && !MathUtil.isZero(bounds.height)) {
         ContainerNode2 path = new ContainerNode2();
         if(!PathTransform.isPrintable(endRect) && !PathTransform.isPrintable(startRect)) {
            float startAngle;
            if(horizontal) {
               startAngle = -90.0F;
            } else {
               startAngle = -180.0F;
            }

            PathBuilder builder = new PathBuilder();
            ArcSegment firstArc = new ArcSegment(endRect, startAngle, 180.0D);
            ArcSegment secondArc = new ArcSegment(startRect, startAngle + 180.0F, 180.0D);
            // A zero-size arc is left out, and its centre serves as the line's endpoint, so the
            // outline stays connected when a face shrinks to a point.
            if(!Strings.isZeroSize(firstArc.size)) {
               builder.addArc(firstArc);
            }

            builder.addLine(Strings.isZeroSize(firstArc.size) ? firstArc.getCenter() : firstArc.getEndPoint(), Strings.isZeroSize(secondArc.size) ? secondArc.getCenter() : secondArc.getStartPoint());
            if(!Strings.isZeroSize(secondArc.size)) {
               builder.addArc(secondArc);
            }

            builder.closed = true;
            path.add(builder);
         } else {
            path.add(PathBuilder.fromRect(bounds));
         }

         FormatUtils.applyFrameFor(path, transform.clip.linkedSeries.get(index), transform.getCache(), transform.clip.index);
         // The gradient runs across the bar: the flag is true for vertical bars.
         path.attributes = PathTransform.makeGradientFill(path.attributes, !horizontal, bounds);
         transform.context.currentBox().add(path);
      }

      // When, on both faces, the left corner is not before the bottom corner (x for horizontal
      // bars) or the top corner (y for vertical bars), the cap moves to the start face.
      // drawOutline makes the same choice with keepStartCap.
      if(this.isHorizontal()?!(Float.intBitsToFloat((int)end.left) < Float.intBitsToFloat((int)end.bottom)) && !(Float.intBitsToFloat((int)start.left) < Float.intBitsToFloat((int)start.bottom)):!(DateParseHelper.highFloat(end.left) < DateParseHelper.highFloat(end.top)) && !(DateParseHelper.highFloat(start.left) < DateParseHelper.highFloat(start.top))) {
         endRect = startRect;
      }

      // The cap is drawn only for a chosen face with nonzero size, and its gradient is scaled by
      // 50.
      if(!MathUtil.isZero(endRect.width) && !MathUtil.isZero(endRect.height)) {
         ContainerNode2 capPath = new ContainerNode2();
         PathBuilder capBuilder = new PathBuilder();
         capBuilder.addArc(new ArcSegment(endRect, 0.0D, 360.0D));
         capPath.add(capBuilder);
         FormatUtils.applyFrameFor(capPath, transform.clip.linkedSeries.get(index), transform.getCache(), transform.clip.index);
         capPath.attributes = PathTransform.scaleGradient(capPath.attributes, 50.0F);
         transform.context.currentBox().add(capPath);
      }
   }

   /**
    * Draws one flat bar and queues its data label. The label uses the part of the bar inside
    * clipRect, or the whole bar when that intersection is empty.
    */
   public final void drawSingleBar(int count, int seriesIndex, int pointIndex, long start, long end, Rect2 clipRect, Series2 series, LayoutContext painter) {
      Rect2 barRect = this.computeBarRect(count, seriesIndex, start, end);
      FormatUtils.layoutItem(ContainerNode2.fromReader(barRect), painter.currentBox(), series.linkedSeries.get(pointIndex), painter.cursor.getBounds(), series.index);
      Rect2 clipped = Rect2.intersect(barRect, clipRect);
      Rect2 labelRect = clipped.isEmpty() ? barRect : clipped;
      this.addItem(DataLabelLayout.createDefault(this.shaderTable, pointIndex, series, labelRect, start, end, this.computeLabelPoint(count, seriesIndex, end)));
   }

   /**
    * Draws one bar of the inline-type chart. When not clustered, every series shares one slot
    * (count 1, seriesIndex 0) and is separated by depth instead. When clustered, series sit side
    * by side at depth 0.
    */
   public final void drawSeriesItem(int count, int seriesIndex, int pointIndex, long start, long end, Series2 series, PerspectiveChart chart, LayoutContext painter) {
      if(!this.isClustered()) {
         count = 1;
      }

      // Depth must be read from the caller's seriesIndex before the non-clustered case resets it
      // to 0 below.
      int depthIndex;
      if(this.isClustered()) {
         depthIndex = 0;
      } else {
         depthIndex = seriesIndex;
      }

      if(!this.isClustered()) {
         seriesIndex = 0;
      }

      // The transform is built on the first call for a series, so the depthIndex from that first
      // call stays in effect for the series.
      PathTransform transform = (PathTransform)this.seriesCache.get(series.index);
      if(transform == null) {
         transform = new PathTransform(chart, series, painter, depthIndex, (Integer)this.model.properties.get(10));
         this.seriesCache.addEntry(series.index, transform, false);
      }

      Rect2 barRect = this.computeBarRect(count, seriesIndex, start, end);
      Rect2 frontRect = transform.forwardTransform.transformRect(barRect);
      Rect2 backRect = transform.inverseTransform.transformRect(frontRect);
      boolean negative;
      // The sign comes from computeBarRect's signed extent, end.x - start.x for horizontal bars
      // and start.y - end.y for vertical bars, so negative means the bar runs back past its start.
      if(this.isHorizontal()) {
         negative = barRect.width < 0.0F;
      } else {
         negative = barRect.height < 0.0F;
      }

      // Each branch adds a fresh CloneableDictionary for this item's shapes, and painter.popBox
      // runs once after drawing. For example, pointIndex 2 with seriesIndex 1 inserts at index
      // (2+1)*1+2 = 5.
      if(this.isStacked() && !negative) {
         CloneableDictionary box = new CloneableDictionary();
         painter.currentBox().add(box);
         painter.stack.push(box);
      } else if(this.model.getWidth() != 3 && (!negative || this.isClustered())) {
         painter.insertBox((pointIndex + 1) * seriesIndex + pointIndex, new CloneableDictionary());
      } else {
         painter.insertBox(0, new CloneableDictionary());
      }

      if(this.isStacked()) {
         // For column i this takes the first series' Y value at i, uses fraction 1 when the
         // grouping is 1 or the summed column width otherwise, locates it on the chart, and stores
         // the front/back midpoint. It needs at least one child series.
         if(this.seriesPositions == null) {
            float[] widths = FormatUtils.sumColumnWidths(this.model);
            this.seriesPositions = new long[widths.length];
            Series2 firstSeries = (Series2)this.model.getChildren().get(0);

            for(int i = 0; i < widths.length; ++i) {
               TextRun5 tick = firstSeries.getYRange().valueAt(i);
               float fraction;
               if(this.model.getWidth() == 1) {
                  fraction = 1.0F;
               } else {
                  fraction = widths[i];
               }

               long front = transform.mapForward(chart.locateOffset(tick.getValue(), fraction, true));
               long back = transform.inverseTransform.transformPoint(front);
               float frontX = Float.intBitsToFloat((int)front);
               float midX = (Float.intBitsToFloat((int)back) + frontX) / 2.0F;
               float frontY = DateParseHelper.highFloat(front);
               this.seriesPositions[i] = DateParseHelper.packFloats(midX, (DateParseHelper.highFloat(back) + frontY) / 2.0F);
            }
         }

         // Recomputed on every stacked call, with the same midpoint rule as seriesPositions.
         long front = transform.mapForward(chart.getEndOffset());
         long back = transform.inverseTransform.transformPoint(front);
         float frontX = Float.intBitsToFloat((int)front);
         float midX = (Float.intBitsToFloat((int)back) + frontX) / 2.0F;
         float frontY = DateParseHelper.highFloat(front);
         this.baseline = DateParseHelper.packFloats(midX, (DateParseHelper.highFloat(back) + frontY) / 2.0F);
      }

      // Shapes 1 and 2 draw normalized arcs, 3 draws plain arcs, 4 and 5 draw normalized outlines,
      // and any other value draws plain outlines. normalizeSegments scales the QuadPoints in
      // place, so it must run before drawing.
      int shape = (Integer)this.model.properties.get(16);
      if(shape != 1 && shape != 2) {
         if(shape != 3) {
            if(shape != 4 && shape != 5) {
               QuadPoints startBounds = this.buildStartBounds(backRect, frontRect);
               this.drawOutline(this.buildEndBounds(backRect, frontRect), startBounds, transform, pointIndex);
            } else {
               QuadPoints endBounds = this.buildEndBounds(backRect, frontRect);
               QuadPoints startBounds = this.buildStartBounds(backRect, frontRect);
               this.normalizeSegments(pointIndex, negative, endBounds, startBounds);
               this.drawOutline(endBounds, startBounds, transform, pointIndex);
            }
         } else {
            this.drawArcSegment(this.buildEndBounds(backRect, frontRect), this.buildStartBounds(backRect, frontRect), transform, pointIndex);
         }
      } else {
         QuadPoints endBounds = this.buildEndBounds(backRect, frontRect);
         QuadPoints startBounds = this.buildStartBounds(backRect, frontRect);
         this.normalizeSegments(pointIndex, negative, endBounds, startBounds);
         this.drawArcSegment(endBounds, startBounds, transform, pointIndex);
      }

      painter.popBox();
      // Label and bar end points are mapped into projected space so the label sits on the drawn
      // bar, not the flat one.
      long labelPoint = transform.mapForward(this.computeLabelPoint(count, seriesIndex, end));
      this.addItem(DataLabelLayout.createDefault(this.shaderTable, pointIndex, series, frontRect, transform.forwardTransform.transformPoint(start), transform.forwardTransform.transformPoint(end), labelPoint));
   }

   /**
    * Gives every column the same start: the layout position of the axis' first value at fraction
    * 0. render uses these as the initial stack tops. A model with no columns yields an empty
    * array.
    */
   public static long[] createFilledArray(ShapeProps3 model, SeriesLayout layout) {
      int count = model.getColumnCount();
      long[] positions = new long[count];
      long start = layout.locateOffset(model.second().getLayoutStrategy().getFirst(), 0.0F, true);

      for(int i = 0; i < count; ++i) {
         positions[i] = start;
      }

      return positions;
   }

   /**
    * Base offset is index*width, or (count-index-1)*width when reversed, plus a gap term. Example:
    * width 10, count 3, gap 50, not reversed: index 0 gives 0.5*((0-1)*-10)+0 = 5, and index 2
    * gives 0.5*((2-1)*-10)+20 = 15, so the outer bars move 5 toward the middle.
    */
   public static float computeBarOffset(float width, int count, int index, int gapPercent, boolean reversed) {
      return gapPercent / 100.0F * ((index - (count - 1) / 2.0F) * ((reversed ? 1 : -1) * width)) + (reversed ? count * width - (index + 1) * width : index * width);
   }

   public final boolean isHorizontal() {
      // Bars run horizontally when the model's offsetY is 0.
      return this.model.getOffsetY() == 0;
   }

   public final boolean isClustered() {
      // The model's width field is the grouping code: 0 is clustered, and 1 or 2 is stacked.
      return this.model.getWidth() == 0;
   }

   public final boolean isStacked() {
      return this.model.getWidth() == 1 || this.model.getWidth() == 2;
   }

   @Override
   public final void render(LayoutTarget target, LayoutContext painter) {
      // Grouping codes 1 and 2 take the stacked branch, and any other code draws each bar from the
      // common origin.
      int grouping = this.model.getWidth();
      if(grouping != 1 && grouping != 2) {
         SeriesLayout layout = (SeriesLayout)target;
         // For an inline-type model with grouping 3, all series share one slot; otherwise each
         // visible series gets its own slot.
         this.barWidth = layout.interpolateGap(this.model.isInlineType() && this.model.getWidth() == 3 ? 1 : this.model.getVisibleChildren().size(), this.model.getOffsetX(), this.model.getHeight());
         long origin = layout.getEndOffset();
         Rect2 plotArea = layout.getSize();

         for(int seriesIndex = 0; seriesIndex < this.model.getVisibleChildren().size(); ++seriesIndex) {
            Series2 series = (Series2)this.model.getVisibleChildren().get(seriesIndex);

            for(int pointIndex = 0; pointIndex < series.getPointCount(); ++pointIndex) {
               TextRun5 value = series.getPlotRange().valueAt(pointIndex);
               TextRun5 position = series.getXRange().valueAt(pointIndex);
               // Without inline type, when the first axis has a valid minimum, positions at or
               // below 0 count as missing.
               if(!this.model.isInlineType() && this.model.first().hasValidMinimum() && position.getValue() <= 0.0F) {
                  position = null;
               }

               long end;
               // A missing value or position collapses the bar to the origin, and a zero-length
               // item is still drawn.
               if(value != null && position != null) {
                  end = layout.locateOffset(value.getValue(), position.getValue(), true);
               } else {
                  end = origin;
               }

               if(this.model.isInlineType()) {
                  this.drawSeriesItem(this.model.getVisibleChildren().size(), seriesIndex, pointIndex, origin, end, series, (PerspectiveChart)layout, painter);
               } else {
                  this.drawSingleBar(this.model.getVisibleChildren().size(), seriesIndex, pointIndex, origin, end, plotArea, series, painter);
               }
            }
         }
      } else {
         SeriesLayout layout = (SeriesLayout)target;
         int count;
         if(this.model.isInlineType()) {
            count = 1;
         } else {
            // The stacked branch counts and walks all children, including hidden ones, unlike the
            // other branch.
            count = this.model.getChildren().size();
         }

         this.barWidth = layout.interpolateGap(count, this.model.getOffsetX(), this.model.getHeight());
         // Separate tops for negative and positive values, so negative values stack away from
         // the axis on their own side.
         long[] positiveTops = createFilledArray(this.model, layout);
         long[] negativeTops = createFilledArray(this.model, layout);
         Rect2 plotArea = layout.getSize();

         for(int seriesIndex = 0; seriesIndex < this.model.getChildren().size(); ++seriesIndex) {
            Series2 series = (Series2)this.model.getChildren().get(seriesIndex);

            for(int pointIndex = 0; pointIndex < series.getPointCount(); ++pointIndex) {
               TextRun5 value = series.getYRange().valueAt(pointIndex);
               TextRun5 position = series.getXRange().valueAt(pointIndex);
               // Points lacking a value or position, or below the axis' first value, are skipped,
               // and their column's top stays unchanged.
               if(value != null && position != null && !(this.model.second().getLayoutStrategy().getFirst() > value.getValue())) {
                  if(this.model.second().getLayoutStrategy().getLast() < value.getValue()) {
                     // A value above the axis' last value stops the rest of this series, even
                     // later points that would be in range.
                     break;
                  }

                  long end = layout.locateOffset(value.getValue(), position.getValue(), true);
                  long[] tops;
                  if(value.getValue() < 0.0F) {
                     tops = negativeTops;
                  } else {
                     tops = positiveTops;
                  }

                  if(this.model.isInlineType()) {
                     // Slot 0 with count 1 draws all stacked series on one shared slot.
                     this.drawSeriesItem(count, 0, pointIndex, tops[pointIndex], end, series, (PerspectiveChart)layout, painter);
                  } else {
                     this.drawSingleBar(count, seriesIndex, pointIndex, tops[pointIndex], end, plotArea, series, painter);
                  }

                  // The next series in this column starts where this bar ended, on its own sign's
                  // side.
                  tops[pointIndex] = end;
               }
            }
         }
      }

      // Both branches finish with borders, then trendlines, after every bar is placed.
      this.getSceneLayer().paintBorders(target, painter);
      TrendlineBuilder.addTrendlines(this.model, target, painter);
   }

   /**
    * Returns the centre of the bar's slot across the axis, keeping the point's value-axis
    * coordinate. Example: vertical, width 10, count 2, gap 0: index 0 gives x = px-10+0+5 = px-5,
    * and index 1 (offset 10) gives px+5.
    */
   public final long computeLabelPoint(int count, int index, long point) {
      float offset = computeBarOffset(this.barWidth, count, index, this.model.getHeight(), this.model.second().isReversed());
      float x;
      if(this.isHorizontal()) {
         x = Float.intBitsToFloat((int)point);
      } else {
         float width = this.barWidth;
         x = Float.intBitsToFloat((int)point) - count * width / 2.0F + offset + width / 2.0F;
      }

      float y;
      if(this.isHorizontal()) {
         float width = this.barWidth;
         y = width / 2.0F + (count * width / 2.0F + DateParseHelper.highFloat(point) - width - offset);
      } else {
         y = DateParseHelper.highFloat(point);
      }

      return DateParseHelper.packFloats(x, y);
   }

   /**
    * For vertical bars, the rectangle is end.x - width*count/2 + offset wide at x, spans from
    * end.y down to start.y, and its height is negative when end lies below start. Example: count
    * 2, width 10, index 1, gap 0 gives x = end.x, which matches the label centre end.x+5.
    * Horizontal bars swap the axes.
    */
   public final Rect2 computeBarRect(int count, int index, long start, long end) {
      float offset = computeBarOffset(this.barWidth, count, index, this.model.getHeight(), this.model.second().isReversed());
      float left;
      if(this.isHorizontal()) {
         left = Float.intBitsToFloat((int)start);
      } else {
         left = Float.intBitsToFloat((int)end) - this.barWidth * count / 2.0F;
      }

      float top;
      if(this.isHorizontal()) {
         float width = this.barWidth;
         top = count * width / 2.0F + DateParseHelper.highFloat(end) - width;
      } else {
         top = DateParseHelper.highFloat(start);
      }

      float x = !this.isHorizontal() ? left + offset : left;
      float y = this.isHorizontal() ? top - offset : DateParseHelper.highFloat(end);
      float width = this.isHorizontal() ? Float.intBitsToFloat((int)end) - Float.intBitsToFloat((int)start) : this.barWidth;
      float height = this.isHorizontal() ? this.barWidth : DateParseHelper.highFloat(start) - DateParseHelper.highFloat(end);
      return new Rect2(x, y, width, height);
   }

   /**
    * Turns each face centre into a fraction of the way from origin to target along the value axis
    * (x for horizontal bars, y for vertical). Example, stacked vertical: origin y 200, target y
    * 100, start face y 150, end face y 120 gives scales 0.5 and 0.8. Unstacked positive bars get 0
    * and 1. When target equals origin, the float division yields NaN or infinity instead of
    * throwing.
    */
   public final void normalizeSegments(int index, boolean negative, QuadPoints end, QuadPoints start) {
      long target;
      if(this.isStacked()) {
         // Stacked mode needs seriesPositions, which drawSeriesItem builds before it gets here.
         target = this.seriesPositions[index];
      } else if(negative) {
         target = start.center;
      } else {
         target = end.center;
      }

      long origin;
      if(this.isStacked()) {
         origin = this.baseline;
      } else if(negative) {
         origin = end.center;
      } else {
         origin = start.center;
      }

      float startScale;
      if(this.isHorizontal()) {
         startScale = (Float.intBitsToFloat((int)start.center) - Float.intBitsToFloat((int)origin)) / (Float.intBitsToFloat((int)target) - Float.intBitsToFloat((int)origin));
      } else {
         startScale = (DateParseHelper.highFloat(start.center) - DateParseHelper.highFloat(origin)) / (DateParseHelper.highFloat(target) - DateParseHelper.highFloat(origin));
      }

      float endScale;
      if(this.isHorizontal()) {
         endScale = (Float.intBitsToFloat((int)end.center) - Float.intBitsToFloat((int)origin)) / (Float.intBitsToFloat((int)target) - Float.intBitsToFloat((int)origin));
      } else {
         endScale = (DateParseHelper.highFloat(end.center) - DateParseHelper.highFloat(origin)) / (DateParseHelper.highFloat(target) - DateParseHelper.highFloat(origin));
      }

      start.scale(startScale);
      end.scale(endScale);
   }

   /**
    * Draws the bar as three four-point paths: a closed cap face on the end or start quad, a side
    * face on the leading or trailing edge, and an inner face. They are added to the current box in
    * that order, with 50, 25 and 100 passed as the last buildPath argument.
    */
   public final void drawOutline(QuadPoints end, QuadPoints start, PathTransform transform, int index) {
      boolean horizontal = this.isHorizontal();
      long[] leadingEdge = horizontal ? new long[]{end.bottom, end.left, start.left, start.bottom} : new long[]{end.top, end.left, start.left, start.top};
      long[] trailingEdge = this.isHorizontal() ? new long[]{end.right, end.top, start.top, start.right} : new long[]{end.right, end.bottom, start.bottom, start.right};
      long[] innerEdge = new long[4];
      if(this.isHorizontal()) {
         innerEdge[0] = end.top;
         innerEdge[1] = end.left;
         innerEdge[2] = start.left;
         innerEdge[3] = start.top;
      } else {
         innerEdge[0] = end.right;
         innerEdge[1] = end.top;
         innerEdge[2] = start.top;
         innerEdge[3] = start.right;
      }

      boolean keepStartCap = this.isHorizontal()?!(Float.intBitsToFloat((int)end.left) < Float.intBitsToFloat((int)end.bottom)) && !(Float.intBitsToFloat((int)start.left) < Float.intBitsToFloat((int)start.bottom)):!(DateParseHelper.highFloat(end.left) < DateParseHelper.highFloat(end.top)) && !(DateParseHelper.highFloat(start.left) < DateParseHelper.highFloat(start.top));
      ContainerNode2 capPath = transform.buildPath(!keepStartCap ? end.toArray() : start.toArray(), true, index, 50.0F);
      transform.context.currentBox().add(capPath);
      // The side test compares y for horizontal bars and x for vertical bars, the reverse of the
      // cap test above.
      boolean useTrailing = this.isHorizontal()?!(DateParseHelper.highFloat(end.left) > DateParseHelper.highFloat(end.bottom)) && !(DateParseHelper.highFloat(start.left) > DateParseHelper.highFloat(start.bottom)):!(Float.intBitsToFloat((int)end.left) < Float.intBitsToFloat((int)end.top)) && !(Float.intBitsToFloat((int)start.left) < Float.intBitsToFloat((int)start.top));
      ContainerNode2 sidePath = transform.buildPath(useTrailing ? trailingEdge : leadingEdge, false, index, 25.0F);
      transform.context.currentBox().add(sidePath);
      ContainerNode2 innerPath = transform.buildPath(innerEdge, false, index, 100.0F);
      transform.context.currentBox().add(innerPath);
   }
}
