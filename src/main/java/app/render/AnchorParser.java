/*
 * Reads the attributes and child elements of a drawing anchor from the token stream in reader and
 * stores each value in output under integer property keys. parseAnchor reads the anchor's own
 * attributes first and then its children in document order. It hands wrap children to parseWrap,
 * positionH and positionV to the two position methods, and effectExtent to parseEffectExtent;
 * parsePercent serves the percent children. The graphic child is kept in wrapper. reader, context
 * and output must be set before parseAnchor runs. Sizes and offsets are converted from EMUs to
 * points by dividing by 12700, but distances stay as EMU ints.
 */
package app.render;

import doc.util.Strings;
import app.core.AttributeSet2;
import app.core.FormatUtils;
import app.core.LongList;
import app.core.MathUtil;
import app.core.MessageFormatter;

public final class AnchorParser {
	/**
	 * Token stream that every method reads from. An attribute's name and its value come as two
	 * tokens, which is why each unknown attribute is skipped with one more nextToken.
	 */
	public ElementReader reader;
	/**
	 * Its sink is the NamespaceContext2 handed to the size, percent and point readers, and the
	 * whole context goes to the graphic, drawing and hyperlink readers.
	 */
	public WordBodyParser context;
	/**
	 * Receives every parsed value; parseAnchor and parseWrap both write the wrap type into it
	 * before anything else.
	 */
	public PropertyBag2 output;
	/**
	 * The shape read from the graphic child; it stays as it was when the anchor has no graphic
	 * child.
	 */
	public DrawingElement wrapper;

	/**
	 * Stores wrapType, then reads one wrap element's distance and wrapText attributes, and then
	 * its effectExtent and wrapPolygon children; parseAnchor passes 1 to 5 for its five wrap
	 * element kinds.
	 */
	public final void parseWrap(int wrapType) {
		this.output.setOwn(4097, wrapType);

		while(this.reader.hasNextAttribute()) {
			int tag = tagNames.indexOf(this.reader.nextToken());
			int key;
			AttributeContainer target;
			switch(tag) {
				case 4:	// distB=
					target = this.output;
					key = 903;
					break;
				case 5:	// distL=
					target = this.output;
					key = 900;
					break;
				case 6:	// distR=
					target = this.output;
					key = 902;
					break;
				case 7:	// distT=
					target = this.output;
					key = 901;
					break;
				case 51:	// wrapText=
					// An unknown wrapText word maps to 0.
					this.output.setOwn(4098, ColorConverter.wrapTextFormat.getIntOrDefault(this.reader.readString(), 0));
					continue;
				default:
					this.reader.nextToken();
					continue;
			}

			// Distances here are stored as plain ints from readInt, without the range check that
			// parseDistance applies in parseAnchor.
			target.setOwn(key, this.reader.readInt());
		}

		this.reader.advance();
		String elementName = this.reader.nextToken();

		// The element name read just before bounds this child loop through isInElement.
		while(this.reader.isInElement(elementName)) {
			switch(tagNames.indexOf(this.reader.nextToken())) {
				case 17:	// effectExtent
					this.parseEffectExtent();
					break;
				case 52:	// wrapPolygon
					LongList points = new LongList();

					// Each start or lineTo child gives one point, packed into a long by
					// readSizeAttrs; any other child is skipped whole.
					while(this.reader.searchElement("wrapPolygon", 0)) {
						int pointTag = tagNames.indexOf(this.reader.nextToken());
						if (pointTag != 36 && pointTag != 37) {
							this.reader.nextToken();
							this.reader.skipElement();
						} else {
							points.add(ShapeAttributeParser.readSizeAttrs(this.reader, this.context.sink));
						}
					}

					// a closed polygon repeats its first point at the end
					if (Strings.isClosedPath(points.get(0), points.get(points.size - 1))) {
						points.removeAt(points.size - 1);
					}

					// The points keep the document's vertex order, minus the repeated closing
					// point removed above.
					PositionPoint[] wrapPoints = new PositionPoint[points.size];

					for(int index = 0; index < points.size; ++index) {
						wrapPoints[index] = new PositionPoint(points.get(index));
					}

					this.output.setOwn(899, wrapPoints);
					break;
				default:
					this.reader.nextToken();
					this.reader.skipElement();
			}
		}

	}

