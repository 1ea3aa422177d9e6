/*
 * Builds the drawables for one border between two layout cells and adds them to the current layer
 * of a TransformStack. init first classifies how the two cells are linked into borderType 0 to 7,
 * then takes both end points from the cells' packed positions and adjusts them for neighbouring
 * border widths. It then walks the style's dash pattern, building image tiles, wave or zigzag
 * paths, or stroked lines for each drawn stripe, and may finish with a black shadow line. Almost
 * every helper reads borderType and the start and end fields, and offset and shift change those
 * fields in place, so init must set borderType before any helper runs.
 */
package app.render;

import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.Drawable;
import app.core.DrColor;
import app.core.HsvColor;
import app.core.LayerNode;
import app.core.MathUtil;
import app.core.PathBuilder;
import app.core.PathShape;
import app.core.StrokeStyle2;
import doc.util.Strings;
import app.util.Helpers;

public final class BorderPainter {

	// Set by init() from how startCell and endCell are linked; 6 and 7 are diagonal borders.
	public int borderType;

	/**
	 * Both cells are set at the start of init; getStyle always reads the border format from
	 * startCell, never from endCell.
	 */
	public LayoutNode4 startCell, endCell;
	/**
	 * End coordinates start as the cells' positions and are then changed in place by offset and
	 * shift during the dash loop. After init they hold the last shifted line, not the cell
	 * positions.
	 */
	public float startX, startY;
	public float endX, endY;
	public boolean reversed;

	/**
	 * Index tables for three-dash styles, passed to selectIndexes as default, alternate and full
	 * choices. Entry i gives how many trailing entries of the opposite end's dash pattern are
	 * summed to move the end of dash i.
	 */
	public static int[] cornerIndexA = new int[] { 3, 0, 1 };
	public static int[] cornerIndexB = new int[] { 1, 0, 3 };
	public static int[] cornerIndexC = new int[] { 1, 0, 1 };

	/**
	 * Same roles as the corner tables, for five-dash styles; odd entries fall on gaps, which the
	 * dash loop never draws.
	 */
	public static int[] sideIndexA = new int[] { 5, 0, 3, 0, 1 };
	public static int[] sideIndexB = new int[] { 1, 0, 3, 0, 5 };
	public static int[] sideIndexC = new int[] { 1, 0, 3, 0, 1 };

	/**
	 * Returns the widest right-peer border along the prevSibling chain and the widest left-peer
	 * border along the nextSibling chain, both counted from cell itself. Returns 0 when no such
	 * peer exists; init adds it to the y of diagonal borders.
	 */
	public static float maxCellWidth(LayoutNode4 cell) {
		float result = 0.0f;

		LayoutNode4 c;

		c = cell;
		while (c != null) {
			if (c.getRightPeer() != null)
				result = Math.max(result, c.getRightPeer().getEffectiveWidth());
			c = c.prevSibling;
		}

		c = cell;
		while (c != null) {
			if (c.getLeftPeer() != null)
				result = Math.max(result, c.getLeftPeer().getEffectiveWidth());
			c = c.nextSibling;
		}

		return result;
	}

	/**
	 * Derives three shades from the base color's HSV value; the thresholds 85 and 170 set where
	 * the base shade falls. A dark base is the darkest of the three and is brightened by 85 and
	 * 170; a bright base is the lightest and is darkened by 85 and 170.
	 */
	public final StrokeStyle2 createLine(int width, float physicalWidth, boolean reverse) {
		DrColor colors[] = new DrColor[3];
		HsvColor hsvColor = new HsvColor(getColor());

		if (hsvColor.value < 85.0f) {
			// base color is dark
			colors[0] = getColor();
			colors[1] = HsvColor.brighten(getColor(), 85.0f);
			colors[2] = HsvColor.brighten(getColor(), 170.0f);
		} else if (hsvColor.value < 170.0f) {
			// base color is medium
			colors[0] = HsvColor.brighten(getColor(), -85.0f);
			colors[1] = getColor();
			colors[2] = HsvColor.brighten(getColor(), 85.0f);
		} else {
			// base color is bright
			colors[0] = HsvColor.brighten(getColor(), -170.0f);
			colors[1] = HsvColor.brighten(getColor(), -85.0f);
			colors[2] = getColor();
		}

		// Five stops alternate shade and transparent; width is used as an index, so it must be 0
		// to 4. init passes only even dash indices, which land on shades. Example: reverse false
		// and no inset, index 0 gives colors[2], the lightest shade.
		DrColor stops1[];
		if (reverse) {
			stops1 = new DrColor[] {
					colors[0], DrColor.transparent, colors[1], DrColor.transparent, colors[2]
			};
		} else {
			stops1 = new DrColor[] {
					colors[2], DrColor.transparent, colors[1], DrColor.transparent, colors[0]
			};
		}

		if (needsInset()) {
			Strings.reverse(stops1);
		}

		return new StrokeStyle2(stops1[width], physicalWidth);
	}

