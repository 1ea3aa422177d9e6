/*
 * Builds and positions one chart data label. The create methods pick the label's format, compose
 * its text or rich-text runs, and lay the shape out with an optional legend-key symbol. The label
 * is then moved to a spot chosen by chart type and label level: near a bar, on or outside a pie
 * slice, or at a rectangle edge. Positions are longs that pack two floats, decoded here with
 * Float.intBitsToFloat on the low 32 bits for x and DateParseHelper.highFloat for y. Every move
 * concatenates a translation onto labelShape.parent and maps bounds through it, so shape and
 * bounds stay in step.
 */
package app.render;

import app.core.AffineTransform;
import app.core.ArcSegment;
import app.core.BoundsCalculator;
import app.core.CloneableDictionary;
import app.core.DateParseHelper;
import app.core.BrushWriter;
import app.core.MathUtil2;
import app.core.MathUtil;
import app.core.Rect2;
import app.render.PackedPoints;
import doc.util.Strings;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Layout of a chart data label.
 */
public final class DataLabelLayout
{
	//~ Instance fields ------------------------------------------------------------------------------------------------

	/**
	 * The rectangle specifying the area around points.
	 */
	public Rect2 pointBounds;
	/**
	 * Minimum bounding rectangle of label shape.
	 */
	public Rect2 bounds;
	/**
	 * Format set for this data label.
	 */
	public ParagraphFormat3 point;
	/**
	 * Sweep angle of the point's arc.
	 */
	public double sweepValue;
	/**
	 * Container for shape representing this data label.
	 */
	public CloneableDictionary labelShape;
	/**
	 * The context in which the label is rendered.
	 */
	public ElementState chartContext;
	public boolean forceInside;
	/**
	 * Set to true by the best-fit pie placement in createLabel when a corner of the label falls
	 * outside the slice and the label is moved to the alternative position.
	 */
	public boolean overlapping;
	/**
	 * NaN marks the mid angle as not yet computed; getMidAngle fills it once and later changes to
	 * startAngle, sweepValue or pointBounds do not refresh it.
	 */
	public double cachedMidAngle = Double.NaN;
	public double startAngle;
	public int pointIndex;
	/**
	 * startPoint, endPoint and pivot are packed points: low 32 bits are the x float bits, high
	 * bits the y float.
	 */
	public long startPoint = 0L;
	public long endPoint = 0L;
	public long pivot = 0L;
	//~ Constructors ---------------------------------------------------------------------------------------------------

	public DataLabelLayout(
		ElementState context, ParagraphFormat3 point, int pointIndex, CloneableDictionary labelShape, Rect2 bounds,
		Rect2 pointBounds, long startPoint, long endPoint, double startAngle, double sweepValue)
	{
		this.point = point;
		this.labelShape = labelShape;
		this.bounds = bounds;
		this.chartContext = context;
		this.pointBounds = pointBounds;
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		this.startAngle = startAngle;
		this.sweepValue = sweepValue;
		this.pointIndex = pointIndex;
	}

	//~ Methods --------------------------------------------------------------------------------------------------------

	/**
	 * Creates a default data label located at default label position.
	 *
	 * @param context Chart rendering info.
	 * @param series Series to create label for.
	 * @param pointIndex Point index to create label for.
	 * @param pointBounds Point bounds
	 * @param startPoint The start point of the rectangle.
	 * @param endPoint The end point of the rectangle.
	 * @param pivot Pivot point of the label.
	 *
	 */
	public static DataLabelLayout createDefault(
		ElementState context, int pointIndex, Series2 series, Rect2 pointBounds, long startPoint, long endPoint,
		long pivot)
	{
		// Point bounds are passed through as given; zero start and sweep angles mean the
		// angle-based helpers see an empty arc.
		DataLabelLayout label = createLabel(
			context, series, pointIndex, pointBounds, startPoint, endPoint, pivot, 0.0, 0.0);
		return label;
	}

	/**
	 * Creates and positions a data label in the direction of the arc.
	 *
	 * @param context Chart rendering info.
	 * @param pointIndex Point index to create label for.
	 * @param series Series to create label for.
	 * @param wrapArea The bounding rectangle of the wrap area.
	 * @param pointBounds The bounds of the point; may be empty.
	 * @param bottom3D Offset of the 3D bottom added to the wrap area.
	 * @param startAngle Start angle of the arc.
	 * @param sweepValue Sweep angle of the arc.
	 *
	 * @return Format for specified data label.
	 */
	public static DataLabelLayout createWithAngle(ElementState context, int pointIndex, Series2 series, Rect2 wrapArea, Rect2 pointBounds, float bottom3D, double startAngle, double sweepValue)
	{
		// Add bottom of cylinder to wrap area so label does not overlap it.
		double middleAngle = startAngle + (sweepValue / 2.0);
		// Example: startAngle 30 and sweepValue 60 give middleAngle 60, which lies in (0, 180), so
		// a non-zero bottom3D shifts the wrap area down by that amount.
		double normalizedMiddleAngle = MathUtil.normalizeAngle(middleAngle);
		if (normalizedMiddleAngle > 0 && normalizedMiddleAngle < 180 && !MathUtil.isZero(bottom3D))
		{
			AffineTransform transform = new AffineTransform();
			transform.translate(0.0F, bottom3D);
			wrapArea = transform.mapBounds(wrapArea);
		}

		// An arc from startAngle spanning half the sweep ends at the slice's middle angle, so its
		// end point is where the middle ray meets the wrap-area ellipse.
		ArcSegment arcSegmentWrapArea = new ArcSegment(wrapArea, startAngle, sweepValue / 2.0);
		long centerPoint = arcSegmentWrapArea.getCenter();
		long endPoint = arcSegmentWrapArea.getEndPoint();
		// Without point bounds the label runs from the wrap-area center; with them it starts where
		// the middle ray meets the point's ellipse.
		long startPoint = centerPoint;

		if (!pointBounds.isEmpty())
		{
			ArcSegment geometry = new ArcSegment(pointBounds, startAngle, sweepValue / 2.0);
			startPoint = geometry.getEndPoint();
		}

		// Pivot is 0, and the wrap area is normalized for the middle angle before it becomes the
		// label's point bounds.
		DataLabelLayout label = createLabel(
			context, series, pointIndex, ArcBuilder.normalizeBounds(wrapArea, normalizedMiddleAngle), startPoint, endPoint, 0L, startAngle, sweepValue);
		return label;
	}