	/**
	 * Several children write the same keys as the attributes or as each other (hidden, the
	 * position keys), so the one that comes later in the document is written last.
	 */
	public final void parseAnchor(int wrapType) {
		this.output.setOwn(4097, wrapType);
		// Boxed once and reused as the align value that a simplePos child writes for both axes.
		Integer zero = 0;
		// Holds the simplePos attribute, which decides whether a simplePos child is used or
		// ignored.
		boolean cNvGraphicFramePr = false;

		while(this.reader.hasNextAttribute()) {
			int layoutInCell;
			AttributeContainer anchor;
			Object topGap;
			switch(tagNames.indexOf(this.reader.nextToken())) {
				case 2:	// allowOverlap=
					anchor = this.output;
					layoutInCell = 950;
					topGap = this.reader.readValue();
					break;
				case 3:	// behindDoc=
					anchor = this.output;
					layoutInCell = 954;
					topGap = this.reader.readValue();
					break;
				case 4:	// distB=
					anchor = this.output;
					layoutInCell = 903;
					// Distances are range checked by parseDistance and kept in EMUs, not converted
					// to points.
					topGap = this.parseDistance(this.reader.readString());
					break;
				case 5:	// distL=
					anchor = this.output;
					layoutInCell = 900;
					topGap = this.parseDistance(this.reader.readString());
					break;
				case 6:	// distR=
					anchor = this.output;
					layoutInCell = 902;
					topGap = this.parseDistance(this.reader.readString());
					break;
				case 7:	// distT=
					anchor = this.output;
					layoutInCell = 901;
					topGap = this.parseDistance(this.reader.readString());
					break;
				case 8:	// hidden=
					anchor = this.output;
					layoutInCell = 958;
					topGap = this.reader.readValue();
					break;
				case 9:	// layoutInCell=
					anchor = this.output;
					layoutInCell = 944;
					topGap = this.reader.readValue();
					break;
				case 10:	// locked=
					anchor = this.output;
					layoutInCell = 4099;
					topGap = this.reader.readValue();
					break;
				case 11:	// relativeHeight=
					int relativeHeight = this.reader.readInt();
					// relativeHeight is stored less 251658240, so an attribute value of 251658245
					// is stored as 5.
					this.output.setOwn(4154, relativeHeight - 251658240);
					continue;
				case 12:	// simplePos=
					cNvGraphicFramePr = this.reader.readValue();
					continue;
				case 13:	// editId=
				case 14:	// anchorId=
					continue;
				default:
					this.reader.nextToken();
					continue;
			}

			anchor.setOwn(layoutInCell, topGap);
		}

		this.reader.advance();
		String elementName = this.reader.nextToken();

		while(this.reader.isInElement(elementName)) {
			switch(tagNames.indexOf(this.reader.nextToken())) {
				case 15:	// cNvGraphicFramePr
					// Only graphicFrameLocks is read, by readGeometry straight into output; every
					// other child is skipped.
					while(this.reader.searchElement("cNvGraphicFramePr", 0)) {
						if (tagNames.indexOf(this.reader.nextToken()) == 38) {
							ShapeAttributeParser.readGeometry(this.reader, this.output);
						} else {
							this.reader.nextToken();
							this.reader.skipElement();
						}
					}
					break;
				case 16:	// docPr
					while(this.reader.hasNextAttribute()) {
						switch(tagNames.indexOf(this.reader.nextToken())) {
							case 8:	// hidden=
								// docPr's hidden goes to the same key as the anchor's hidden
								// attribute and is written after it, because attributes are read
								// before children.
								this.output.setOwn(958, this.reader.readValue());
								continue;
							case 40:	// descr=
								this.output.setOwn(897, this.reader.readString());
								continue;
							case 41:	// id=
								this.output.setOwn(4124, (Object) this.reader.readInt());
								continue;
							case 42:	// name=
								this.output.setOwn(896, this.reader.readString());
								continue;
							case 43:	// title=
								this.output.setOwn(4157, this.reader.readString());
								continue;
							default:
								this.reader.nextToken();
								continue;
						}
					}

					while(this.reader.searchElement("docPr", 0)) {
						switch(tagNames.indexOf(this.reader.nextToken())) {
							case 39:	// extLst
								this.output.setOwn(4162, DrawingReader2.readDrawings(this.context));
								break;
							case 44:	// hlinkClick
								// Only the fields of the hyperlink result that are not null are
								// stored.
								FontDescriptor hyperlink = HyperlinkReader3.read(this.context);
								this.output.setIfNotNull(898, hyperlink.familyName);
								this.output.setIfNotNull(4120, hyperlink.fullName);
								this.output.setIfNotNull(909, hyperlink.fontFile);
								break;
							default:
								this.reader.nextToken();
								this.reader.skipElement();
						}
					}
					break;
				case 17:	// effectExtent
					this.parseEffectExtent();
					break;
				case 18:	// extent
					// readOffsetAttrs packs two sizes into one long. The low 32 bits go to one key
					// and the high 32 bits to the other, each divided by 12700; a half of 914400
					// gives 72.0 points.
					long extentSize = ShapeAttributeParser.readOffsetAttrs(this.reader);
					this.output.setOwn(4131, (int)extentSize / 12700.0D);
					this.output.setOwn(4132, (int)(extentSize >>> 32) / 12700.0D);
					break;
				case 19:	// graphic
					this.wrapper = GraphicFrameReader.readGraphic(this.context);
					break;
				case 20:	// positionH
					this.parseHorizontalPosition();
					break;
				case 21:	// positionV
					this.parseVerticalPosition();
					break;
				case 22:	// wrapNone
					// Each wrap element kind passes its own wrap type code, from 1 to 5, to
					// parseWrap.
					this.parseWrap(3);
					break;
				case 23:	// wrapSquare
					this.parseWrap(2);
					break;
				case 24:	// wrapThrough
					this.parseWrap(5);
					break;
				case 25:	// wrapTight
					this.parseWrap(4);
					break;
				case 26:	// wrapTopAndBottom
					this.parseWrap(1);
					break;
				case 27:	// sizeRelH
					while(this.reader.hasNextAttribute()) {
						switch(tagNames.indexOf(this.reader.nextToken())) {
							case 46:	// relativeFrom=
								// An unknown relativeFrom word falls back to 1 here and for
								// sizeRelV, while the position elements fall back to 2.
								this.output.setOwn(1988, ColorConverter.sizeRelHParser.getIntOrDefault(this.reader.readString(), 1));
								continue;
							default:
								this.reader.nextToken();
								continue;
						}
					}

					while(this.reader.searchElement("sizeRelH", 0)) {
						switch(tagNames.indexOf(this.reader.nextToken())) {
							case 53:	// pctWidth
								this.output.setOwn(1984, this.parsePercent());
								break;
							default:
								this.reader.nextToken();
								this.reader.skipElement();
						}
					}
					break;
				case 28:	// sizeRelV
					while(this.reader.hasNextAttribute()) {
						switch(tagNames.indexOf(this.reader.nextToken())) {
							case 46:	// relativeFrom=
								this.output.setOwn(1989, ColorConverter.sizeRelVParser.getIntOrDefault(this.reader.readString(), 1));
								continue;
							default:
								this.reader.nextToken();
								continue;
						}
					}

					while(this.reader.searchElement("sizeRelV", 0)) {
						switch(tagNames.indexOf(this.reader.nextToken())) {
							case 54:	// pctHeight
								this.output.setOwn(1985, this.parsePercent());
								break;
							default:
								this.reader.nextToken();
								this.reader.skipElement();
						}
					}
					break;
				case 29:	// AlternateContent
					// Only Choice is read, and of it only positionH and positionV; Fallback and
					// any other child go to skipElement.
					while(this.reader.searchElement("AlternateContent", 0)) {
						switch(tagNames.indexOf(this.reader.nextToken())) {
							case 30:	// Choice
								String choiceName = this.reader.nextToken();

								while(this.reader.isInElement(choiceName)) {
									switch(tagNames.indexOf(this.reader.nextToken())) {
										case 20:	// positionH
											this.parseHorizontalPosition();
											break;
										case 21:	// positionV
											this.parseVerticalPosition();
											break;
										default:
											this.reader.nextToken();
											this.reader.skipElement();
									}
								}
								// continue passes over the skipElement below, because the
								// isInElement loop has already read to the end of Choice.
								continue;
							case 31:	// Fallback
								break;
							default:
								this.reader.nextToken();
						}

						this.reader.skipElement();
					}
					break;
				case 12:	// simplePos
					// Without simplePos set true on the anchor, the child is ignored apart from
					// clearWarning.
					if (!cNvGraphicFramePr) {
						this.reader.clearWarning();
					} else {
						// Writes fixed relativeFrom and align values for both axes, then its point
						// as the two offsets, into the same keys that positionH and positionV use.
						this.output.setOwn(912, 1);
						this.output.setOwn(911, zero);
						this.output.setOwn(914, 1);
						this.output.setOwn(913, zero);
						long position = ShapeAttributeParser.readSizeAttrs(this.reader, this.context.sink);
						this.output.setOwn(4129, (int)position / 12700.0D);
						// The signed shift gives the same int as the unsigned shift used for
						// extent, because the cast keeps only the low 32 bits of the shifted
						// value.
						this.output.setOwn(4130, (int)(position >> 32) / 12700.0D);
					}
					break;
				default:
					this.reader.nextToken();
					this.reader.skipElement();
					break;
			}
		}

	}

