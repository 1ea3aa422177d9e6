/*
 * Turns EMF+ drawing records into output nodes. string resolves font and format by id from
 * context.shapeWriter and splits the text into character-category chunks and runs. It breaks those
 * runs into lines, advances each line along shapeState.pen, and aligns it, then wraps the result
 * in an optional rotation and an outer group built from the layout rectangle. pie, closedCurve,
 * rects and path each build geometry and pass it to shape, which attaches the brush and pen and
 * optionally adds line ends. driverString places one glyph per code point at given or computed
 * points under an inverted matrix.
 */
package app.core;

import doc.util.Strings;
import app.util.Helpers;
import java.util.ArrayList;

public final class EmfPlusRenderer {
    /**
     * Supplies the shapeWriter object table looked up by id, and the resources used for warnings,
     * options and fonts.
     */
    public DocumentContext context;

    public EmfPlusRenderer(DocumentContext context) {
        this.context = context;
    }

    /**
     * Returns null when fontId does not resolve. A missing format falls back to a default
     * SpaceParams.
     */
    public final CloneableDictionary string(String text, Rect2 layoutRect, int formatId, ValueReader brushReader, int fontId)
    {
        Rect2 targetRect = layoutRect;
        FontSpec fontSpec = (FontSpec)context.shapeWriter.getItem(fontId);
        if (fontSpec == null) return null;
        ScaledFont font = fontSpec.resolve(context);

        SpaceParams format = (SpaceParams)context.shapeWriter.getItem(formatId);
        if (format == null) format = new SpaceParams();
        Brush brush = brushReader.read();

		// Right-to-left text is only reported as unsupported
		if ((format.flags & 0x1L) != 0L)
		{
			context.resources.getWarningSink().reportFormatted(0, 3, "Right to left direction for '{0}' record is not supported.", "EmfPlusDrawString");
			context.resources.unsupported = true;
		}
		ShapeItem shapeItem = new ShapeItem(text, format, brush, font);

		// Flag 0x1000 or a zero dimension makes that side unbounded. For example, a layout of 200
		// by 0 gives width 200 and height Float.MAX_VALUE.
		float width = (format.flags & 0x1000L) == 0L && layoutRect.width != 0.0F ? layoutRect.width : Float.MAX_VALUE;
		float height = (format.flags & 0x1000L) == 0L && layoutRect.height != 0.0F ? layoutRect.height : Float.MAX_VALUE;

		long boundingRect = Strings.packFloats(width, height);

		if (format.isFlagSet())
		{
			// Rebuilds the packed pair with its halves exchanged and swaps the target rectangle's
			// size to match. The 90 degree rotation applied near the end undoes this.
			boundingRect = Strings.packFloats(Strings.highFloat(boundingRect), Float.intBitsToFloat((int)boundingRect));
			targetRect = new Rect2(layoutRect.getLocation(), Strings.packFloats(layoutRect.height, layoutRect.width));
		}
		// This local shadows the field, so the resources and options below are reached through
		// this.context.
		ShapeHolder context = new ShapeHolder(boundingRect, targetRect, format, this.context.resources.options);
		ShapeState shapeState = context.shape;

        ArrayList<ShapeItem> items = new ArrayList<ShapeItem>(1);
        items.add(shapeItem);

        int shapeCount = items.size();
        NodeState[] path = new NodeState[shapeCount];
		for (int shapeIndex = 0; shapeIndex < items.size(); shapeIndex++)
		{
			PathSource source = items.get(shapeIndex);
			NodeState shape = path[shapeIndex] = new NodeState(source, context);

			// The gap between lines is the float held in the low 32 bits of shapeState.measure.
			double lineGap = Float.intBitsToFloat((int)shapeState.measure);
			ShapeHolder shapeContext = shape.context;

			ArrayList<Dimensions> elements = new ArrayList<Dimensions>();

			for (Component path2 : (ArrayList<Component>) shape.parent.getPaths())
			{
				if (path2 instanceof Labeled)
				{
					Labeled markup = (Labeled)path2;
					// Continues the last group from the previous label, so runs from adjacent
					// labels can join one group.
					Dimensions currentRun = elements.size() > 0 ? (Dimensions)Helpers.getFromStart(elements, -1) : null;

					ArrayList<TextMetrics> splitted = new ArrayList<TextMetrics>();
					String token = markup.getLabel();
					if (token == null) token = "";

					// Split the label into chunks of characters of the same category
					CharIterator chars = new CharIterator(token);
					boolean hasChar = chars.hasNext();
					Object current = hasChar ? chars.next() : null;
					int category = 0;
					while (hasChar)
					{
						StringBuilder builder = new StringBuilder();
						boolean first = true;
						String chunk;
						while (true)
						{
							// Categories are 1 for space or tab, 2 for CR or LF, 3 for characters
							// Strings.isBreakableChar accepts, and 0 otherwise. For example, "ab
							// c" yields the chunks "ab" (0), " " (1) and "c" (0).
							int codePoint = (Integer)current;
							int charCategory;
							if (codePoint == 32 || codePoint == 9)
								charCategory = 1;
							else if (codePoint == 10 || codePoint == 13)
								charCategory = 2;
							else if (Strings.isBreakableChar((char)codePoint))
								charCategory = 3;
							else
								charCategory = 0;

							if (first)
							{
								first = false;
								category = charCategory;
							}
							// The character that changes the category is not consumed; current
							// still holds it, so it starts the next chunk.
							if (charCategory != category)
							{
								chunk = builder.toString();
								break;
							}
							builder.append(Strings.codePointToString(codePoint));
							if (chars.hasNext())
							{
								current = chars.next();
								continue;
							}
							chunk = builder.toString();
							hasChar = false;
							break;
						}

						// Splits the chunk by font coverage. A matched token gets a font found by
						// resources, keeping the original size and flags.
						TextRunScanner splitter = new FontTableSource(chunk, markup.getShape().metrics);
						while (splitter.advance())
						{
							String token2 = splitter.currentToken();
							Font fontSource = splitter.matched ? shapeContext.sink.getResources().findFont(splitter.currentFont, token2.charAt(0)) : null;
							ScaledFont format3 = markup.getShape().metrics;
							if (fontSource != null)
								format3 = new ScaledFont(format3.size, format3.flags, fontSource);

							TextMetrics runs = null;
							// Line breaks become BreakElement runs. Every other category becomes a
							// TextRun that keeps its category.
							switch (category)
							{
								case 0:
								case 1:
									runs = new TextRun(markup, format3, token2, category);
									break;
								case 2:
									runs = new BreakElement(markup, format3, category);
									break;
								case 3:
									runs = new TextRun(markup, format3, token2, category);
									break;
								default:
									throw new IllegalArgumentException();
							}

							splitted.add(runs);
						}
					}
					for (TextMetrics run : splitted)
					{
						// A new group starts when there is none, when the current one has count 2,
						// or when the run's index does not match a count of 0 or 1. Indexes 0 and
						// 3 map to FixedFlagStream, 1 to SingleByteCharset and 2 to NullMeasure.
						// Runs are added only to LineBox groups.
						if (
							currentRun == null || currentRun.getCount() == 2
							|| (currentRun.getCount() == 0 && run.getIndex() != 0)
							|| (currentRun.getCount() == 1 && run.getIndex() != 1)
							)
						{
							switch (run.getIndex())
							{
								case 0:
								case 3:
									currentRun = new FixedFlagStream();
									break;
								case 1:
									currentRun = new SingleByteCharset();
									break;
								case 2:
									currentRun = new NullMeasure();
									break;
								default:
									throw new IllegalArgumentException();
							}

							elements.add(currentRun);
						}
						if (currentRun instanceof LineBox)
						{
							((LineBox)currentRun).add(run);
						}
					}
				}
			}

			shape.items = elements;

			if (shape.context == null) throw new NullPointerException();
			RunningTotal lineCounter = new DefaultLineSplitter();
			// Gives firstLength as the limit for the first line and nextLength for each later one.
			LengthCursor lineLengths = new LengthCursor(shape.context.shape.bounds, lineGap);

			lineCounter.primary = new ArrayList<>();
			lineCounter.items = shape.items;
			lineCounter.count = 0;
			lineCounter.index = 0;
			// Each pass emits one Slice over items count through index-1. The loop ends once index
			// reaches the end of the items.
			while (true)
			{
				lineCounter.total = 0.0;

				if (lineCounter.index >= lineCounter.items.size())
					break;

				double currentLineHeight;
				if (lineLengths.first)
				{
					lineLengths.first = false;
					currentLineHeight = lineLengths.firstLength;
				}
				else
				{
					currentLineHeight = lineLengths.nextLength;
				}
				lineCounter.limit = currentLineHeight;

				if (!lineCounter.isDone())
				{
					boolean recalcLineHeight = false;
					while (lineCounter.index < lineCounter.items.size())
					{
						Dimensions item = (Dimensions) lineCounter.items.get(lineCounter.index);
						// A group with count 2 is consumed and ends the line without accumulate
						// being called.
						if (item.getCount() == 2)
						{
							lineCounter.index++;
							recalcLineHeight = true;
							break;
						}
						// Items are taken while fits reports false for their height, and their
						// heights are summed into total. The first item for which it reports true
						// stays for the next line.
						if (!lineCounter.fits(item.getHeight()))
						{
							lineCounter.total += item.getHeight();
							lineCounter.index++;
						} else
						{
							break;
						}
					}

					if (!recalcLineHeight)
					{
						lineCounter.accumulate();
					}
				}

				ListSlice slice = new ListSlice(lineCounter.items);
				slice.setOffset(lineCounter.count);
				// Clamps the length to zero if index is behind the slice offset.
				slice.setLength(lineCounter.index < slice.offset ? 0 : lineCounter.index - slice.offset);

				Slice lineSegment = new Slice(slice);

				Strings.addItem(lineCounter.primary, lineSegment);
				// The next line starts where this one stopped.
				lineCounter.count = lineCounter.index;
			}

			shape.entries = lineCounter.primary;
		}

		for (int shapeIndex = 0; shapeIndex < shapeCount; shapeIndex++)
        {
			NodeState shape = path[shapeIndex];

			PathSource units = shape.parent;
			if (units.getBounds() == null) throw new NullPointerException();

			double maxSize = 0.0;
			for (Component path3 : (ArrayList<Component>) units.getPaths())
			{
				if (maxSize < path3.getShape().metrics.size)
					maxSize = path3.getShape().metrics.size;
			}

			double topEdge = maxSize * 0.0;
			if (units.getBounds() == null) throw new NullPointerException();

            maxSize = 0.0;
			for (Component path3 : (ArrayList<Component>) units.getPaths())
			{
				if (maxSize < path3.getShape().metrics.size)
					maxSize = path3.getShape().metrics.size;
			}

			double bottomEdge = maxSize * 0.0;
			// Only once the overflow state is set does a shape other than the first push the pen
			// by topEdge.
			if (shapeIndex != 0 && shapeState.hasFill)
			{
				shapeState.pen.offsetX += topEdge;
			}

			for (int entriesIndex = 0; entriesIndex < shape.entries.size(); entriesIndex++)
            {
                Slice lineSegment = shape.entries.get(entriesIndex);
                // Taken from the bounds' width, this offset is added to the left edge when the
                // line is placed.
                double lineHeight = shape.parent.getBounds().getWidth();
                if (entriesIndex == 0)
                {
					lineHeight += 0.0;
                }

				if (shape.parent.getBounds() == null) throw new NullPointerException();

				ShapeItem shapeItem2 = shape.parent.getBounds();
				// Gap is weightA times the font size, and it is subtracted from the right edge in
				// place.
				double gap = shapeItem2.format.weightA * shapeItem2.metrics.size;

				int flags;
				alignment:
				{
					if (entriesIndex == shape.entries.size() - 1)
					{
						int lineMode = shape.parent.getBounds().format.startIndex;

						int ff;
						switch (lineMode)
						{
							case 1:
								ff = 1;
								break;
							case 2:
								ff = 2;
								break;
							default:
								ff = 0;
								break;
						}

						if (ff == 3)
						{
							flags = 0;
							break alignment;
						}
					}

					// Line alignment follows format.startIndex: 1 gives 1, 2 gives 2, anything
					// else gives 0.
					switch (shape.parent.getBounds().format.startIndex)
					{
						case 1:
							flags = 1;
							break;
						case 2:
							flags = 2;
							break;
						default:
							flags = 0;
							break;
					}
				}

				// The overflow check runs when style flag 0x2000 or a nonzero mode is set. A line
				// fits if left plus width plus offsetX is at most offsetY. For example, offsetX
				// 90, left 0, width 20 and offsetY 100 gives 110, so it does not fit. The first
				// placed line always fits because pen.points is empty.
				if (!shapeState.hasFill && ((shapeState.style.flags & 0x2000L) != 0L || shapeState.style.mode != 0))
				{
					CurveData pen = shapeState.pen;
					boolean fits;
					if (pen.points.size() != 0)
					{
						Slice.LineMetrics metrics = lineSegment.getMetrics();
						double left = metrics.getLeft() * 1.0;
						double lineWidth = metrics.getWidth() * 1.0;
						metrics.getAdvance();
						fits = lineWidth + left + pen.offsetX <= pen.offsetY;
					}
					else
					{
						fits = true;
					}

					if (!fits)
					{
						shapeState.hasFill = true;
					}
				}

				// Once set, hasFill stays set, so this line and every later one are hidden and
				// never advance the pen.
				if (shapeState.hasFill)
				{
					lineSegment.setVisible(false);
					continue;
				}

				// Add to pen
				{
					CurveData pen = shapeState.pen;
					if (pen == null) throw new NullPointerException();
					Slice.LineMetrics metrics = lineSegment.getMetrics();
					double left = metrics.getLeft() * 1.0;
					metrics.getWidth();
					double advance = metrics.getAdvance() * 1.0;

					// Positions the line at origin plus offsetX plus left, then advances the pen.
					// Recording the line in pen.points lets the final vertical shift reach it.
					lineSegment.setX(pen.origin + pen.offsetX + left);
					pen.offsetX += advance;
					Strings.addItem(pen.points, lineSegment);
					lineSegment.setVisible(true);
				}

                Rect2 bounds = shapeState.bounds;
                float boundsX = bounds.x;
                double x = boundsX;
                double right = boundsX + bounds.width;

				// Passes the alignment flags, the left edge plus the width offset, and the right
				// edge less the gap.
				lineSegment.place(flags, x + lineHeight, right - gap);
			}

			if (shapeIndex != shapeCount - 1 && shapeState.hasFill)
            {
                shapeState.pen.offsetX += bottomEdge;
            }
        }

		int flags;
		// Block alignment is mode 0 gives 0, mode 1 gives 1, mode 2 gives 2, and anything else
		// gives 0. When the format flag is set, 0 and 2 are exchanged.
		switch (shapeItem.format.mode)
		{
			case 0:
				if (shapeItem.format.isFlagSet())
				{
					flags = 2;
					break;
				}
				flags = 0;
				break;
			case 1:
				flags = 1;
				break;
			case 2:
				if (shapeItem.format.isFlagSet())
				{
					flags = 0;
					break;
				}
				flags = 2;
				break;
			default:
				flags = 0;
				break;
		}

        double topEdge;
        // The space left is the bounds height minus pen.offsetX. Alignment 1 takes half of it and
        // alignment 2 takes all of it. For example, height 100 and offsetX 40 give 30 or 60.
        switch (flags)
        {
            case 1:
                topEdge = (shapeState.bounds.height - shapeState.pen.offsetX) / 2.0;
                break;
            case 2:
                topEdge = shapeState.bounds.height - shapeState.pen.offsetX;
                break;
            default:
                topEdge = 0.0;
                break;
        }

        // Move the placed lines to the new origin
        CurveData pen = shapeState.pen;
        // Shifting each placed line by the new start minus the old origin keeps their spacing. For
        // example, origin 0, bounds.y 10 and topEdge 30 give a shift of 40.
        double start = shapeState.bounds.y + topEdge;
        double shift = start - pen.origin;
        pen.origin = start;
        for (Slice placed : pen.points)
        {
            placed.setX(placed.getX() + shift);
        }

        CloneableDictionary root = new CloneableDictionary();

        for (int shapeIndex = 0; shapeIndex < shapeCount; shapeIndex++)
        {
            NodeState shape = path[shapeIndex];
            if (shape == null) throw new NullPointerException();
            CloneableDictionary group = new CloneableDictionary();
            // Hidden lines are left out, so an overflowed shape may produce an empty group.
            for (Slice lineItem : shape.entries)
			{
				if (lineItem.isVisible())
				{
					group.add(lineItem.createShape());
				}
			}
            root.add(group);
        }

        if (format.isFlagSet())
        {
            // Rotates 90 degrees about the layout location and then translates by the layout
            // width.
            if (root.parent == null) root.parent = new AffineTransform();
            root.parent.rotateAround(90.0F, layoutRect.getLocation());
            root.parent.preTranslate(layoutRect.width, 0.0F, 1);
        }

        // Unless flag 0x4000 is set or the layout rectangle is empty, the result is nested under a
        // group whose value is built from that rectangle.
        if ((format.flags & 0x4000L) == 0L && !layoutRect.isEmpty())
        {
            CloneableDictionary group = new CloneableDictionary();
            group.value = ContainerNode2.fromReader(layoutRect);
            group.add(root);
            root = group;
        }
        return root;
    }

