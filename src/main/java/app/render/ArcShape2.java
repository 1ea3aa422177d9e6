/*
 * Draws a pie-like chart as arc slices and places their data labels. render first sizes the
 * ellipse through refreshMetrics and measures where every slice label would land. When labels
 * spill past the plot and automatic padding is off, it widens the plot padding and measures again.
 * It then walks the slices in the order of items(), drawing flat slices through ArcBuilder or, for
 * the inline type, building side faces, an outer wall and a top face from quadrant pieces, and
 * queues one label per slice. Finally it groups clashing labels into runs and spreads each run
 * outward from its middle, while computeSegmentAngles splits the ellipse by area rather than by
 * degrees.
 */
package app.render;

import app.core.AffineTransform;
import app.core.ArcSegment;
import app.core.BoundsCalculator;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.Drawable;
import app.core.MathUtil;
import app.core.PathBuilder;
import app.core.Rect2;
import doc.util.Strings;
import java.util.ArrayList;

public class ArcShape2 extends EdgeEmitter
{
	public ChartSeriesModel container;
	public Series2 section;
	public float width;
	public float height;
	public float spacing;
	public PlaneLayout shape;
	public Rect2 frame;
	public Rect2 innerFrame;
	/**
	 * Two floats packed in one long: the low 32 bits hold the x center and the high half the y
	 * center, read back with Float.intBitsToFloat and Strings.highFloat.
	 */
	public long packedBounds = 0L;

	/**
	 * Sweep of each slice in degrees, in the same order as items(); filled lazily by
	 * sweepAngles().
	 */
	public double[] sweepAngles;
	public TextRun5[] items;

	public ArcShape2(LayoutBox b)
	{
		super(b);
		container = (ChartSeriesModel)b;
	}

	public final double startAngle()
	{
		// With the inline type and forced size, the chart's spacing extension replaces the slot
		// index as the starting value; subtracting 90 then turns, for example, 30 into -60.
		int idx = container.isInlineType() && shape.chart.extensions.forceSize ? shape.chart.extensions.spacing : container.getSlotIndex();
		return idx - 90;
	}

