/*
 * Turns DrawingML fill markup into fill objects, reading from the cursor in
 * WordBodyParser.currentContext. parseFillProperties picks a branch by the current element's
 * position in FILL_NAMES and walks its children with nextChild, calling parseBlip for a blip and
 * readRect or getFlip for rectangle and flip attributes; parseTextFill runs it over each child of
 * textFill. Each reader expects the cursor to sit on its own element when called, and unexpected
 * children are reported and skipped so the walk can go on.
 */
package app.render;

import java.util.ArrayList;
import java.util.Collections;
import app.core.*;
import app.core.AttributeSet2;

public final class FillParser extends TagMapper
{
	/**
	 * The body parser whose currentContext cursor and sink every instance method reads.
	 */
	public WordBodyParser context;

	/**
	 * Every switch here tests a name's position in this list, so case 0 is blipFill, 13 gs, 19
	 * extLst and 36 tint; inserting or reordering names shifts all cases, and an index no case
	 * lists goes to default.
	 */
	public static final AttributeSet2 FILL_NAMES = new AttributeSet2("blipFill", "gradFill", "grpFill", "noFill",
		"pattFill", "solidFill", "bgClr", "fgClr", "gsLst", "lin", "path", "tileRect", "fillToRect", "gs", "blip",
		"srcRect", "stretch", "tile", "fillRect", "extLst", "biLevel", "clrChange", "grayscl", "lum", "duotone", "blur",
		"alphaBiLevel", "alphaCeiling", "alphaFloor", "alphaInv", "alphaMod", "alphaModFix", "alphaRepl", "clrRepl",
		"fillOverlay", "hsl", "tint");

	/**
	 * Reads the cstate, embed and link attributes, then the children. extLst sets the attributes.
	 * Each effect element from 20 to 36 adds one entry, in document order. Any other child is
	 * reported and skipped.
	 */
	public static BinaryValue parseBlip(WordBodyParser ve1)
	{
		BinaryValue q = new BinaryValue();
		String s = ve1.currentContext.getAttribute("cstate", "");
		// cstate goes through compressionStates with 0 as the fallback, and the encoding comes
		// from the parser's style sheet.
		q.kind = ColorConverter.compressionStates.getIntOrDefault(s, 0);
		q.encoding = ve1.getStyleSheet();

		String embedId = ve1.currentContext.getAttribute("embed", "");

		// embed and link are looked up only when present: embed fetches bytes by its id, link
		// resolves a name; otherwise those fields are left untouched.
		if (StringUtil.hasText(embedId))
		{
			q.rawBytes = ve1.getBinaryData(embedId);
		}

		String linkId = ve1.currentContext.getAttribute("link", "");

		if (StringUtil.hasText(linkId))
		{
			q.sourceKey = ve1.resolveName(linkId);
		}

		ArrayList list = new ArrayList();
		ElementCursor fd1 = ve1.currentContext;
		// The name is taken before the loop because moving to a child changes getLocalName, and
		// nextElement needs it to find this element's end.
		String elementName = fd1.getLocalName();

		// Loops over the children until the element named elementName ends.
		while (fd1.nextElement(elementName))
		{
			// For example a blur child has index 25 and calls parseBlur, while duotone (24) goes
			// to parseFillEffect and fillOverlay (34) to parseBlend.
			switch (FillParser.FILL_NAMES.indexOf(fd1.getLocalName()))
			{
				case 19:
					q.attributes = DrawingReader2.readDrawings(ve1);

					break;
				case 20:
					list.add(EffectParser2.parseBiLevel(ve1));

					break;
				case 21:
					list.add(EffectParser2.parseClrChange(ve1));

					break;
				case 22:
					// grayscl, alphaCeiling and alphaFloor build their entries without the parser,
					// so none of their attributes are read.
					list.add(EffectParser2.newPlaceholder());

					break;
				case 23:
					list.add(EffectParser2.parseBrightContrast(ve1));

					break;
				case 24:
					list.add(EffectParser2.parseFillEffect(ve1));

					break;
				case 25:
					list.add(EffectParser2.parseBlur(ve1));

					break;
				case 26:
					list.add(EffectParser2.parseAlphaBiLevel(ve1));

					break;
				case 27:
					list.add(new SingleValueHandler());

					break;
				case 28:
					list.add(new RtfGroupKind());

					break;
				case 29:
					list.add(EffectParser2.parseAlphaMod(ve1));

					break;
				case 30:
					list.add(EffectParser2.parseAlphaModEffects(ve1));

					break;
				case 31:
					list.add(EffectParser2.parseAlphaAmount(ve1));

					break;
				case 32:
					list.add(EffectParser2.parseAlphaReplace(ve1));

					break;
				case 33:
					list.add(EffectParser2.parseClrRepl(ve1));

					break;
				case 34:
					list.add(EffectParser2.parseBlend(ve1));

					break;
				case 35:
					list.add(EffectParser2.parseHsl(ve1));

					break;
				case 36:
					list.add(EffectParser2.parseTint(ve1));

					break;
				default:
					TagMapper.reportUnexpectedTag(fd1);
					fd1.skip();

					break;
			}
		}

		// An element with no effect children still gets a list, empty rather than null.
		q.items = list;
		return q;
	}