	/**
	 * Type detection takes the first test that matches, so a pair with no previous sibling is type
	 * 1 even when the diagonal tests would also hold. The fallback walks the nextOrder chain (type
	 * 5) and then the nextSibling chain (type 4), and throws if end is on neither.
	 */
	public final void init(LayoutNode4 start, LayoutNode4 end, boolean reversed,
			TransformStack transformStack) {
		LayoutNode4 cell = start;
		startCell = start;
		endCell = end;

		if (start.hasNoPrevSibling() && end.hasNoPrevSibling()) {
			borderType = 1;
		} else if (start.hasNoNextSibling() && end.hasNoNextSibling()) {
			borderType = 2;
		} else if (start.hasNoPrevOrder() && end.hasNoPrevOrder()) {
			borderType = 3;
		} else if (start.hasNoNextOrder() && end.hasNoNextOrder()) {
			borderType = 0;
		} else if (start.findNextNode() == end) {
			borderType = 6;
		} else if (start.findPrevNode() == end) {
			borderType = 7;
		} else {
			LayoutNode4 c = start.nextOrder;
			while (c != null && c != end) {
				c = c.nextOrder;
			}
			if (c != end) {
				do {
					cell = cell.nextSibling;
				} while (cell != null && cell != end);
				if (cell != end) {
					throw new IllegalStateException("Border type is not detected.");
				}
				borderType = 4;
			} else {
				borderType = 5;
			}
		}

		this.reversed = reversed;

		// The low 32 bits of a packed position are float bits for x; y is read with highFloat, and
		// packFloats builds the same layout.
		startX = Float.intBitsToFloat((int) startCell.position);
		startY = DateParseHelper.highFloat(startCell.position);
		endX = Float.intBitsToFloat((int) endCell.position);
		endY = DateParseHelper.highFloat(endCell.position);

		// For reversed borders, ascending types first move each end by half the neighbour's width.
		// Type 0 then puts both ends on the end cell's y plus the stroke width, type 1 moves x
		// back by half a width, and types 2 and 5 move x forward by half a width.
		if (reversed) {
			if (isAscending()) {
				{
					long startPoint = startPoint(neighborWidth(startCell) / 2.0f);
					startX = Float.intBitsToFloat((int) startPoint);
					startY = DateParseHelper.highFloat(startPoint);
				}
				{
					long endPoint = endPoint(neighborWidth(endCell) / 2.0f);
					endX = Float.intBitsToFloat((int) endPoint);
					endY = DateParseHelper.highFloat(endPoint);
				}
			}
			switch (borderType) {
			case 0:
			{
				startY = endY;
				startY += getWidth();
				endY += getWidth();
				break;
			}
			case 1:
			{
				startX -= getWidth() / 2.0f;
				endX -= getWidth() / 2.0f;
			}
				break;
			case 2:
			{
				adjustForWidth();
			}
				break;
			case 5:
			{
				if (endCell.hasNoNextOrder() && endCell.isSelected()) {
					// This needs endCell.nextSibling to be non-null whenever the end cell has no
					// next order and is selected.
					endY = DateParseHelper.highFloat(endCell.nextSibling.position);
				}
				adjustForWidth();
			}
				break;
			}
		}

		// Negative displacement moves the start by the full neighbour width: x grows for
		// non-inverted types, and y grows for inverted ones, because startPoint subtracts the
		// displacement.
		if (!isDiagonal()
				&& (isInverted() || startCell.isCompound() || startCell.isSpecial())) {
			long startPoint = startPoint(-neighborWidth(startCell));
			startX = Float.intBitsToFloat((int) startPoint);
			startY = DateParseHelper.highFloat(startPoint);
		}

		// The end is pulled back the same way. For inverted types this happens only at a cell with
		// no next order and only when the reversed argument is false.
		if (!isDiagonal()) {
			boolean movedPoints;
			if (isInverted()) {
				movedPoints = endCell.hasNoNextOrder();
				movedPoints &= !reversed;
			} else {
				movedPoints = endCell.isSpecial() || endCell.isCompound();
			}
			if (movedPoints) {
				long endPoint = endPoint(-neighborWidth(endCell));
				endX = Float.intBitsToFloat((int) endPoint);
				endY = DateParseHelper.highFloat(endPoint);
			}
		}

		// Diagonal borders move down only at the end that faces the widest sibling peer: the start
		// for type 6, the end for type 7.
		if (borderType == 6) {
			startY += maxCellWidth(startCell);
		}
		if (borderType == 7) {
			endY += maxCellWidth(endCell);
		}

		if (borderType == 4) {
			startY += getWidth();
			endY += getWidth();
		}

		// Junction handling at the start runs only for non-diagonal types, so the type switches
		// below only see 0 to 5 and their default branches are not reached from here.
		boolean paintVisible = !isDiagonal();
		if (paintVisible) {
			if (isInverted())
				paintVisible = startCell.isLocked();
			else
				paintVisible = startCell.isSelected();
		}
		float[] visibleDashes = null;
		int[] visibleIndexes = null;
		if (paintVisible) {
			// Three XORs decide the dash direction: the cell kind, a fixed flip per type, and the
			// floating flag for types 0 and 2; needsInset then flips it once more. Example: type
			// 0, kind 2, floating gives true, true, true, and needsInset false, so the pattern
			// comes back reversed.
			boolean positiveOrder = startCell.kind == 2;

			boolean push;
			switch (borderType) {
			case 0:
				push = true;
				break;
			case 1:
			case 3:
				push = false;
				break;
			case 2:
			case 4:
			case 5:
				push = true;
				break;
			default:
				throw new IllegalStateException("Unknown border type.");
			}
			positiveOrder = positiveOrder ^ push;

			switch (borderType) {
			case 0:
			case 2:
				push = getStyle().isFloating();
				break;
			case 1:
			case 3:
			case 4:
			case 5:
				push = false;
				break;
			default:
				throw new IllegalStateException("Unknown border type.");
			}
			positiveOrder = positiveOrder ^ push;

			visibleDashes = dashPattern(positiveOrder ^ needsInset());
			// resolveIndexes returns null unless the style has 3 or 5 dashes.
			visibleIndexes = resolveIndexes(startCell);
		}

		boolean paintInvisible = !isDiagonal();
		if (paintInvisible) {
			if (isInverted())
				paintInvisible = endCell.isHidden();
			else
				paintInvisible = endCell.isVisible();
		}
		float[] invisibleDashes = null;
		int[] invisibleIndexes = null;
		if (paintInvisible) {
			// Same XOR scheme for the end cell, with the per-type flips swapped against the start
			// side and extra conditions on next order for types 1 and 2.
			boolean positiveOrder = endCell.kind == 2;

			boolean push;
			switch (borderType) {
			case 0:
				push = false;
				break;
			case 1:
			case 3:
				push = true;
				break;
			case 2:
			case 4:
			case 5:
				push = false;
				break;
			default:
				throw new IllegalStateException("Unknown border type.");
			}
			positiveOrder = positiveOrder ^ push;

			switch (borderType) {
			case 0:
				push = false;
				break;
			case 1:
				push = endCell.hasNoNextOrder() && getStyle().isFloating();
				break;
			case 3:
				push = getStyle().isFloating();
				break;
			case 2:
				push = !endCell.hasNoNextOrder() && getStyle().isFloating();
				break;
			case 4:
				push = getStyle().isFloating();
				break;
			case 5:
				push = false;
				break;
			default:
				throw new IllegalStateException("Unknown border type.");
			}
			positiveOrder = positiveOrder ^ push;

			invisibleDashes = dashPattern(positiveOrder ^ needsInset());
			invisibleIndexes = resolveIndexes(endCell);
		}

		// Direction cosine and sine come from absolute deltas, so the half-width shift is
		// perpendicular to the line. Example: dx 3, dy 4 gives cos 0.6 and sin 0.8; a width of 2
		// calls shift(-0.8, -0.6).
		double cos = 0.0;
		double sin = 0.0;
		if (isDiagonal()) {
			float dy = Math.abs(endY - startY);
			float dx = Math.abs(endX - startX);
			double length = Math.sqrt(dx * dx + dy * dy);
			cos = (double) dx / length;
			sin = (double) dy / length;
			shift(
					(float) -(getStyle().getEffectiveWidth() / 2.0f * sin),
					(float) -(getStyle().getEffectiveWidth() / 2.0f * cos));
		}

		// Each dash moves the line by half its width before drawing and again after, so stripes
		// and gaps sit side by side across the border. Even indices are drawn; odd indices are
		// gaps and only advance the line.
		float dashes[] = dashPattern(needsInset());
		for (int i = 0; i < dashes.length; i++) {
			float d = dashes[i] / 2.0f;

			float offsetX = (float) (dashes[i] / 2.0f * sin);
			float offsetY = (float) (dashes[i] / 2.0f * cos);

			if (isDiagonal())
				shift(offsetX, offsetY);
			else
				offset(d);

			if (!MathUtil.isOdd(i)) {
				long visiblePoint;

				if (paintVisible) {
					float dash = 0.0f;
					// Sums the last visibleIndexes[i] dash widths of the start pattern, counting
					// back from the end, and moves the start by that total through startPoint.
					for (int j = visibleIndexes[i], k = visibleDashes.length - 1; j > 0; j--, k--)
						dash += visibleDashes[k];
					visiblePoint = startPoint(dash);
				} else {
					visiblePoint = DateParseHelper.packFloats(startX, startY);
				}

				long invisiblePoint;

				if (paintInvisible) {
					float dash = 0.0f;
					for (int j = invisibleIndexes[i], k = invisibleDashes.length - 1; j > 0; j--, k--)
						dash += invisibleDashes[k];
					invisiblePoint = endPoint(dash);
				} else {
					invisiblePoint = DateParseHelper.packFloats(endX, endY);
				}
				Drawable border;
				// Thick styles are tiled with images. Ascending types measure the length along x
				// and add cap tiles at both ends; the other types measure along y and use only
				// middle tiles.
				if (getStyle().isThick()) {
					float width = dashes[i];
					boolean ascending = isAscending();
					BorderImageData art =
							BorderArtLoader.getBorderArt(getStyle().getStyle());

					float effectiveLength = ascending
							? (Float.intBitsToFloat((int) invisiblePoint) - Float.intBitsToFloat((int) visiblePoint))
							: (DateParseHelper.highFloat(invisiblePoint) - DateParseHelper.highFloat(visiblePoint));
					float sliceStart = ascending ? art.sliceBottom : art.sliceLeft;
					float sliceEnd = art.sliceRight;
					// The slice ratio sets the tile length as a multiple of width, capped so that
					// one tile fits in the space left after the caps.
					float stretchRatio = sliceStart / sliceEnd;
					float availableSpace = effectiveLength;
					availableSpace -= (ascending ? 2 : 0) * width;
					if (availableSpace < width * stretchRatio)
						stretchRatio = availableSpace / width;
					int segments = computeSegmentCount(effectiveLength, width, stretchRatio, ascending);

					// Leftover length is shared among the middle tiles. Example: length 105, width
					// 10, ratio 1, ascending gives 10 tiles; 8 middle tiles each get P of 5/8, so
					// 10 + 10 + 8 × 10.625 = 105.
					final float s = computeSegmentCount(effectiveLength, width, stretchRatio, ascending) -
							(ascending ? 2 : 0);
					final float freeSpace = effectiveLength - (ascending ? 2 : 0) * width
							- s * width * stretchRatio;
					final float P = freeSpace / s;

					border = new CloneableDictionary();
					float spos = 0.0f;
					for (int j = 0; j < segments; j++) {
						// 0 and 2 mark the end pieces of an ascending border, 1 the stretched middle
						int effectiveIndex;
						if (ascending) {
							if (j == 0)
								effectiveIndex = 0;
							else if (j == segments - 1)
								effectiveIndex = 2;
							else
								effectiveIndex = 1;
						} else {
							effectiveIndex = 1;
						}

						final float step = (effectiveIndex != 1) ? width : width * stretchRatio + P;

						// The tile size puts step along the border and width across it; the origin
						// below centres the tile on the line by subtracting half the width.
						long point = (ascending ? Strings.packSize(
								step, width)
								: Strings.packSize(
										width, step));
						float visibleX = Float.intBitsToFloat((int) visiblePoint);
						float originX, originY;
						if (ascending) {
							originX = visibleX + spos;
							originY = DateParseHelper.highFloat(visiblePoint) - width / 2.0f;
						} else {
							originX = visibleX - width / 2.0f;
							originY = DateParseHelper.highFloat(visiblePoint) + spos;
						}
						long borderOrigin = DateParseHelper.packFloats(originX, originY);
						byte[] cellArt;
						// Types 4 and 5 get an empty image array; types 1 and 2 use a single image
						// whatever effectiveIndex is.
						switch (borderType) {
						case 0:
							cellArt = art.sideImages[effectiveIndex];
							break;
						case 1:
							cellArt = art.middleImage;
							break;
						case 2:
							cellArt = art.cornerImage;
							break;
						case 3:
							cellArt = art.frameImages[effectiveIndex];
							break;
						default:
							cellArt = new byte[0];
							break;
						}
						LayerNode instance =
								new LayerNode(borderOrigin, point,
										cellArt);
						border.add(instance);

						spos += step;
					}
				} else {
					float width = dashes[i];
					ContainerNode2 node;
					// Line style 0 leaves border null, so nothing is added for that dash.
					switch (getStyle().getStyle()) {
					case 0:
						node = null;
						border = node;
						break;
					case 20:
					{
						float size = getWidth();
						DrColor color = getColor();
						boolean ascending = isAscending();
						StrokeStyle2 strokeStyle = new StrokeStyle2(color, 1.0f);
						node = new ContainerNode2(strokeStyle);
						// Style 20 draws one wave whose size is the stroke width along the dash's
						// length; bounds are padded by 1.5.
						float dist = ChartWriter.diffFloats(
								visiblePoint, invisiblePoint, ascending);
						PathBuilder curve = ChartWriter.buildWavePath(
								visiblePoint, dist, size, ascending);
						node.add(curve);
						ChartWriter.setBoundsFromLayout(node,
								visiblePoint, dist, size + 1.5f, ascending);
						border = node;
					}
						break;
					case 21:
					{
						float size = getWidth();
						DrColor color = getColor();
						boolean ascending = isAscending();
						StrokeStyle2 strokeStyle = new StrokeStyle2(color, 1.0f);
						node = new ContainerNode2(strokeStyle);
						float dist = ChartWriter.diffFloats(
								visiblePoint, invisiblePoint, ascending);
						// Style 21 draws two half-size waves placed a quarter of the size to
						// either side of the line.
						float OFFSET = 0.25f;
						long pointA, pointB;
						if (ascending) {
							pointA = DateParseHelper.packFloats(
									Float.intBitsToFloat((int) visiblePoint), DateParseHelper.highFloat(visiblePoint) -
											OFFSET * size);
							pointB =
									Helpers.toLongFloat(visiblePoint,
											OFFSET * size, Float.intBitsToFloat((int) visiblePoint));
						} else {
							pointA = DateParseHelper.packFloats(
									Float.intBitsToFloat((int) visiblePoint) - OFFSET * size,
									DateParseHelper.highFloat(visiblePoint));
							pointB = DateParseHelper.packFloats(
									Float.intBitsToFloat((int) visiblePoint) + OFFSET * size,
									DateParseHelper.highFloat(visiblePoint));
						}
						{
							PathBuilder curve = ChartWriter.buildWavePath(
									pointA, dist, 0.5f * size, ascending);
							node.add(curve);
						}
						{
							PathBuilder curve = ChartWriter.buildWavePath(
									pointB, dist, 0.5f * size, ascending);
							node.add(curve);
						}
						ChartWriter.setBoundsFromLayout(node,
								visiblePoint, dist, size + 1.5f, ascending);
						border = node;
					}
						break;
					case 23:
					{
						float size = getWidth();
						DrColor color = getColor();
						boolean ascending = isAscending();
						StrokeStyle2 strokeStyle = new StrokeStyle2(color, 1.0f);
						node = new ContainerNode2(strokeStyle);
						// Style 23 is a zigzag polyline. The point count is (int)((2 × waveSize +
						// dist) × 2) + 1; for example, size 2 gives waveSize 5, and with dist 10
						// that is 41 points or 82 floats.
						final float W = 3.0f;
						float waveSize = size + W;
						float visibleX = Float.intBitsToFloat((int) visiblePoint);
						long pt =
								ascending ? Helpers.toLong(
										waveSize, 2.0f, DateParseHelper.highFloat(
												visiblePoint), visibleX - waveSize)
										: DateParseHelper.packFloats(
												waveSize / 2.0f + visibleX,
												DateParseHelper.highFloat(visiblePoint) - waveSize);
						Drawable writer = Helpers.createAndWrite(node);
						float dist = ChartWriter.diffFloats(
								visiblePoint, invisiblePoint, ascending);
						int segs = (int) ((waveSize * 2.0f + dist) * 2.0f) + 1;
						float L = waveSize / 2.0f;
						float xy[] = new float[segs * 2];
						xy[0] = Float.intBitsToFloat((int) pt);
						xy[1] = DateParseHelper.highFloat(pt);
						// bit 1 of the index picks the side of the zigzag, bit 0 advances along it
						if (ascending) {
							// In the ascending branch y1 and y2 hold x coordinates, because pt's
							// low half is x.
							float y1 = Float.intBitsToFloat((int) pt), y2 = y1 + waveSize;
							int lsignflags = 0;
							for (int j = 0; j < segs - 1; j++) {
								if ((j & 2) == 2) {
									if ((j & 1) == 1) {
										// lsignflags goes through a one-element array so nextScale
										// can update it for the next step.
										int[] flags = { lsignflags };
										y2 += ChartWriter.nextScale(flags);
										lsignflags = flags[0];
										y1 = y2 - waveSize;
									}
									xy[j * 2 + 2] = y2;
									xy[j * 2 + 3] = DateParseHelper.highFloat(visiblePoint) - L;
								} else {
									if ((j & 1) == 1) {
										int[] flags = { lsignflags };
										y1 += ChartWriter.nextScale(flags);
										lsignflags = flags[0];
										y2 = y1 + waveSize;
									}
									xy[j * 2 + 2] = y1;
									xy[j * 2 + 3] = L + DateParseHelper.highFloat(visiblePoint);
								}
							}
						} else {
							float y1 = DateParseHelper.highFloat(pt), y2 = y1 + waveSize;
							int lsignflags = 0;
							for (int j = 0; j < segs - 1; j++) {
								if ((j & 2) == 2) {
									if ((j & 1) == 1) {
										int[] flags = { lsignflags };
										y2 += ChartWriter.nextScale(flags);
										lsignflags = flags[0];
										y1 = y2 - waveSize;
									}
									xy[j * 2 + 2] = visibleX - L;
									xy[j * 2 + 3] = y2;
								} else {
									if ((j & 1) == 1) {
										int[] flags = { lsignflags };
										y1 += ChartWriter.nextScale(flags);
										lsignflags = flags[0];
										y2 = y1 + waveSize;
									}
									xy[j * 2 + 2] = L + visibleX;
									xy[j * 2 + 3] = y1;
								}
							}
						}

						PathShape curve = new PathShape(xy);

						writer.add(curve);
						ChartWriter.setBoundsFromLayout(
								node, visiblePoint, dist, size, ascending);
						border = node;
					}
						break;
					case 1:
					case 2:
					case 3:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:
					case 12:
					case 13:
					case 14:
					case 15:
					case 16:
					case 17:
					case 18:
					case 19:
					case 22:
					{
						DrColor color = getColor();
						node = ChartWriter.newShapeAt(
								visiblePoint, invisiblePoint,
								new StrokeStyle2(color, width));
						border = node;
					}
						break;
					case 27:
					case 26:
					{
						DrColor color = getColor();
						node = ChartWriter.newShapeAt(
								visiblePoint,
								invisiblePoint, new StrokeStyle2(color, width));
						border = node;
					}
						break;
					case 24:
					{
						node = ChartWriter.newShapeAt(
								visiblePoint, invisiblePoint, createLine(i, width, false));
						border = node;
					}
						break;
					case 25:
					{
						node = ChartWriter.newShapeAt(
								visiblePoint, invisiblePoint, createLine(i, width, true));
						border = node;
					}
						break;
					default:
						throw new IllegalArgumentException("Parameter name: Unknown border line style");
					}
					// Only single-dash styles take a dash pattern from the shared table. It is
					// copied before it is set on the stroke, and styles with no table entry keep a
					// solid stroke.
					if (border != null && dashes.length == 1) {
						final StrokeStyle2 instance1 = node.properties;
						final int ivalue1 = getStyle().getStyle();

						float pattern[] = (float[]) BorderFormat.DASHES.get(ivalue1);
						float result[];
						if (pattern == null) {
							result = null;
						} else {
							int length = pattern.length;
							result = new float[length];
							System.arraycopy(pattern, 0, result, 0, pattern.length);
							for (int j = 0; j < length; j++) {
								result[j] *= 1.0f;
							}
						}
						if (result != null) {
							instance1.setDashPattern(result);
						}
					}
				}

				if (border != null) {
					transformStack.current.add(border);
				}
			}

			// The second half-offset completes the move past this dash, ready for the next index.
			if (isDiagonal()) {
				shift(offsetX, offsetY);
			} else {
				offset(d);
			}
		}

		// The shadow runs only for types 0 and 2. It restarts from the raw cell positions,
		// discarding every earlier adjustment, and extends the end by a width only for type 2,
		// because type 0 is ascending and gets a factor of 0.
		if (getStyle().isShadow()) {
			boolean shadow;
			switch (borderType) {
			case 0:
				shadow = true;
				break;
			case 2:
				shadow = true;
				break;
			default:
				shadow = false;
				break;
			}
			if (shadow) {
				startX = Float.intBitsToFloat((int) startCell.position);
				startY = DateParseHelper.highFloat(startCell.position);
				endX = Float.intBitsToFloat((int) endCell.position);
				endY = DateParseHelper.highFloat(endCell.position);

				if (!isDiagonal()) {
					offset(-getWidth() / 2.0f);
				}

				long startPoint = startPoint(-getWidth());
				float factor = isAscending() ? 0.0f : 1.0f;
				long endPoint = endPoint(getWidth() * factor);

				ContainerNode2 shadowBorder = ContainerNode2.ofRange(startPoint, endPoint);
				shadowBorder.properties = new StrokeStyle2(DrColor.black, getWidth());

				transformStack.current.add(shadowBorder);
			}
		}
	}