    /**
     * Adds the arc, then a line from its center to its start point. The result is passed to shape
     * without line-end processing.
     */
    public final ContainerNode2 pie(Rect2 rectangleF, float startAngle, float sweepAngle, int penId, ValueReader brush)
    {
		ContainerNode2 figures = new ContainerNode2();
        PathBuilder path = Helpers.createAndWrite(figures);

		ArcSegment arc = new ArcSegment(rectangleF, startAngle, sweepAngle);
		path.addArc(arc);

		PathShape line = new PathShape();
		line.points.add(arc.getCenter());
		line.points.add(arc.getStartPoint());
		path.add(line);

		return (ContainerNode2)shape(figures, penId, brush, false);
	}

    public final ContainerNode2 closedCurve(long[] pointFArray, float tension, int penId, ValueReader brush)
    {
        int count = pointFArray.length;

        // Wrap the points around so the curve closes
        long[] intervalTemp = new long[pointFArray.length + 3];
        System.arraycopy(pointFArray, 0, intervalTemp, 1, pointFArray.length);
        intervalTemp[0] = pointFArray[pointFArray.length - 1];
        intervalTemp[pointFArray.length + 1] = intervalTemp[1];
        intervalTemp[pointFArray.length + 2] = intervalTemp[2];

        // Starts at index 1 over the original count, so every point has a neighbour on each side.
        return (ContainerNode2)shape(DateParseHelper.gf2MulStore(intervalTemp, 1, count, tension), penId, brush, false);
    }