	/**
	 * Keeps the last child of textFill that gave a non-null fill, so a later unknown element or a
	 * solidFill without a colour does not erase an earlier result; with no usable child it returns
	 * null. Example: noFill then gradFill yields the GradientPaint.
	 */
	public static ChartData parseTextFill(WordBodyParser ve1)
	{
		ChartData result = null;

		while (ve1.currentContext.nextChild("textFill", 0))
		{
			ChartData temp = FillParser.parseFillProperties(ve1);

			if (temp != null)
			{
				result = temp;
			}
		}

		return result;
	}

	/**
	 * blipFill, gradFill and pattFill read attributes and children, grpFill and noFill return new
	 * objects without reading anything, solidFill wraps its colour, and any other element is
	 * reported, skipped and gives null.
	 */
	public static ChartData parseFillProperties(WordBodyParser ve1)
	{
		FillParser parser = new FillParser(ve1);

		switch (FillParser.FILL_NAMES.indexOf(parser.context.currentContext.getLocalName()))
		{
			case 0:
			{
				ShapeGeometry geometry = new ShapeGeometry();
				// dpi (0 when absent) goes into offset and rotWithShape (false when absent) into
				// flipped.
				geometry.offset = parser.context.currentContext.getInt("dpi", 0);
				geometry.flipped = parser.context.currentContext.getBoolean("rotWithShape", false);

				while (parser.context.currentContext.nextChild("blipFill", 0))
				{
					switch (FillParser.FILL_NAMES.indexOf(parser.context.currentContext.getLocalName()))
					{
						// Index 14 is blip, 15 srcRect, 16 stretch and 17 tile.
						case 14:
							geometry.path = FillParser.parseBlip(parser.context);

							break;
						case 15:
							geometry.insets = parser.readRect();

							break;
						// stretch and tile both assign geometry.fill, so when both appear the
						// later one wins.
						case 16:
						{
							DrawingOperation op = new DrawingOperation();

							while (parser.context.currentContext.nextChild("stretch", 0))
							{
								switch (FillParser.FILL_NAMES.indexOf(parser.context.currentContext.getLocalName()))
								{
									case 18:
										op.props = parser.readRect();

										break;
									default:
										TagMapper.reportUnexpectedTag(parser.context.currentContext);
										parser.context.currentContext.skip();

										break;
								}
							}

							geometry.fill = op;

							break;
						}
						case 17:
						{
							PositionedElement pos = new PositionedElement();
							String s = parser.context.currentContext.getAttribute("algn", "");
							pos.alignment = ColorConverter.ALIGNMENTS.getIntOrDefault(s, 0);
							pos.direction = parser.getFlip();
							// sx and sy fall back to 1.0 when absent, while tx and ty are read as
							// coordinates.
							pos.scaleX = PercentUtil.parseWithDefault(parser.context.currentContext.getAttribute("sx", ""), 1.0, parser.context.sink);
							pos.scaleY = PercentUtil.parseWithDefault(parser.context.currentContext.getAttribute("sy", ""), 1.0, parser.context.sink);
							pos.offsetX = parser.context.currentContext.getCoordinate("tx", parser.context.sink);
							pos.offsetY = parser.context.currentContext.getCoordinate("ty", parser.context.sink);
							geometry.fill = pos;

							break;
						}
						default:
							TagMapper.reportUnexpectedTag(parser.context.currentContext);
							parser.context.currentContext.skip();

							break;
					}
				}

				return geometry;
			}
			case 1:
			{
				GradientPaint paint = new GradientPaint();
				// On gradFill the flip attribute sets mode and rotWithShape sets reverse.
				paint.mode = parser.getFlip();
				paint.reverse = parser.context.currentContext.getBoolean("rotWithShape", false);

				while (parser.context.currentContext.nextChild("gradFill", 0))
				{
					switch (FillParser.FILL_NAMES.indexOf(parser.context.currentContext.getLocalName()))
					{
						// Index 8 is gsLst, 9 lin, 10 path and 11 tileRect.
						case 8:
						{
							ArrayList list = new ArrayList();

							while (parser.context.currentContext.nextChild("gsLst", 0))
							{
								switch (FillParser.FILL_NAMES.indexOf(parser.context.currentContext.getLocalName()))
								{
									case 13:
										GradientStop stop = new GradientStop();
										// pos defaults to 0 when absent; order records the stop's
										// document position before sorting, e.g. the third gs gets
										// 2.
										stop.position = PercentUtil.parseOrZero(parser.context.currentContext.getAttribute("pos", ""), parser.context.sink);
										stop.color = ColorChoiceReader.readChoices(parser.context.currentContext, parser.context.sink);
										stop.order = list.size();
										list.add(stop);

										break;
									default:
										TagMapper.reportUnexpectedTag(parser.context.currentContext);
										parser.context.currentContext.skip();

										break;
								}
							}

							// Sorting the raw list requires GradientStop to be Comparable; the
							// sorted list replaces any stops from an earlier gsLst.
							Collections.sort(list);
							paint.stops = list;

							break;
						}
						case 9:
						{
							GradientFill2 fill = new GradientFill2();
							fill.transform = new Duration(parser.context.currentContext.getDouble("ang", 0.0));
							fill.rotateWithShape = parser.context.currentContext.getBoolean("scaled", false);
							// lin and path both assign gradientStyle and set dirty, so the later
							// of the two decides the style.
							paint.gradientStyle = fill;
							paint.dirty = true;

							break;
						}
						case 10:
						{
							ArcGeometry arc = new ArcGeometry();
							String s = parser.context.currentContext.getAttribute("path", "");
							// The path attribute maps through PATH_TYPES with 0 as fallback;
							// fillToRect (12) is its only accepted child.
							arc.mode = ColorConverter.PATH_TYPES.getIntOrDefault(s, 0);

							while (parser.context.currentContext.nextChild("path", 0))
							{
								switch (FillParser.FILL_NAMES.indexOf(parser.context.currentContext.getLocalName()))
								{
									case 12:
										arc.matrix = parser.readRect();

										break;
									default:
										TagMapper.reportUnexpectedTag(parser.context.currentContext);
										parser.context.currentContext.skip();

										break;
								}
							}

							paint.gradientStyle = arc;
							paint.dirty = true;

							break;
						}
						case 11:
						{
							paint.transform = parser.readRect();

							break;
						}
						default:
							TagMapper.reportUnexpectedTag(parser.context.currentContext);
							parser.context.currentContext.skip();

							break;
					}
				}

				return paint;
			}
			case 2:
			{
				return new ChainedRule();
			}
			case 3:
			{
				return new PassThroughFilter();
			}
			case 4:
			{
				PairValue pair = new PairValue();
				pair.depth = ColorConverter.PATTERN_MODES.getIntOrDefault(parser.context.currentContext.getAttribute("prst", ""), 0);

				while (parser.context.currentContext.nextChild("pattFill", 0))
				{
					switch (FillParser.FILL_NAMES.indexOf(parser.context.currentContext.getLocalName()))
					{
						// bgClr (6) fills first and fgClr (7) fills second.
						case 6:
							pair.first = ColorChoiceReader.readChoices(parser.context.currentContext, parser.context.sink);

							break;
						case 7:
							pair.second = ColorChoiceReader.readChoices(parser.context.currentContext, parser.context.sink);

							break;
						default:
							TagMapper.reportUnexpectedTag(parser.context.currentContext);
							parser.context.currentContext.skip();

							break;
					}
				}

				return pair;
			}
			case 5:
			{
				FillStyle style = ColorChoiceReader.readChoices(parser.context.currentContext, parser.context.sink);

				// A null colour makes the whole call return null, which parseTextFill treats as no
				// result.
				if (style == null)
				{
					return null;
				}

				ModelNode node = new ModelNode();
				node.model = style;
				return node;
			}
			default:
				TagMapper.reportUnexpectedTag(parser.context.currentContext);
				parser.context.currentContext.skip();

				break;
		}

		// Only the default branch reaches here, after reporting and skipping.
		return null;
	}

	/**
	 * Maps the current element's flip attribute through FLIP_MODES, with 0 as fallback.
	 */
	public final int getFlip()
	{
		String s = this.context.currentContext.getAttribute("flip", "");
		return ColorConverter.FLIP_MODES.getIntOrDefault(s, 0);
	}

	/**
	 * Reads the b, t, l and r percentages, each 0 when absent: b to scaleX, t to scaleY, l to
	 * shearY, r to shearX. Serves srcRect, fillRect, fillToRect and tileRect.
	 */
	public final AffineTransform readRect()
	{
		AffineTransform rect = new AffineTransform();
		rect.scaleX = PercentUtil.parseOrZero(this.context.currentContext.getAttribute("b", ""), this.context.sink);
		rect.scaleY = PercentUtil.parseOrZero(this.context.currentContext.getAttribute("t", ""), this.context.sink);
		rect.shearY = PercentUtil.parseOrZero(this.context.currentContext.getAttribute("l", ""), this.context.sink);
		rect.shearX = PercentUtil.parseOrZero(this.context.currentContext.getAttribute("r", ""), this.context.sink);
		return rect;
	}

	public FillParser(WordBodyParser value)
	{
		this.context = value;
	}
}