	/**
	 * The count of flags is taken only for compound cells. A count of 0 or 1, which includes every
	 * non-compound cell, throws, so resolveIndexes must only be reached for cells where at least
	 * two borders meet.
	 */
	public final int[] selectIndexes(LayoutNode4 cell, int defaultIndexes[], int alternateIndexes[],
			int fullIndexes[]) {
		// number of borders meeting at the cell's point
		int size;
		if (!cell.isCompound()) {
			size = 0;
		} else {
			size = cell.isVisible() ? 1 : 0;
			if (cell.isSelected())
				size++;
			if (cell.isHidden())
				size++;
			if (cell.isLocked())
				size++;
		}

		switch (size) {
		case 2:
			switch (borderType) {
			case 4:
				if (cell.isHidden())
					return defaultIndexes;
				else
					return alternateIndexes;
			case 5:
				if (cell.isVisible())
					return defaultIndexes;
				else
					return alternateIndexes;
			default:
				return defaultIndexes;
			}

		case 3:
			switch (borderType) {
			case 4:
				if (cell.isHidden() && cell.isLocked())
					return fullIndexes;
				else if (cell.isHidden())
					return defaultIndexes;
				else
					return alternateIndexes;
			case 5:
				if (cell.isVisible() && cell.isSelected())
					return fullIndexes;
				else if (cell.isVisible())
					return defaultIndexes;
				else
					return alternateIndexes;
			default:
				return defaultIndexes;
			}

		case 4:
			return fullIndexes;

		default:
		{
			final String message = "Unexpected number of connected borders at a point.";
			throw new IllegalStateException(message);
		}
		}
	}