	/**
	 * Creates all data labels for specified series. The number of entries in
	 * startPoints and endPoints must match number of values for series.
	 *
	 * @param context Chart rendering info
	 * @param series Series to create labels for.
	 * @param startPoints The start positions for labels.
	 * @param endPoints The end positions for labels.
	 */
	public static DataLabelLayout[] createAll(
		ElementState context, Series2 series, long[] startPoints, long[] endPoints)
	{
		// Slots are filled in order only for points with both x and y values, so any trailing
		// slots stay null; createLabel may also return null, which is stored as is.
		DataLabelLayout[] result = new DataLabelLayout[startPoints.length];
		int lIndex = 0;

		// startPoints and endPoints are indexed by the count of kept points, not by point index:
		// if point 1 lacks a value, point 2 uses entry 1.
		for (int index = 0; index < series.getPointCount(); index++)
		{
			TextRun5 yPoint = series.getYRange().get(index);
			TextRun5 xPoint = series.getXRange().get(index);

			if ((yPoint != null) && (xPoint != null))
			{
				DataLabelLayout pos = createLabel(
					context, series, index, Rect2.EMPTY, startPoints[lIndex], endPoints[lIndex], 0L, 0.0, 0.0);
				result[lIndex++] = pos;
			}
		}

		return result;
	}