	@Override
	public void render(LayoutTarget target, LayoutContext ctx)
	{
		shape = (PlaneLayout)target;

		// Must run before sweepAngles() is first read, since its cached result is computed from
		// frame.
		refreshMetrics();

		// вставка отступов для тех подписей, которые выходят за пределы графика
		Drawable temp = new CloneableDictionary();
		// This first pass only measures: label shapes are gathered into temp so their union shows
		// how far labels reach past the plot.
		double angle = startAngle();
		for (int i = 0; i < sweepAngles().length; ++i)
		{
			int idx = items()[i].order;
			StyledNode3 node = section().linkedSeries.get(idx);
			// Each slice is shifted outward by its own explode percentage, so both frames are
			// mapped through that slice's transform before labels are positioned.
			AffineTransform transform = computeArcPath(angle, sweepAngles()[i], width, height, node.getSpanEnd(), shape);
			Rect2 outer = transform.mapBounds(frame);
			Rect2 inner = transform.mapBounds(innerFrame);
			DataLabelLayout label = DataLabelLayout.createWithAngle(shaderTable, idx, section(), outer, inner, spacing, angle, sweepAngles()[i]);
			if (label != null && label.labelShape != null)
				temp.add(label.labelShape);
			angle += sweepAngles()[i];
		}
		BoundsCalculator calculator = new BoundsCalculator();
		Rect2 bounds = calculator.computeBounds(temp);
		boolean needRefresh = false;
		// Each of the four overflow amounts is positive only on a side where label bounds reach
		// past the plot, and only those sides get extra padding.
		if (!shape.autoPadding && !bounds.isEmpty())
		{
			float left = -bounds.x;
			float right = bounds.width - (shape.bounds.width + left);
			float top = -bounds.y;
			float bottom = bounds.height - (shape.bounds.height + top);
			if (!(left <= 0) || !(right <= 0) || !(top <= 0) || !(bottom <= 0))
			{
				if (left > 0)
					shape.left += left;
				if (right > 0)
					shape.top += right;
				if (top > 0)
					shape.right += top;
				if (bottom > 0)
					shape.bottom += bottom;
				// Top and left are then made equal, and bottom and right too when there is no
				// horizontal offset, keeping the padding symmetric.
				shape.top = shape.left = Math.max(shape.left, shape.top);
				if (MathUtil.isZero(shape.getOffsetX()))
					shape.bottom = shape.right = Math.max(shape.right, shape.bottom);
				// Clearing the cached radius and span makes refreshMetrics recompute them from the
				// new padding; the sweep angles stay as first computed.
				shape.cachedRadius = Float.NaN;
				shape.cachedSpan = Float.NaN;
				needRefresh = true;
			}
		}
		if (needRefresh)
		{
			refreshMetrics();
		}

		ArcBuilder builder = new ArcBuilder(section(), ctx);

		angle = startAngle();
		for (int i = 0; i < sweepAngles().length; ++i)
		{
			int idx = items()[i].order;
			StyledNode3 node = section().linkedSeries.get(idx);
			AffineTransform transform = computeArcPath(angle, sweepAngles()[i], width, height, node.getSpanEnd(), shape);
			Rect2 outer = transform.mapBounds(frame);
			Rect2 inner = transform.mapBounds(innerFrame);
			if (!MathUtil.isZero(sweepAngles()[i]))
			{
				// Inline slices are split at every multiple of 90 degrees so each piece lies in
				// one quadrant. Example: start 350 and sweep 40 give end 390, qf 3 and qe 4, so
				// the pieces are (350, 10) and (0, 30).
				if (container.isInlineType())
				{
					float spc = spacing;

					double start = angle;
					double sweep = sweepAngles()[i];
					start = start % 360;
					double end = start + sweep;
					int qf = (int)Math.floor(start / 90);
					int qe = (int)Math.floor(end / 90);
					Vec2[] angles;
					if (qf == qe)
						angles = new Vec2[] { new Vec2(start, sweep) };
					else
					{
						angles = new Vec2[qe - qf + 1];
						for (int q = qf; q <= qe; ++q)
						{
							double closing = (q + 1) * 90;
							if (closing > end)
								closing = end;
							angles[q - qf] = new Vec2(start, (closing - start) % 360);
							start = closing % 360;
						}
					}
					// изготовление второго арка и закрашивание
					AffineTransform cu = new AffineTransform();
					// The second arc is the same outline moved down by spacing; the band between
					// the two arcs forms the slice's side.
					cu.translate(0, spc);

					ArcSegment[] segments = new ArcSegment[angles.length];
					double border = Double.NaN;
					double merged = 0;
					for (int a = 0; a < angles.length; ++a)
					{
						Vec2 aa = angles[a];
						Rect2 left = ArcBuilder.normalizeBounds(outer, aa.x);
						Rect2 right = cu.mapBounds(left);
						ArcSegment arc = new ArcSegment(left, aa.x, aa.y);
						ArcSegment close = new ArcSegment(right, aa.x + aa.y, -aa.y);
						ContainerNode2[] children = new ContainerNode2[2];

						// The darker face joins the piece's starting edge on both arcs and the
						// lighter one its ending edge, each through the two centers; which is
						// added first depends on whether the piece starts in [90, 270).
						ContainerNode2 darker = builder.buildPath(new long[] { arc.getStartPoint(), arc.getCenter(), close.getCenter(), close.getEndPoint() }, idx, 50);
						ContainerNode2 lighter = builder.buildPath(new long[] { arc.getEndPoint(), arc.getCenter(), close.getCenter(), close.getStartPoint() }, idx, 75);
						if (aa.x >= 90 && aa.x < 270)
						{
							children[0] = lighter;
							children[1] = darker;
						}
						else
						{
							children[0] = darker;
							children[1] = lighter;
						}
						// добавляем дополнительный шейп вместе со своей плашкой - только если угол не нулевой!
						if (!MathUtil.isZero(aa.y))
						{
							// Insert positions come from counters kept on the builder across all
							// slices. Pieces starting in [-90, 90) go at flags and are
							// counted in colorIndex. Pieces in [90, 270) go before both counted
							// groups and are counted in strokeIndex. Starts of 270 and above go
							// before the colorIndex group, and lower starts go to index 0.
							// flags grows by 2 for every pair.
							int insertIndex;
							if (aa.x >= -90 && aa.x < 90)
							{
								insertIndex = builder.flags;
								builder.colorIndex += 2;
							}
							else if (aa.x >= 90 && aa.x < 270)
							{
								insertIndex = builder.flags - (builder.colorIndex + builder.strokeIndex);
								builder.strokeIndex += 2;
							}
							else if (aa.x >= 270)
								insertIndex = builder.flags - builder.colorIndex;
							else
								insertIndex = 0;
							builder.flags += 2;
							Drawable planeChildren = builder.layoutContext.currentBox();
							for (int k = 0; k < 2; ++k)
								planeChildren.setChild(insertIndex++, children[k]);
						}
						// Only pieces starting in [0, 180) feed the outer wall: border keeps the
						// first such start and merged sums their sweeps, and the wall is drawn as
						// one band from border over merged degrees.
						if ((aa.x >= 0 && aa.x < 180))
						{
							merged += aa.y;
							border = Double.isNaN(border) ? aa.x : border;
						}
						segments[a] = arc;
					}

					// When no piece starts in [0, 180), border stays NaN and no outer wall is
					// drawn.
					if (!Double.isNaN(border))
					{
						//добавляем общую фигуру
						Rect2 bounds2 = cu.mapBounds(outer);
						ArcSegment left = new ArcSegment(outer, border, merged);
						ArcSegment right = new ArcSegment(bounds2, border + merged, -merged);
						ContainerNode2 pane = new ContainerNode2();
						PathBuilder path = new PathBuilder();
						path.addArc(left);
						path.addLine(left.getEndPoint(), right.getStartPoint());
						path.addArc(right);
						path.addLine(right.getEndPoint(), left.getStartPoint());
						path.closed = true;

						pane.add(path);
						FormatUtils.applyFrameFor(pane, builder.context.linkedSeries.get(idx), builder.getRenderer(), idx);
						Rect2 coverage = Rect2.union(outer, bounds2);
						// The gradient fill is sized to the union of the upper and lower frames.
						pane.attributes = PathTransform.makeGradientFill(pane.attributes, true, coverage);
						builder.layoutContext.currentBox().add(pane);
					}

					// Top face: the pieces' upper arcs joined end to end, then closed through the
					// center of the first piece back to its start.
					ContainerNode2 pane2 = new ContainerNode2();
					PathBuilder path2 = new PathBuilder();
					path2.closed = true;
					pane2.add(path2);
					for (int m = 0; m < segments.length; ++m)
						path2.addArc(segments[m]);
					path2.addLines(new long[] { segments[segments.length - 1].getEndPoint(), segments[0].getCenter(), segments[0].getStartPoint() }, false);
					FormatUtils.applyFrameFor(pane2, builder.context.linkedSeries.get(idx), builder.getRenderer(), idx);
					FormatUtils.adjustLayout(pane2);
					pane2.flags = 1;
					builder.layoutContext.currentBox().add(pane2);
				}
				else
					builder.drawArc(angle, sweepAngles()[i], outer, inner, idx);
			}

			// Labels are queued with the same transformed frames used for drawing, so they reflect
			// any padding added above.
			DataLabelLayout label = DataLabelLayout.createWithAngle(shaderTable, idx, section(), outer, inner, spacing, angle, sweepAngles()[i]);
			this.addItem(label);
			angle += sweepAngles()[i];
		}

		// разводим пересекающиеся подписи
		ArrayList pending = this.pendingItems;
		// Labels are handled as a circular list; runs of neighbours for which differs holds and
		// which share a side by quadrant are collected as (start index, label count) pairs.
		if (pending != null && pending.size() != 0)
		{
			LabelPlacer engine = new LabelPlacer(pending);
			ArrayList<LabelPlacer.IndexPair> runs = null;
			if (engine.entries.count != 0)
			{
				// первая подпись, которая не пересекается с предыдущей
				int first = 1;
				// Searching from index 1, first becomes the first label for which differs fails
				// against its predecessor; if there is none, it falls back to 0.
				while (true)
				{
					if (first >= engine.entries.count)
					{
						first = 0;
						break;
					}
					if (!LabelPlacer.differs(engine.entryAt(first - 1), engine.entryAt(first)))
						break;
					first++;
				}
				ArrayList<LabelPlacer.IndexPair> list = new ArrayList<>();
				int runStart;
				// When every neighbour pair satisfies differs, the run start moves to the first
				// label whose side differs from label 0, or stays at 0 when all share one side.
				if (first == 0)
				{
					int firstSide = LabelPlacer.quadrant(engine.angleAt(0), true);
					runStart = 0;
					while (true)
					{
						if (runStart >= engine.entries.count)
						{
							runStart = 0;
							break;
						}
						if (LabelPlacer.quadrant(engine.angleAt(runStart), true) != firstSide)
							break;
						runStart++;
					}
				}
				else
					runStart = first;
				int side = LabelPlacer.quadrant(engine.angleAt(runStart), true);
				DataLabelLayout previous = engine.entryAt(first);
				int runLength = 0;
				// The walk goes once round the circle from first, wrapping indices; runLength
				// counts pairs, so a run of runLength pairs covers runLength + 1 labels.
				for (int n = 1; n < engine.entries.count; ++n)
				{
					int current = engine.wrapIndex(first + n);
					int currentSide = LabelPlacer.quadrant(engine.angleAt(current), true);
					DataLabelLayout next = engine.entryAt(current);
					if (LabelPlacer.differs(previous, next) && currentSide == side)
						runLength++;
					else
					{
						if (runLength > 0)
							list.add(new LabelPlacer.IndexPair(runStart, ++runLength));
						runStart = current;
						runLength = 0;
					}
					previous = next;
					side = currentSide;
				}
				if (runLength > 0)
					list.add(new LabelPlacer.IndexPair(runStart, runLength + 1));
				if (list.size() > 0)
					runs = list;
			}
			if (runs != null)
			{
				// Each run is spread from its middle outward. Example: a run (2, 5) has half 2, so
				// upper and lower both start at 4, whose bounds become the area; the loop then
				// places 5 and 3, then 6 and 2, each against the growing area, and placeAdjacent
				// finishes with 6 and 2.
				for (LabelPlacer.IndexPair run : runs)
				{
					int half;
					if (run.isEven())
						half = run.second / 2;
					else
						half = (int)Math.floor(run.second / 2.0);
					int upper = half + run.first;
					int lower = run.isEven() ? upper - 1 : upper;
					Rect2 area;
					if (!run.isEven())
						area = engine.entryAt(upper).bounds;
					else
					{
						DataLabelLayout upperLabel = engine.entryAt(upper);
						DataLabelLayout lowerLabel = engine.entryAt(lower);
						// For an even run, two overlapping middle labels are both placed against
						// the center point of their common rectangle; when only one overlaps, it
						// alone is placed against the other's bounds.
						if (upperLabel.overlapping && lowerLabel.overlapping)
						{
							Rect2 common = Rect2.intersect(upperLabel.bounds, lowerLabel.bounds);
							Rect2 center = new Rect2(common.width / 2.0F + common.x, common.height / 2.0F + common.y, 0.0F, 0.0F);
							engine.placeLabel(upper, center, true);
							engine.placeLabel(lower, center, false);
						}
						else if (upperLabel.overlapping)
							engine.placeLabel(upper, lowerLabel.bounds, true);
						else if (lowerLabel.overlapping)
							engine.placeLabel(lower, upperLabel.bounds, false);
						area = Rect2.union(upperLabel.bounds, lowerLabel.bounds);
					}
					for (int k = 1; k <= (run.second - 1) / 2; ++k)
					{
						upper++;
						Rect2 moved = engine.placeLabel(upper, area, true);
						lower--;
						area = Rect2.union(moved, engine.placeLabel(lower, area, false));
					}
					engine.placeAdjacent(upper, area, true);
					engine.placeAdjacent(lower, area, false);
				}
			}
		}
	}