	/**
	 * Ascending lengths reserve two cap tiles, then fit as many whole middle tiles as possible.
	 * Example: length 100, segment 10, ratio 1 gives 2 + 8 = 10.
	 */
	public static int computeSegmentCount(float length, float segmentLength,
			float ratio, boolean ascending) {
		int s = 0;
		if (ascending)
			s += 2;
		return s + (int) ((length - s * segmentLength) / (segmentLength * ratio));
	}

	/**
	 * Only diagonal types may shift: type 6 moves x down and type 7 moves x up, while y moves the
	 * same way for both.
	 */
	public final void shift(float offsetX, float offsetY) {
		switch (borderType) {
		case 6:
			this.startX -= offsetX;
			this.endX -= offsetX;
			break;
		case 7:
			this.startX += offsetX;
			this.endX += offsetX;
			break;
		default:
			throw new IllegalStateException("Unexpected border type.");
		}
		this.startY += offsetY;
		this.endY += offsetY;
	}

	public final int[] resolveIndexes(LayoutNode4 cell) {
		int indexes[] = null;
		int dashCount = getStyle().getDashCount();
		switch (dashCount) {
		case 3:
			indexes = (selectIndexes(cell, cornerIndexA, cornerIndexB, cornerIndexC));
			break;
		case 5:
			indexes = (selectIndexes(cell, sideIndexA, sideIndexB, sideIndexC));
			break;
		}
		return indexes;
	}