	/**
	 * Creates a new label
	 *
	 * @param context Chart rendering info.
	 * @param series Series to get label info from.
	 * @param pointIndex Point index to get label info from.
	 * @param pointBounds Data point for the label
	 * @param startPoint Start position for label.
	 * @param endPoint End position for label.
	 * @param pivot Pivot point of the label.
	 * @param startAngle Start angle of the pie chart
	 * @param sweepValue Sweep angle of the pie slice.
	 * @return New label, or null if no label is shown.
	 */
	public static DataLabelLayout createLabel(
		ElementState context, Series2 series, int pointIndex, Rect2 pointBounds,
		long startPoint, long endPoint, long pivot, double startAngle, double sweepValue)
	{
		LayoutBox chart = context.style;
		// The format is looked up in this order: the series' own entry for the point, a copy from
		// the series default, the chart's entry for the point, then a copy from the chart default;
		// null if none applies.
		ParagraphFormat3 point = null;

		// Get individual point properties.
		if (series.getDataPoints().entries.get(pointIndex) != null)
		{
			point = (ParagraphFormat3) series.getDataPoints().entries.get(pointIndex);
		}
		else if (series.getDataPoints().index.size() > 0)
		{
			// A format built from a default gets property 3 set to this point's index, so later
			// getIndex lookups target the right point.
			point = new ParagraphFormat3(series.getDataPoints().index, series.owner);
			point.properties.setProperty(3, pointIndex);
		}
		else if (chart.getLayoutInfo().entries.get(pointIndex) != null)
		{
			point = (ParagraphFormat3) chart.getLayoutInfo().entries.get(pointIndex);
		}
		else if (chart.getLayoutInfo().index.size() > 0)
		{
			point = new ParagraphFormat3(chart.getLayoutInfo().index, series.owner);
			point.properties.setProperty(3, pointIndex);
		}

		// No label is produced when the trend range has no value at the format's index; otherwise
		// text comes from enabled parts or from the rich-text section.
		if (point != null)
		{
			// Without a rich text section the label text is composed from the enabled parts.

			if (series.getTrendRange().get(point.getIndex()) == null)
			{
				// Only display labels for data points that have values.
				point = null;
			}
			else if (point.getSection() == null)
			{
				// Each enabled part calls appendListLabel before appending its own text, in the
				// fixed order: series name, Y-range text, trend value, error value, percentage,
				// then format-range text.
				StringBuilder content = new StringBuilder();

				if (point.isPageBreakBefore())
				{
					point.appendListLabel(content);
					String seriesName = series.getName();

					if (seriesName != null)
					{
						content.append(seriesName);
					}
				}

				if (point.isKeepNext())
				{
					point.appendListLabel(content);

					String categoryName = series.getYRange().get(point.getIndex()).getText();

					if (categoryName != null)
					{
						content.append(categoryName);
					}
				}

				if (point.isWidowControl())
				{
					point.appendListLabel(content);

					TextRun5 yPoint = series.getTrendRange().get(point.getIndex());
					String valueText = point.getNumberText(yPoint);

					if (valueText != null)
					{
						content.append(valueText);
					}
				}

				if (point.isHidden())
				{
					point.appendListLabel(content);

					TextRun5 xPoint = series.getErrorRange().get(point.getIndex());
					String categoryName = point.getNumberText(xPoint);

					if (categoryName != null)
					{
						content.append(categoryName);
					}
				}

				if (point.isKeepLines())
				{
					point.appendListLabel(content);

					Object[] args = new Object[1];
					ValueSeries values = series.getTrendRange();
					int valueIndex = point.getIndex();

					// Percentages for the whole range are computed only by the first label that
					// needs one. Later labels reuse values.values as it is, so it goes stale
					// if the range values change afterwards.
					if (values.values == null)
					{
						// Compute the shares once and distribute the rounding error so that
						// the percentages rounded to whole numbers add up to 100%.
						values.values = new double[values.count()];
						// The shares are cached on the range object, so every label of the series
						// reads the same array.
						int count = values.count();
						RoundingEntry[] entries = new RoundingEntry[count];
						// When the total equals 1.0 the raw values are taken as shares already; a
						// null value counts as a share of 0.
						double total = values.total();
						double roundedSum = 0.0;

						for (int i = 0; i < values.count(); i++)
						{
							TextRun5 value = values.valueAt(i);
							double share;

							if (value == null)
							{
								share = 0.0;
							}
							else if (MathUtil.isEqualDouble(1.0, total))
							{
								share = value.getDoubleValue();
							}
							else
							{
								share = value.getDoubleValue() / total;
							}

							values.values[i] = share;
							// share is rounded by MathUtil2.round, and its rounding error is kept
							// in a RoundingEntry for the sort below.
							double rounded = MathUtil2.round(share, 2, 1);
							double abs = Math.abs(share - rounded);
							double pow = Math.pow(10.0, 15.0);
							// Rounding the error to 15 decimals strips float noise, so errors that
							// are equal in theory compare equal in the sort.
							double error = MathUtil2.round(abs * pow) / pow;
							entries[i] = new RoundingEntry(i, error);
							roundedSum += rounded;
						}

						// Example: three equal values give shares of 0.333…, each rounding to
						// 0.33; the sum is 0.99, so the remainder is 0.01 and one step must be
						// spread.
						double remainder = 1.0 - roundedSum;
						double absRemainder = Math.abs(remainder);

						if (!MathUtil.isZero(remainder))
						{
							Arrays.sort(entries);
							// The step has the remainder's sign and a size of about one hundredth;
							// steps counts how many hundredths are missing or over.
							double step = remainder / absRemainder * 0.009999999776482582;
							int steps = (int) Math.round(absRemainder * 100.0);
							int j = 0;

							while (j < steps)
							{
								j++;
								// Steps go to the entries sorted last by Arrays.sort, one each; in
								// the example the last entry becomes about 0.343 and formats as
								// 34%, so the labels read 34%, 33%, 33%.
								RoundingEntry entry = entries[count - j];
								values.values[entry.index] += step;
							}
						}
					}

					double[] percentages = values.values;
					// An index past the cached array yields 0%.
					args[0] = valueIndex >= percentages.length ? 0.0 : percentages[valueIndex];
					Strings.appendFormat(content, "{0:0%}", args);
				}

				// Property 14 is cast straight to Boolean, so the format must hold a Boolean
				// there.
				boolean isOutside = (Boolean) point.properties.getProperty(14);

				if (isOutside)
				{
					point.appendListLabel(content);

					String name = series.getFormatRange().get(point.getIndex()).getText();

					if (name != null)
					{
						content.append(name);
					}
				}
				// The composed text is split into lines and stored as the default section used
				// when the shape is built.
				point.defaultSection = FormatUtils.splitLines(content.toString());
			}
			else
			{
				// With a rich-text section only the runs described as CELLRANGE change: their name
				// takes the format range's text for this point.
				RunList richText = point.getSection().richText;

				if (richText != null)
				{
					Iterator runs = richText.getParagraphs().iterator();

					while (runs.hasNext())
					{
						Iterator items = ((StyledNode2) runs.next()).children.iterator();

						while (items.hasNext())
						{
							DocumentPart item = (DocumentPart) items.next();
							StyleElement2 runItem = item instanceof StyleElement2 ? (StyleElement2) item : null;

							if (runItem != null && "CELLRANGE".equals(runItem.getDescription()))
							{
								runItem.name = series.getFormatRange().get(point.getIndex()).getText();
							}
						}
					}
				}
			}
		}

		// Covers every case above that leaves point null: no format found, or no trend value.
		if (point == null)
		{
			return null;
		}

		// Either layout or format alone needs to define data label format.

		Object hiddenProp = point.properties.storage.get(1);
		// Slot 1 is read straight from storage, so a missing entry counts as false.
		boolean manualLayout = hiddenProp != null && ((Boolean) hiddenProp).booleanValue();

		// A label is built only when slot 1 is not true and at least one of the listed display
		// flags is set; otherwise the method returns null.
		boolean resetDataLabel = !manualLayout &&
										 (
										 point.isHidden() ||
										 point.isKeepNext() ||
										 ((Boolean) point.properties.getProperty(13)) ||
										 ((Boolean) point.properties.getProperty(9)) ||
										 point.isKeepLines() ||
										 point.isPageBreakBefore() ||
										 point.isWidowControl() ||
										 ((Boolean) point.properties.getProperty(14))
		 );

		if (!resetDataLabel)
		{
			return null;
		}

		// Combine individual text sections into data label shape content.
		CloneableDictionary content = new CloneableDictionary();
		// Gives the content an identity parent transform, which translate and place concatenate
		// onto later.
		content.parent = new AffineTransform();

		// Retrieve the positioned text content.
		LayoutContext section = context.section;
		StyleSetCopy layout = point.getShading();

		// A Border is created and stored on the format when property 15 is empty, so
		// getOutlineWidth and later calls see the same object.
		if (point.properties.getProperty(15) == null)
		{
			point.properties.setProperty(15, new Border());
		}

		Border shapeStyle = (Border) point.properties.getProperty(15);
		StyleFactoryHub factory = section.cursor;
		StyledNode4 defaultStyle = factory.getTextDefaults().defaultStyle;
		PropertyHolder propertyHolder = factory.getTextDefaults().paragraphFormat;

		// The frame factory is created lazily and cached on the shared style factory, so later
		// labels reuse it.
		if (factory.frameFactory == null)
		{
			factory.frameFactory = new ChartStyle2(factory.context);
		}

		ChartStyle2 generator = factory.frameFactory;
		float width = section.computeHeight();

		RenderState context2 = new RenderState(layout, shapeStyle, defaultStyle, propertyHolder, generator, width);
		// Builds the text shape from the section; its bounds, from BoundsCalculator, are the
		// label's first bounds.
		PositionedShape appearance = PositionedShape.create(point.getSection(), context2, section, true);
		content.add(appearance.shape);
		BoundsCalculator sizing = new BoundsCalculator();
		Rect2 bounds = sizing.computeBounds(appearance.shape);

		if ((Boolean) point.properties.getProperty(9))
		{
			// Prepend the legend key symbol to the label text.
			LayoutBox layout2 = context.style;
			LayoutContext section2 = context.section;
			StyledNode3 lineFormat;

			// With exactly one series and one child the symbol follows the point's own linked
			// format; otherwise the series line format is used.
			if (layout2.parentFrame.series.size() == 1 && layout2.getChildren().size() == 1)
			{
				lineFormat = series.linkedSeries.get(pointIndex);
			}
			else
			{
				lineFormat = series.getLineFormat();
			}

			// The symbol is drawn in a square 1.2 times the default spacing.
			float radius = section2.cursor.defaultSpacing * 1.2F;
			Rect2 viewBounds = new Rect2(0.0F, 0.0F, radius, radius);
			CloneableDictionary symbol;

			int chartType = layout2.getChartType();
			switch (chartType)
			{
			case 12:
				symbol = ChartWriter.createGraphicFromShape(pointIndex, lineFormat, viewBounds, section2);
				break;

			case 15:
				symbol = ChartWriter.createFormatInfo(pointIndex, (Boolean) layout2.properties.get(18), lineFormat, viewBounds, section2);
				break;

			case 2: case 3:
			case 5: case 6:
				symbol = ChartWriter.buildRanges(true, true, series.index, lineFormat, 0L, DateParseHelper.packFloats(3.0F * radius, 0.0F), DateParseHelper.packFloats(radius * 1.5F, 0.0F), section2);
				break;

			case 4:
				symbol = ChartWriter.createFrameShape(pointIndex, lineFormat, 0L, section2);
				break;

			case 7: case 8: case 9:
				symbol = ChartWriter.createGraphicFromShape(pointIndex, lineFormat, viewBounds, section2);
				break;

			default:
				// The default branch overwrites pointIndex with the series index before building
				// the symbol.
				pointIndex = series.index;
				symbol = ChartWriter.createGraphicFromShape(pointIndex, lineFormat, viewBounds, section2);
				break;
			}

			Rect2 symbolBounds = sizing.computeBounds(symbol);
			// Shifts the text right past the symbol plus one default spacing, so the symbol sits
			// at the left.
			appearance.shape.parent.translate(symbolBounds.getRight() + context.section.cursor.defaultSpacing, 0.0F);
			content.add(symbol);
			AffineTransform symbolTransform = symbol.parent = new AffineTransform();
			// Moves the symbol down by the text height minus the symbol height, offset by the
			// text's top, so the two bottoms line up.
			symbolTransform.translate(0.0F, appearance.bounds.height - symbolBounds.height + bounds.y);
			// Bounds are recomputed over text and symbol together.
			bounds = sizing.computeBounds(content);
		}

		// Initializes data label at the default angle and position for point mark.
		int angle = series.owner.getChartType();
		DataLabelLayout result = new DataLabelLayout(context, point, angle, content, bounds, pointBounds, startPoint, endPoint, startAngle, sweepValue);
		// The following translate moves the shape so its bounds begin at 0,0; computeOffset relies
		// on this, working only from bounds width and height.
		result.pivot = pivot;

		// Label coordinates are used only after they are moved by specified method.
		result.translate(-bounds.x, -bounds.y);

		LayoutBox node = context.style;

		// Chart types 0–1 and 2–6 use applyPosition with defaults 3 and 8, 7–9 and 12 use arc
		// positions, 10–11 bar-style edge rules, 15 rectangle edges, and any other type leaves the
		// label at the origin.
		switch (node.getChartType())
		{

		case 0: case 1:
			{
				result.applyPosition(3);
				break;
			}

		case 2: case 3: case 4: case 5: case 6:
			{
				result.applyPosition(8);
				break;
			}

		case 7: case 8: case 9: case 12:
			{
				// Type 9 always uses the midpoint between startPoint and endPoint.
				boolean isRadar = node.getChartType() == 9;
				long position;

				if (result.point.getStyle() == null)
				{
					int level = isRadar ? 3 : result.point.getLevel();

					if (level == 3)
					{
						// Level 3 centers the label halfway between the start and end points.
						position = result.getMidPoint();
					}
					else if (level == 5)
					{
						// Level 5 shrinks the point ellipse by the label size and insets it by
						// half the label, so a label centered on the mid-angle point stays inside
						// the bounds.
						Rect2 bounds2 = result.pointBounds;
						float x = result.bounds.width / 2.0F + bounds2.x;
						float y = result.bounds.height / 2.0F + bounds2.y;
						float width4 = bounds2.width - result.bounds.width;
						float height = bounds2.height - result.bounds.height;
						ArcSegment arcSegment = new ArcSegment(new Rect2(x, y, width4, height), 0.0, result.getMidAngle());
						position = arcSegment.getEndPoint();
					}
					else if (level == 7)
					{
						position = result.computeRadialPosition();
					}
					else
					{
						// Any other level logs the warning and runs the approximate best-fit
						// placement.
						app.core.GlyphRequest logger = ((DocumentContext4) result.chartContext.section.config).getSettings();
						logger.report(2, 2, "Best Fit position of data labels is not fully supported, labels might be rendered on incorrect positions.");

						long[] centerPoints = {0L};
						long[] middlePoints = {0L};
						ShapeLayout3 layout3 = new ShapeLayout3(result);
						Rect2 shapeBounds = layout3.shape.pointBounds;
						double gap = 0.0;

						// The corner bearings are only checked for near-circular bounds (width and
						// height within 1.0); otherwise gap stays 0.
						if (MathUtil.isNear(shapeBounds.width, shapeBounds.height, 1.0))
						{
							// Shift the angle so the label corners are centered on the slice.
							long centerLabel = ShapeLayout3.positionFor(layout3.wrapArea, layout3.span);
							DataLabelLayout shape = layout3.shape;
							Rect2 centerRect = shape.computeOffset(centerLabel, 0).mapBounds(shape.bounds);
							double[] angles = new double[]
							{
								ArcBuilder.bearing(DateParseHelper.packFloats(centerRect.x, centerRect.y), layout3.shape.getCenterPoint()),
								ArcBuilder.bearing(DateParseHelper.packFloats(centerRect.x, centerRect.getBottom()), layout3.shape.getCenterPoint()),
								ArcBuilder.bearing(DateParseHelper.packFloats(centerRect.getRight(), centerRect.y), layout3.shape.getCenterPoint()),
								ArcBuilder.bearing(DateParseHelper.packFloats(centerRect.getRight(), centerRect.getBottom()), layout3.shape.getCenterPoint())
							};
							double minAngle = Double.MAX_VALUE;
							double maxAngle = -Double.MAX_VALUE;

							for (int corner = 0; corner < 4; corner++)
							{
								minAngle = Math.min(minAngle, ShapeLayout3.wrapDistance(layout3.baseX, angles[corner]));
								maxAngle = Math.max(maxAngle, ShapeLayout3.wrapDistance(layout3.maxX, angles[corner]));
							}

							// gap averages the extreme corner offsets measured from baseX and
							// maxX, and is subtracted from span in both candidate positions.
							gap = (maxAngle + minAngle) / 2.0;
						}

						centerPoints[0] = ShapeLayout3.positionFor(layout3.wrapArea, layout3.span - gap);
						middlePoints[0] = ShapeLayout3.positionFor(layout3.anchorRect, layout3.span - gap);

						DataLabelLayout shape = layout3.shape;
						Rect2 centerRect = shape.computeOffset(centerPoints[0], 0).mapBounds(shape.bounds);
						long midPoint = shape.getCenterPoint();
						double shapeStartAngle = shape.startAngle;
						double shapeSweepValue = shape.sweepValue;
						Rect2 bounds2 = shape.pointBounds;
						float radiusX = bounds2.width / 2.0F;
						float radiusY = bounds2.height / 2.0F;
						// The label is tested at the first candidate: all four of its corners must
						// lie within the slice's arc on the point-bounds ellipse.
						long[] corners = BrushWriter.getCorners(centerRect);

						boolean overlapping = !(ArcBuilder.isInArc(corners[0], midPoint, shapeStartAngle, shapeSweepValue, radiusX, radiusY, 0.0F, 0.0F)
							&& ArcBuilder.isInArc(corners[1], midPoint, shapeStartAngle, shapeSweepValue, radiusX, radiusY, 0.0F, 0.0F)
							&& ArcBuilder.isInArc(corners[2], midPoint, shapeStartAngle, shapeSweepValue, radiusX, radiusY, 0.0F, 0.0F)
							&& ArcBuilder.isInArc(corners[3], midPoint, shapeStartAngle, shapeSweepValue, radiusX, radiusY, 0.0F, 0.0F));

						position = centerPoints[0];
						long alternative = middlePoints[0];

						// If the label does not fit inside the slice, move it outside.
						if (overlapping)
						{
							result.overlapping = true;
							position = alternative;
						}
					}
				}
				else
				{
					// With a style set, the level is ignored and only chart type chooses between
					// the midpoint and the radial position.
					position = isRadar ? result.getMidPoint() : result.computeRadialPosition();
				}

				// Alignment 0 centers the label on the chosen position.
				result.place(position, 0);
				break;
			}

		case 10: case 11:
		{
			ShapeProps3 shapeProps = (ShapeProps3) node;
			// getOffsetY() of 1 means the horizontal case: the value runs along y and the label
			// centers across the bar's width.
			boolean isHorizontal = shapeProps.getOffsetY() == 1;
			boolean isForks = shapeProps.getWidth() == 1 || shapeProps.getWidth() == 2;
			// With a style set the level is forced to 7, which also skips the level 4 and 5
			// branches.
			int level = result.point.getStyle() == null ? result.point.getLevel() : 7;

			long position0;
			int align1;
			int level2;

			// Level 4 anchors at startPoint along the value axis and level 5 at endPoint, each
			// centered across the bar.
			if (level == 4)
			{
				float x = isHorizontal ? (result.pointBounds.width / 2.0F + result.pointBounds.x) : Float.intBitsToFloat((int) result.startPoint);
				float y = isHorizontal ? DateParseHelper.highFloat(result.startPoint) : (result.pointBounds.height / 2.0F + result.pointBounds.y);
				position0 = DateParseHelper.packFloats(x, y);
				level2 = isHorizontal ? 3 : 2;
				align1 = flipPosition(result.pointBounds, isHorizontal, level2);
			}
			else if (level == 5)
			{
				float x = isHorizontal ? (result.pointBounds.width / 2.0F + result.pointBounds.x) : Float.intBitsToFloat((int) result.endPoint);
				float y = isHorizontal ? DateParseHelper.highFloat(result.endPoint) : (result.pointBounds.height / 2.0F + result.pointBounds.y);
				position0 = DateParseHelper.packFloats(x, y);
				level2 = isHorizontal ? 4 : 1;
				align1 = flipPosition(result.pointBounds, isHorizontal, level2);
			}
			else
			{
				// hasSize is true for a non-negative extent along the value axis; a negative
				// extent means the bar grows the other way.
				boolean hasSize = isHorizontal ? result.pointBounds.height >= 0.0F : result.pointBounds.width >= 0.0F;

				// Most cases anchor at endPoint; only level 3, or the first two fork types with a
				// non-negative extent or no style, center the label in the point bounds.
				if (level != 3 && (!isForks || (!hasSize && result.point.getStyle() != null)))
				{
					float x = isHorizontal ? (result.pointBounds.width / 2.0F + result.pointBounds.x) : Float.intBitsToFloat((int) result.endPoint);
					float y = isHorizontal ? DateParseHelper.highFloat(result.endPoint) : (result.pointBounds.height / 2.0F + result.pointBounds.y);
					position0 = DateParseHelper.packFloats(x, y);
					level2 = isHorizontal ? 3 : 2;
					align1 = flipPosition(result.pointBounds, isHorizontal, level2);
				}
				else
				{
					// The centered case uses alignment 0, which flipPosition would leave unchanged
					// anyway.
					position0 = PackedPoints.toLong(result.pointBounds.height, 2.0F, result.pointBounds.y, result.pointBounds.width / 2.0F + result.pointBounds.x);
					align1 = 0;
				}
			}

			// If label does not fit outside, change alignment.
			boolean shouldCheckOverlap = !isForks && result.point.getLevel() != 7;

			boolean overlapArea = false;
			if (shouldCheckOverlap)
			{
				// A zero extent on the value axis always counts as overlapping, with no
				// intersection test.
				boolean hasNoSize = MathUtil.isZero(result.pointBounds.height) && isHorizontal ||
						 MathUtil.isZero(result.pointBounds.width) && !isHorizontal;

				if (hasNoSize)
				{
					overlapArea = true;
				}
				else
				{
					AffineTransform transform2 = result.computeOffset(position0, align1);
					Rect2 labelBounds = transform2.mapBounds(result.bounds);
					Rect2 intersected = Rect2.intersect(result.pointBounds, labelBounds);
					// The label counts as overlapping when it meets the bar only in part along the
					// value axis; no intersection or full containment keeps the first choice.
					overlapArea = !intersected.isEmpty() && (isHorizontal ? intersected.height < labelBounds.height : intersected.width < labelBounds.width);
				}
			}

			if (overlapArea)
			{
				if (isHorizontal)
				{
					// Horizontal fallback: anchor at the bounds' bottom edge, above it (3) for a
					// non-negative height or below it (4) for a negative one.
					position0 = DateParseHelper.packFloats(Float.intBitsToFloat((int) position0), result.pointBounds.getBottom());
					align1 = (result.pointBounds.height < 0.0F) ? 4 : 3;
				}
				else
				{
					// Vertical fallback: anchor at the bounds' x edge, to the right (2) for a
					// non-negative width or to the left (1) for a negative one.
					position0 = DateParseHelper.packFloats(result.pointBounds.x, DateParseHelper.highFloat(position0));
					align1 = (result.pointBounds.width < 0.0F) ? 1 : 2;
				}
			}

			result.place(position0, align1);
			break;
		}

		case 15:
		{
			// Type 15 anchors on edges of pointBounds: level 1 below the bottom center, 6 left of
			// the x edge, 8 right of the right edge, 9 above the top center, and any other level
			// centered.
			int level = result.point.getLevel();
			Rect2 area = result.pointBounds;
			long position0;
			int align1;

			if (level == 1)
			{
				position0 = DateParseHelper.packFloats(area.width / 2.0F + area.x, area.getBottom());
				align1 = 4;
			}
			else if (level == 6)
			{
				position0 = PackedPoints.toLong(area.height, 2.0F, area.y, area.x);
				align1 = 1;
			}
			else if (level == 8)
			{
				position0 = PackedPoints.toLong(area.height, 2.0F, area.y, area.getRight());
				align1 = 2;
			}
			else if (level == 9)
			{
				position0 = DateParseHelper.packFloats(area.width / 2.0F + area.x, area.y);
				align1 = 3;
			}
			else
			{
				position0 = PackedPoints.toLong(area.height, 2.0F, area.y, area.width / 2.0F + area.x);
				align1 = 0;
			}

			result.place(position0, align1);
			break;
		}

		default:
			break;
		}

		if (result.point.getStyle() != null)
		{
			// Clamping runs before the viewport translation, so it works in the unshifted
			// coordinates.
			result.keepWithinChart();
			Rect2 viewPort = new Rect2(0L, result.chartContext.section.width);
			viewPort = OfficeLayoutUtil.adjustBounds(viewPort, result.point.getStyle(), result.chartContext.section);
			result.translate(viewPort.x, viewPort.y);
		}

		return result;
	}