	/**
	 * Reads the center, both radii and the spacing from the plot, each radius scaled by
	 * scaleByAspect. Height serves as the horizontal radius and width as the vertical one, as
	 * makeFrame shows. innerFrame is an empty rectangle at the center, except for chart type 9,
	 * where property 23 gives its size as a percentage of the radii.
	 */
	public final void refreshMetrics()
	{
		packedBounds = shape.getEndOffset();
		width = scaleByAspect(shape.getCachedRadius());
		// cachedSpan is only computed on demand, so a NaN left by the padding pass is refilled
		// here.
		if (Float.isNaN(shape.cachedSpan))
			shape.computeRadius();
		height = scaleByAspect(shape.cachedSpan);
		spacing = scaleByAspect(shape.getOffsetX());
		frame = makeFrame(packedBounds, width, height);
		Rect2 bounds = new Rect2(packedBounds, 0L);
		if (container.getChartType() == 9)
		{
			LayoutBox node = (FixedKindNode)container;
			float dw = width * ((Integer)node.properties.get(23)).intValue() / 100f;
			float dh = height * ((Integer)node.properties.get(23)).intValue() / 100f;
			bounds = new Rect2(Float.intBitsToFloat((int)packedBounds) - dh, Strings.highFloat(packedBounds) - dw, dh * 2, dw * 2);
		}
		innerFrame = bounds;
	}