	/**
	 * Picks the border next to the cell that the line runs against. Types 4 and 5 choose by the
	 * hidden or selected flag, and diagonal types throw.
	 */
	public final float neighborWidth(LayoutNode4 startCell) {
		BorderFormat border;
		switch (borderType) {
		case 0:
			border = startCell.getBottomChild();
			break;
		case 1:
			border = startCell.getLeftPeer();
			break;
		case 2:
			border = startCell.getRightPeer();
			break;
		case 3:
			border = startCell.getNextStructure();
			break;
		case 4:
			if (startCell.isHidden())
				border = startCell.getBottomChild();
			else
				border = startCell.getNextStructure();
			break;
		case 5:
			if (startCell.isSelected())
				border = startCell.getLeftPeer();
			else
				border = startCell.getRightPeer();
			break;
		default:
			throw new IllegalStateException("Unexpected border type.");
		}
		return border.getEffectiveWidth();
	}

	/**
	 * The dash scale is 1 for some styles, the width in points for others, and the effective
	 * stroke width otherwise; inverse reverses the scaled array in place before it is returned.
	 */
	public final float[] dashPattern(boolean inverse) {
		int lineStyle = getStyle().getStyle();

		float value;
		switch (getStyle().getStyle()) {
		case 2:
		case 5:
		case 26:
		case 27:
			value = (float) 1.0;
			break;
		case 3:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 24:
		case 25:
			value = (float) getStyle().getWidthPoints();
			break;
		default:
			// use stroke line width
			value = getStyle().getEffectiveWidth();
			break;
		}

		float result[] = BorderFormat.scaledDashes(lineStyle, value);

		if (inverse) {
			Strings.reverseFloats(result, result.length);
		}

		return result;
	}