	/**
	 * For a negative extent on the value axis, swaps alignment 1 with 2 and 3 with 4 (left/right,
	 * above/below); 0 and any other code pass through.
	 */
	public static int flipPosition(Rect2 pointBounds, boolean isHorizontal, int align)
	{
		if ((isHorizontal && pointBounds.height < 0.0F) ||
			(!isHorizontal && pointBounds.width < 0.0F))
		{
			if (align == 1)
			{
				align = 2;
			}
			else if (align == 2)
			{
				align = 1;
			}
			else if (align == 3)
			{
				align = 4;
			}
			else if (align == 4)
			{
				align = 3;
			}
		}

		return align;
	}

	/**
	 * Does nothing when labelShape is null; otherwise creates the parent transform if absent, so
	 * the shape and bounds always move together.
	 */
	public final void translate(float x, float y)
	{
		AffineTransform transform = new AffineTransform();
		transform.translate(x, y);

		if (labelShape != null)
		{
			if (labelShape.parent == null)
			{
				labelShape.parent = new AffineTransform();
			}

			labelShape.parent.concatenate(transform);
			bounds = transform.mapBounds(bounds);
		}
	}

	/**
	 * Expects labelShape.parent to exist, as createLabel sets it up before any call.
	 */
	public final void place(long position, int align)
	{
		AffineTransform transform = computeOffset(position, align);
		labelShape.parent.concatenate(transform);
		bounds = transform.mapBounds(bounds);
	}