	/**
	 * Shrinks a radius by the line format's span end taken as a percentage: 25 turns 100 into 80,
	 * and negative values leave it unchanged.
	 */
	public final float scaleByAspect(float radius)
	{
		return section().getLineFormat().getSpanEnd() >= 0 ? radius / (1 + (float)section().getLineFormat().getSpanEnd() / 100) : radius;
	}

	/**
	 * Returns the translation that pulls a slice out from the center by stateFlags percent of its
	 * radii along the slice's middle angle; zero or negative gives identity. Example: stateFlags
	 * 20, height 100 and a middle angle of 135 degrees after the 90 shift give textDx of about 0.2
	 * * 100 * 0.707 = 14.1.
	 */
	public static AffineTransform computeArcPath(double offset, double span, float width, float height, int stateFlags, PlaneLayout shape)
	{
		if (stateFlags <= 0)
			return new AffineTransform();

		// угол фигуры считаем от начала координат (т.е. от верхней точки), идет он по часовой стрелке!!!
		offset = 90 + offset;
		double centerAngle = offset + (span / 2);

		double offs = centerAngle * (Math.PI / 180);
		float textDx = (stateFlags / 100f) * height * (float)Math.sin(offs);
		float textDy = -(stateFlags / 100f) * width * (float)Math.cos(offs);

		double end = offset + span;

		// строим свои границы для дуги - описывающий прямоугольник!
		if (centerAngle >= 0 && centerAngle <= 90)
		{
			if (offset < 0)
				offset = 0;
			if (end > 90)
				end = 90;
		}
		else if (centerAngle > 90 && centerAngle <= 180)
		{
			if (offset < 90)
				offset = 90;
			if (end > 180)
				end = 180;
		}
		else if (centerAngle > 180 && centerAngle <= 270)
		{
			if (offset < 180)
				offset = 180;
			if (end > 270)
				end = 270;
		}
		else if (centerAngle > 270 && centerAngle <= 360)
		{
			if (offset < 270)
				offset = 270;
			if (end > 360)
				end = 360;
		}

		double startAngle = offset * (Math.PI / 180);
		double endAngle = end * (Math.PI / 180);
		float sin0 = (float)Math.sin(startAngle) * height;
		float sin32 = (float)Math.sin(endAngle) * height;
		float maxX = Math.max(Math.abs(sin0), Math.abs(sin32));
		float cos0 = (float)Math.cos(startAngle) * width;
		float cos32 = (float)Math.cos(endAngle) * width;
		float maxY = Math.max(Math.abs(cos0), Math.abs(cos32));
		// The low half holds the x extent and the high half the y extent. The frame size is read the
		// same way.
		long pt2 = Strings.packFloatsToLong(maxX, maxY);

		// сдвиг надписи не должен выводить дугу за половину размера рамки
		long center = shape.handle;
		// When the shift plus that extent would pass half the frame, the shift is cut to fit and
		// the other axis is recomputed from the tangent so the shift stays on the middle angle's
		// line.
		if (Math.abs(textDx) + Float.intBitsToFloat((int)pt2) > Float.intBitsToFloat((int)center) / 2)
		{
			textDx = (Float.intBitsToFloat((int)center) / 2 - Float.intBitsToFloat((int)pt2)) * (textDx < 0 ? -1 : 1);
			textDy = -textDx / (float)Math.tan(offs);
		}
		if (Math.abs(textDy) + Strings.highFloat(pt2) > Strings.highFloat(center) / 2)
		{
			textDy = (textDy < 0 ? -1 : 1) * (Strings.highFloat(center) / 2 - Strings.highFloat(pt2));
			textDx = -textDy * (float)Math.tan(offs);
		}
		AffineTransform transform = new AffineTransform();
		transform.translate(textDx, textDy);
		return transform;
	}