	/**
	 * A transparent style color falls back to black, so a border is never drawn invisible.
	 */
	public final DrColor getColor() {
		DrColor result = getStyle().getColorValue();
		if (result.isTransparent())
			result = DrColor.black;
		return result;
	}

	/**
	 * Inverted types move along y and the others along x; endPoint adds the displacement while
	 * startPoint subtracts it.
	 */
	public final long endPoint(float displacement) {
		if (isInverted())
			return DateParseHelper.packFloats(endX, endY + displacement);
		else
			return DateParseHelper.packFloats(endX + displacement, endY);
	}

	public final long startPoint(float displacement) {
		if (isInverted())
			return DateParseHelper.packFloats(startX, startY - displacement);
		else
			return DateParseHelper.packFloats(startX - displacement, startY);
	}

	/**
	 * Each non-diagonal type has a fixed axis and sign for moving both ends; diagonal types throw
	 * here and use shift instead.
	 */
	public final void offset(float offset) {
		switch (borderType) {
		case 0:
			startY -= offset;
			endY -= offset;
			break;
		case 1:
			startX += offset;
			endX += offset;
			break;
		case 2:
			startX -= offset;
			endX -= offset;
			break;
		case 3:
			startY += offset;
			endY += offset;
			break;
		case 4:
			startY -= offset;
			endY -= offset;
			break;
		case 5:
			startX -= offset;
			endX -= offset;
			break;
		default:
			throw new IllegalStateException("Unexpected border type.");
		}
	}