	/**
	 * Example: bounds 40×10, padding 6 and alignment 3 shift the label by (−20, −16) from the
	 * position, centering it horizontally with its bottom 6 above the point.
	 */
	public final AffineTransform computeOffset(long position, int align)
	{
		AffineTransform transform = new AffineTransform();
		transform.translate(Float.intBitsToFloat((int) position), DateParseHelper.highFloat(position));

		switch (align)
		{
		case 0: // Center
			{
				transform.translate(-bounds.width / 2.0F, -bounds.height / 2.0F);

				break;
			}

		case 1: // Left of the position
			{
				transform.translate(-(getPadding() + bounds.width), -bounds.height / 2.0F);

				break;
			}

		case 2: // Right of the position
			{
				transform.translate(getPadding(), -bounds.height / 2.0F);

				break;
			}

		case 3: // Above the position
			{
				transform.translate(-bounds.width / 2.0F, -(getPadding() + bounds.height));

				break;
			}

		case 4: // Below the position
			{
				transform.translate(-bounds.width / 2.0F, getPadding());

				break;
			}
		}

		return transform;
	}

	/**
	 * A non-zero level on the format overrides the default passed in; the label is always placed
	 * relative to startPoint.
	 */
	public final void applyPosition(int level)
	{
		if (this.point.getLevel() != 0)
		{
			level = this.point.getLevel();
		}

		// Level 1 places below, 3 centered, 6 left, 9 above, and any other level (such as the
		// default 8) to the right.
		switch (level)
		{
		case 1:
			{
				place(this.startPoint, 4);

				break;
			}

		case 3:
			{
				place(this.startPoint, 0);

				break;
			}

		case 6:
			{
				place(this.startPoint, 1);

				break;
			}

		case 9:
			{
				place(this.startPoint, 3);

				break;
			}

		default:
			{
				place(this.startPoint, 2);

				break;
			}
		}
	}