    /**
     * Each rectangle becomes its own path in a shared container. Line ends are not processed.
     */
    public final ContainerNode2 rects(Rect2[] rectangleFArray, int penId, ValueReader brush) {
        ContainerNode2 figures = new ContainerNode2();
        for (Rect2 rectangle : rectangleFArray)
        {
			PathBuilder path = PathBuilder.fromRect(rectangle);
			figures.add(path);
        }
        return (ContainerNode2)shape(figures, penId, brush, false);
    }

    /**
     * Returns null for an unknown id. It works on a deep copy because shape overwrites attributes
     * and properties on the path it receives.
     */
    public final Drawable path(int pathId, int penId, ValueReader brush)
    {
        ContainerNode2 path = (ContainerNode2)context.shapeWriter.getItem(pathId);
        if (path == null) return null;
        return shape(path.copyDeep(), penId, brush, true);
    }

    /**
     * A null brush reader leaves attributes null. penId Integer.MAX_VALUE means no pen. A pen
     * using unsupported features is reported once, guarded by its done flag.
     */
    public final Drawable shape(ContainerNode2 path, int penId, ValueReader brushReader, boolean processLineEnds)
    {
        if (path == null) return null;

        path.attributes = (brushReader == null) ? null : brushReader.read();

        path.properties = null;

        if (penId != Integer.MAX_VALUE)
        {
            FlaggedToken penToken = (FlaggedToken)context.shapeWriter.getItem(penId);
            path.properties = penToken.token;
            if (penToken.enabled && !penToken.done)
            {
                context.addHeading("EmfPlusPen object uses unsupported features.");
                penToken.done = true;
            }
        }

		if (!processLineEnds) return path;
        // Line ends need a pen. When markers are produced, the path is clipped and grouped with
        // them; otherwise the path is returned unchanged.
        if (path.properties == null) return path;

        ArrayList<ContainerNode2> processedElements = new ArrayList<ContainerNode2>();
        ArrowHeadBuilder.addLineEnds(processedElements, path, path.properties.transform);
        if (processedElements.size() == 0) return path;

        ContainerNode2 processed = LineEndClipper.clip(path, path.properties.transform);
        CloneableDictionary group = new CloneableDictionary();
        group.add(processed);
        for (ContainerNode2 createMarks : processedElements)
        {
            group.add(createMarks);
        }

        return group;
    }