	@Override
	public final void emitSegments(TrendlineLayout legend, LayoutContext context)
	{
		// One legend entry per category caption, with caption i paired with linked series i.
		String[] captions = EdgeEmitter.getCategoryLabels(section());
		for (int i = 0; i < captions.length; ++i)
		{
			StyledNode3 node = section().linkedSeries.get(i);
			String label = captions[i];

			legend.addEntry(ChartWriter.createGraphicFromShape(i, node, legend.scale.bounds, context), label);
		}
	}

	/**
	 * Computed once from the frame present at the first call and reused afterwards.
	 */
	public final double[] sweepAngles()
	{
		if (sweepAngles == null)
			sweepAngles = computeSegmentAngles(startAngle(), items(), section().getXRange().count(), frame);
		return sweepAngles;
	}

	/**
	 * Takes the first child with secondary data; if none has it, the last child is kept, and with
	 * no children it stays null and is retried on the next call.
	 */
	public final Series2 section()
	{
		if (section == null)
		{
			for (int i = 0; i < container.getChildren().size(); ++i)
			{
				section = (Series2)container.getChildren().get(i);
				if (section.hasSecondaryData())
					break;
			}
		}
		return section;
	}

	public final TextRun5[] items()
	{
		if (items == null)
			items = section().getXRange().toArray();
		return items;
	}