	public final double getMidAngle()
	{
		if (Double.isNaN(cachedMidAngle))
		{
			double result = 0;
			double startAngle = this.startAngle;
			double arcAngle = this.sweepValue;
			// Near-circular bounds (within 1.0) use the plain angular middle; other ellipses split
			// the slice by area, since equal angles don't cover equal areas there.
			boolean isCircle = MathUtil.isNear(pointBounds.width, pointBounds.height, 1.0);

			if (isCircle)
			{
				result = MathUtil.normalizeAngle(arcAngle / 2.0 + startAngle);
			}
			// Calculate data label position angle from the area of the slice.
			else
			{
				// Each arc segment makes up a triangle with the center of the ellipse.
				int arcSegmentCount = 10;

				double[] triangleAreas;

				if (MathUtil.isZero(arcAngle))
				{
					triangleAreas = new double[] { 0.0 };
				}
				else
				{
					double angleStep;

					// Sweeps of 10 or more use 1-degree steps, ceil(sweep) of them; smaller sweeps
					// use 10 equal steps. Example: a sweep of 4 gives ten 0.4 steps, a sweep of
					// 45.5 gives 46 steps.
					if (arcAngle >= arcSegmentCount)
					{
						angleStep = 1.0;
						arcSegmentCount = (int) Math.ceil(arcAngle);
					}
					else
					{
						angleStep = arcAngle / arcSegmentCount;
					}

					triangleAreas = new double[arcSegmentCount];
					double currentAngle = startAngle;

					for (int i = 0; i < arcSegmentCount; ++i)
					{
						// Arc segment to calculate area of triangle.
						ArcSegment el = new ArcSegment(pointBounds, currentAngle, angleStep);

						// End corners of the arc.
						long p1 = el.getStartPoint();
						long p2 = el.getEndPoint();
						long p3 = el.getCenter();

						// Lengths around triangle.
						double a1 = Math.sqrt(Math.pow(DateParseHelper.highFloat(p2) - DateParseHelper.highFloat(p1), 2.0) + Math.pow(Float.intBitsToFloat((int) p2) - Float.intBitsToFloat((int) p1), 2.0));
						double a2 = Math.sqrt(Math.pow(DateParseHelper.highFloat(p2) - DateParseHelper.highFloat(p3), 2.0) + Math.pow(Float.intBitsToFloat((int) p2) - Float.intBitsToFloat((int) p3), 2.0));
						double a3 = Math.sqrt(Math.pow(DateParseHelper.highFloat(p3) - DateParseHelper.highFloat(p1), 2.0) + Math.pow(Float.intBitsToFloat((int) p3) - Float.intBitsToFloat((int) p1), 2.0));
						double s = (a1 + a2 + a3) / 2.0;
						// Heron's formula gives each triangle's area from the chord and the two
						// radii.
						triangleAreas[i] = Math.sqrt((s - a3) * ((s - a2) * ((s - a1) * s)));
						currentAngle += angleStep;
					}
				}

				double totalArea = 0;

				for (int i = 0; i < triangleAreas.length; i++)
				{
					totalArea += triangleAreas[i];
				}

				// The loop stops at the first segment where the running area reaches half; a zero
				// sweep gives total 0, so index 0 stops at once.
				double halfArea = totalArea / 2.0;
				int index = 0;
				double reducedArea = 0;

				for (; index < triangleAreas.length; index++)
				{
					reducedArea += triangleAreas[index];

					if (reducedArea >= halfArea)
					{
						break;
					}
				}

				// Counting the stopping segment itself, the angle is taken at that segment's far
				// end.
				index += 1;

				// Scaling by sweep over segment count maps the index back onto the real sweep,
				// e.g. index 23 of 46 segments for a sweep of 45.5 gives about start + 22.75.
				result = MathUtil.normalizeAngle(arcAngle / triangleAreas.length * index + startAngle);
			}

			this.cachedMidAngle = result;
		}
		return cachedMidAngle;
	}