	/**
	 * Reads positionV: relativeFrom with a default of 2, then an align word with a default of 0, a
	 * posOffset, or a percent offset.
	 */
	public final void parseVerticalPosition() {
		while(this.reader.hasNextAttribute()) {
			switch(tagNames.indexOf(this.reader.nextToken())) {
				case 46:	// relativeFrom=
					this.output.setOwn(914, ColorConverter.verticalAlignParser.getIntOrDefault(this.reader.readString(), 2));
					break;
				default:
					this.reader.nextToken();
			}
		}

		while(this.reader.searchElement("positionV", 0)) {
			int key;
			AttributeContainer target;
			Number value;
			switch(tagNames.indexOf(this.reader.nextToken())) {
				case 47:	// align
					target = this.output;
					key = 913;
					value = ColorConverter.alignVParser.getIntOrDefault(this.reader.readText(), 0);
					break;
				case 48:	// posOffset
					target = this.output;
					key = 4130;
					// posOffset's text is read in EMUs and stored in points.
					this.reader.searchElement("posOffset", 1);
					// For example, a posOffset of 127000 EMUs is stored as 10.0 points.
					value = this.reader.readDouble() / 12700.0D;
					break;
				case 50:	// pctPosVOffset
					target = this.output;
					key = 1987;
					value = this.parsePercent();
					break;
				default:
					this.reader.nextToken();
					this.reader.skipElement();
					continue;
			}

			target.setOwn(key, value);
		}

	}