	/**
	 * Every type from 0 to 7 belongs to exactly one of the diagonal, inverted or ascending sets.
	 */
	public final boolean isDiagonal() {
		return borderType == 6 || borderType == 7;
	}

	public final boolean isInverted() {
		return borderType == 1 || borderType == 2 || borderType == 5;
	}

	public final boolean isAscending() {
		return borderType == 3 || borderType == 0 || borderType == 4;
	}

	/**
	 * Diagonal types read the previous or next child format of startCell, inverted types its next
	 * structure, and the rest its left peer.
	 */
	public final BorderFormat getStyle() {
		if (borderType == 6)
			return startCell.getPrevChild();
		if (borderType == 7)
			return startCell.getNextChild();
		return isInverted() ? startCell.getNextStructure() : startCell.getLeftPeer();
	}

	/**
	 * Types 4 and 5 always inset, types 0 and 2 only when the style is not floating, and the
	 * others never.
	 */
	public final boolean needsInset() {
		switch (borderType) {
		case 0:
		case 2:
			return !getStyle().isFloating();
		case 1:
		case 3:
		case 6:
		case 7:
			return false;
		case 4:
		case 5:
			return true;
		default:
			throw new IllegalStateException("Unknown border type.");
		}
	}

	/**
	 * Both ends move along x by half the stroke width, which centres the stroke on the line for
	 * types 2 and 5.
	 */
	public final void adjustForWidth() {
		this.startX += getStyle().getEffectiveWidth() / 2.0f;
		this.endX += getStyle().getEffectiveWidth() / 2.0f;
	}

	public final float getWidth() {
		return getStyle().getEffectiveWidth();
	}
}