	public final long computeRadialPosition()
	{
		// The point bounds are grown by the padding on every side, so the radial point lies just
		// outside the slice.
		Rect2 rectPoint = new Rect2(
			pointBounds.x - getPadding(), pointBounds.y - getPadding(), getPadding() * 2.0F + pointBounds.width,
			getPadding() * 2.0F + pointBounds.height);

		// An arc from 0 spanning the mid angle ends on the grown ellipse at the mid angle.
		ArcSegment arcSegment = new ArcSegment(rectPoint, 0.0, getMidAngle());
		long position = arcSegment.getEndPoint();

		float horizontalCenter = 0.0F;
		float verticalCenter = 0.0F;
		// Rotating by 90 chooses the shift: e.g. a mid angle of 0 gives 90, shifting x by half the
		// label width and leaving y unshifted, so the centered label moves outward by half its
		// width.
		double pieVerticalAngle = MathUtil.normalizeAngle(getMidAngle() + 90.0);

		if (pieVerticalAngle > 0 && pieVerticalAngle < 180)
		{
			horizontalCenter = bounds.width / 2.0F;
		}
		else if (pieVerticalAngle > 180 && pieVerticalAngle < 360)
		{
			horizontalCenter = -bounds.width / 2.0F;
		}

		if ((pieVerticalAngle >= 0 && pieVerticalAngle < 90) ||
			(pieVerticalAngle > 270 && pieVerticalAngle <= 360))
		{
			verticalCenter = -bounds.height / 2.0F;
		}
		else if (pieVerticalAngle > 90 && pieVerticalAngle < 270)
		{
			verticalCenter = bounds.height / 2.0F;
		}

		// The x already carries its shift, and the vertical shift is passed separately to be
		// combined with the position's y.
		return PackedPoints.toLongFloat(position, verticalCenter, Float.intBitsToFloat((int) position) + horizontalCenter);
	}