	/**
	 * Multiplies the parsed value by 100000 × 10 / 1000, which is 1000, before MathUtil.toInt, so
	 * text of 12.5 gives 12500.
	 */
	public final int parsePercent() {
		double percent = PercentUtil.parseOrZero(this.reader.readText(), this.context.sink);
		return MathUtil.toInt(percent * 100000.0D * 10.0D / 1000.0D);
	}

	/**
	 * Works like parseVerticalPosition, but for positionH and the horizontal keys.
	 */
	public final void parseHorizontalPosition() {
		while(this.reader.hasNextAttribute()) {
			switch(tagNames.indexOf(this.reader.nextToken())) {
				case 46:	// relativeFrom=
					this.output.setOwn(912, ColorConverter.positionHParser.getIntOrDefault(this.reader.readString(), 2));
					break;
				default:
					this.reader.nextToken();
			}
		}

		while(this.reader.searchElement("positionH", 0)) {
			int key;
			AttributeContainer target;
			Number value;
			switch(tagNames.indexOf(this.reader.nextToken())) {
				case 47:	// align
					target = this.output;
					key = 911;
					value = ColorConverter.alignHParser.getIntOrDefault(this.reader.readText(), 0);
					break;
				case 48:	// posOffset
					target = this.output;
					key = 4129;
					this.reader.searchElement("posOffset", 1);
					value = this.reader.readDouble() / 12700.0D;
					break;
				case 49:	// pctPosHOffset
					target = this.output;
					key = 1986;
					value = this.parsePercent();
					break;
				default:
					this.reader.nextToken();
					this.reader.skipElement();
					continue;
			}

			target.setOwn(key, value);
		}

	}