	/**
	 * Builds the ellipse's bounding box around the packed center: h is the horizontal half-size
	 * and w the vertical one.
	 */
	public static Rect2 makeFrame(long pack, float w, float h)
	{
		return new Rect2(Float.intBitsToFloat((int)pack) - h, Strings.highFloat(pack) - w, h * 2, w * 2);
	}

	/**
	 * Splits the ellipse by area rather than by angle. Each of 360 one-degree steps from acc gets
	 * the area of the triangle formed by its two ends and the center. Each item's cumulative
	 * value, as a share of cnt, becomes a target area, and degrees are consumed until it is
	 * reached. The overshoot of the last degree is taken off this item and carried into the next.
	 * Zero values get a sweep of 0. Example: on a circle with values 1 and 3 and cnt 4, the sweeps
	 * come out near 90 and 270.
	 */
	public static double[] computeSegmentAngles(double acc, TextRun5[] items, double cnt, Rect2 bounds)
	{
		double[] aa = new double[360];
		// площадь треугольника каждого градуса дуги по формуле Герона
		for (int i = 0; i < 360; i++)
		{
			ArcSegment element = new ArcSegment(bounds, acc, 1.0);
			long bs = element.getStartPoint();
			long ds = element.getEndPoint();
			long cs = element.getCenter();
			double ab = Math.sqrt(Math.pow(Strings.highFloat(ds) - Strings.highFloat(bs), 2.0) + Math.pow(Float.intBitsToFloat((int)ds) - Float.intBitsToFloat((int)bs), 2.0));
			double ac = Math.sqrt(Math.pow(Strings.highFloat(ds) - Strings.highFloat(cs), 2.0) + Math.pow(Float.intBitsToFloat((int)ds) - Float.intBitsToFloat((int)cs), 2.0));
			double sc = Math.sqrt(Math.pow(Strings.highFloat(cs) - Strings.highFloat(bs), 2.0) + Math.pow(Float.intBitsToFloat((int)cs) - Float.intBitsToFloat((int)bs), 2.0));
			double p = (ab + ac + sc) / 2;
			double faa = Math.sqrt((p - sc) * ((p - ac) * ((p - ab) * p)));
			aa[i] = faa;
			acc++;
		}
		double s = 0;
		for (int i = 0; i < 360; i++)
			s += aa[i];
		int count = items.length;
		double[] bb = new double[count];
		float w = 0;
		double z = 0;
		double v = 0;
		int pos = 0;
		for (int i = 0; i < count; i++)
		{
			if (MathUtil.isZero(items[i].getValue()))
			{
				bb[i] = 0;
				continue;
			}
			w = items[i].getValue() + w;
			double st = ((double)w) / cnt * s;
			int j = 0;
			while (pos + j < 360 && v < st)
			{
				v += aa[pos + j];
				j++;
			}
			int q = pos + j;

			double point = (v - st) / aa[q - 1];
			// добавляем остаток прошлого сегмента
			bb[i] = j - point + z;
			z = point;
			pos = q;
		}
		// в конце все равно двигаем дугу - отмотаем дробной остаток на конец последнего элемента
		bb[count - 1] += z;
		return bb;
	}
}