	public final void keepWithinChart()
	{
		// The bounds are mapped through the chart's x/y offset before they are compared with the
		// visible area.
		AffineTransform transform = new AffineTransform();
		transform.translate(this.chartContext.attributes.x, this.chartContext.attributes.y);
		Rect2 chartBounds = transform.mapBounds(this.bounds);
		Rect2 boundsVisible = new Rect2(0L, this.chartContext.section.width);
		// All four overflows are measured once, before any shift; each one that goes past the
		// visible area pulls the label back by that amount.
		float ixLeft = chartBounds.x - boundsVisible.x;
		float ixRight = chartBounds.getRight() - boundsVisible.getRight();
		float ixTop = chartBounds.y - boundsVisible.y;
		float ixBottom = chartBounds.getBottom() - boundsVisible.getBottom();

		if (ixLeft < 0.0F)
		{
			this.translate(-ixLeft, 0.0F);
		}

		if (ixRight > 0.0F)
		{
			this.translate(-ixRight, 0.0F);
		}

		if (ixTop < 0.0F)
		{
			this.translate(0.0F, -ixTop);
		}

		if (ixBottom > 0.0F)
		{
			this.translate(0.0F, -ixBottom);
		}
	}

	/**
	 * The width of the label's outline: the line of its shape style (format property 15), 0 while
	 * the label has no line of its own.
	 */
	public final float getOutlineWidth()
	{
		Border shapeStyle = (Border) this.point.properties.getProperty(15);
		return shapeStyle != null && shapeStyle.line != null ? (float) shapeStyle.line.getLineWidth() : 0.0F;
	}

	/**
	 * Example: a default spacing of 4 gives a padding of 6, used both as the gap in computeOffset
	 * and as the margin in computeRadialPosition.
	 */
	public final float getPadding()
	{
		return this.chartContext.section.cursor.defaultSpacing * 1.5F;
	}

	/**
	 * Averages start and end points on each axis, e.g. (0,0) and (10,4) give (5,2).
	 */
	public final long getMidPoint()
	{
		float xPos = (Float.intBitsToFloat((int) endPoint) + Float.intBitsToFloat((int) startPoint)) / 2.0F;
		float yPos = (DateParseHelper.highFloat(endPoint) + DateParseHelper.highFloat(startPoint)) / 2.0F;
		return DateParseHelper.packFloats(xPos, yPos);
	}

	/**
	 * Center of pointBounds, used as the slice's center in the best-fit placement.
	 */
	public final long getCenterPoint()
	{
		return BrushWriter.centerPoint(pointBounds);
	}

}