	/**
	 * Reads the b, l, r and t edge attributes through readPointSize with the context's sink and
	 * stores each one as an int.
	 */
	public final void parseEffectExtent() {
		NamespaceContext2 constraints = this.context.sink;

		while(this.reader.hasNextAttribute()) {
			AttributeContainer anchor;
			int layoutInCell;
			switch(tagNames.indexOf(this.reader.nextToken())) {
				case 32:	// b=
					anchor = this.output;
					layoutInCell = 4146;
					break;
				case 33:	// l=
					anchor = this.output;
					layoutInCell = 4143;
					break;
				case 34:	// r=
					anchor = this.output;
					layoutInCell = 4145;
					break;
				case 35:	// t=
					anchor = this.output;
					layoutInCell = 4144;
					break;
				default:
					this.reader.nextToken();
					continue;
			}

			anchor.setOwn(layoutInCell, MathUtil.toInt(this.reader.readPointSize(constraints)));
		}

	}

	public final int parseDistance(String text) {
		long distance = FormatUtils.parseLongTrimmed(text);
		// Accepts 0 through 20116800 EMUs, which is 1584pt at 12700 per point, and returns the
		// value as an int; a value such as -1 or 20116801 sends a warning and gives 0.
		if (!(distance > 20116800L) && distance >= 0L) {
			return (int)distance;
		} else {
			this.reader.sendWarning(16711680, 2,
				MessageFormatter.format("The distance value '{0}' is outside of the range and will be interpreted as zero. \r\n" +
					"                The measurement must be between 0 and 1584pt", distance));
			return 0;
		}
	}

	static {
		// Every case number in this class is an index into this list, starting at 0 for anchor, so
		// inserting or moving a name shifts every case after it.
		tagNames = new AttributeSet2(
			"anchor", "inline",
			"allowOverlap", "behindDoc", "distB", "distL", "distR", "distT", "hidden", "layoutInCell", "locked", "relativeHeight", "simplePos", "editId", "anchorId",
			"cNvGraphicFramePr", "docPr", "effectExtent", "extent", "graphic", "positionH", "positionV", "wrapNone", "wrapSquare", "wrapThrough", "wrapTight", "wrapTopAndBottom", "sizeRelH", "sizeRelV",
			"AlternateContent", "Choice", "Fallback",
			"b", "l", "r", "t",
			"start", "lineTo",
			"graphicFrameLocks", "extLst",
			"descr", "id", "name", "title",
			"hlinkClick", "hlinkHover",
			"relativeFrom", "align", "posOffset", "pctPosHOffset", "pctPosVOffset",
			"wrapText", "wrapPolygon", "pctWidth", "pctHeight"
		);
	}

	public static final AttributeSet2 tagNames;
}