    public static CloneableDictionary driverString(String text, ScaledFont font, long[] points, ValueReader brush, int stringFormatFlags, AffineTransform matrix)
    {
		// Returns null for a singular matrix, whose determinant is zero. For example, scaleX 2,
		// scaleY 3, skewX 6 and skewY 1 give 6 minus 6, which is 0.
		if (matrix.scaleX * matrix.scaleY - matrix.skewX * matrix.skewY == 0.0)
        {
            return null;
        }

        if (!StringUtil.hasText(text)) return null;

        Brush penSource = brush.read();

		// Flag 0x0002 rotates the matrix 90 degrees and shifts the points by the negated font
		// scaleY along x.
		if ((stringFormatFlags & 0x0002) != 0)
		{
			matrix.rotate(90.0F);
            AffineTransform transform = new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, -font.getScaleY(), 0.0F);
			transform.transformPoints(points);
		}

        // The points are mapped through the inverse matrix because the glyph group carries the
        // matrix itself.
        matrix.invert().transformPoints(points);

        LongList2 glyphPoints = new LongList2();
		// With flag 0x0004, only the first point is used and each glyph advances x by its glyph
		// advance. For example, x 10 with advances 5 and 7 places two glyphs at 10 and 15.
		if ((stringFormatFlags & 0x0004) != 0)
		{
			// Lay the glyphs out one after another from the first point
			long target = points[0];
			CharIterator chars = new CharIterator(text);
            while (chars.hasNext())
			{
				int codePoint = (Integer)chars.next();
				glyphPoints.add(target);
				float length2 = font.getGlyphAdvance(codePoint);
				target = DateParseHelper.packFloats(Float.intBitsToFloat((int)target) + length2, DateParseHelper.highFloat(target));
			}
		}
		else
        {
			// Each glyph takes the next supplied point, and wide code points skip one extra point.
			// For example, a wide glyph then a narrow one use points[0] and points[2].
			int index = 0;
			CharIterator chars = new CharIterator(text);
            while (chars.hasNext())
			{
				int codePoint = (Integer)chars.next();
				glyphPoints.add(points[index]);
				index += Strings.isWide(codePoint) ? 2 : 1;
			}
		}

        CloneableDictionary item;
        {
			int index = 0;
			CloneableDictionary imageStack = new CloneableDictionary();
			imageStack.parent = matrix;
			CharIterator chars = new CharIterator(text);
			// Creates one image element per code point at its computed point, using the brush read
			// once above.
			while (chars.hasNext())
			{
				int codePoint = (Integer)chars.next();
				long point = glyphPoints.get(index);
				ImageElement shapePath = new ImageElement(font, penSource, point, Strings.codePointToString(codePoint));
				imageStack.add(shapePath);
				index++;
			}

			item = imageStack;
		}

        return item;
    }
}
