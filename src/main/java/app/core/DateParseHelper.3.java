package app.core;

import app.support.Strings;
import app.util.Helpers;

public final class DateParseHelper {

	public static DateTimeValue resolveFontSpec(String input, String[] formats, LocaleDateFormats defaultFormats, int flags) {
		for (int i = 0; i < formats.length; i++) {
			// A null or empty entry ends the whole search with UNSET, even when later formats
			// remain.
			if (formats[i] == null || formats[i].length() == 0) return DateTimeValue.UNSET;

			String format = formats[i];
			// -1 marks a field the input has not supplied yet.
			final ParseCursor.FieldState state = new ParseCursor.FieldState();
			state.year = -1;
			state.month = -1;
			state.day = -1;
			state.fraction = -1.0;
			state.era = -1;

			final ParseCursor.ParseOptions options = new ParseCursor.ParseOptions();
			ParseCursor.ParseOptions.calendarId = -1;
			ParseCursor.ParseOptions.amPm = -1;
			ParseCursor.ParseOptions.twoDigitYear = false;
			ParseCursor.ParseOptions.calendar = defaultFormats.calendarData;
			boolean agreed = true;
			ParseCursor.ParseOptions.allowInnerWhite = (flags & 4) != 0;
			ParseCursor.ParseOptions.allowTrailingWhite = (flags & 2) != 0;

			DetermineFormat: {
				// a single character names a standard pattern
				if (format.length() == 1) {
					// With state flag 0x800 set, the 'U' pattern is refused and this format fails.
					if ((state.flags & 0x800) != 0 && format.charAt(0) == 'U') {
						agreed = false;
						break DetermineFormat;
					}

					final LocaleDateFormats fmt;
					switch (format.charAt(0)) {
						case 'O':
						case 'o':
							ParseCursor.ParseOptions.calendar = CalendarProvider.current();
							fmt = Fonts.getDefault();
							break;

						case 'R':
						case 'r':
							ParseCursor.ParseOptions.calendar = CalendarProvider.current();
							fmt = Fonts.getDefault();
							if ((state.flags & 0x800) != 0) {
								state.flags |= 0x2000;
							}
							break;

						case 'U':
							ParseCursor.ParseOptions.calendar = CalendarProvider.current();
							state.flags |= 0x100;
							state.offset = new TimeSpan(0L);
							state.flags |= 0x200;

							// a non-default calendar gets a copy of the formats with the current calendar
							if (defaultFormats.calendarData.getFieldCount() != 1) {
								fmt = (LocaleDateFormats) defaultFormats.copy();
								fmt.calendarData = CalendarProvider.current();
							} else {
								fmt = defaultFormats;
							}
							break;

						case 'u':
							ParseCursor.ParseOptions.calendar = CalendarProvider.current();
							fmt = Fonts.getDefault();
							if ((state.flags & 0x800) != 0) {
								state.flags |= 0x4000;
							}
							break;

						case 's':
							fmt = Fonts.getDefault();
							ParseCursor.ParseOptions.calendar = CalendarProvider.current();
							break;

						default:
							fmt = defaultFormats;
							break;
					}

					try {
						// If the single letter has no expansion, the pattern becomes null instead
						// of throwing.
						format = DateTimeFormatUtil.getFormatPattern(format, fmt);
					} catch (Exception e) {
						format = null;
					}
				}

				state.calendar = ParseCursor.ParseOptions.calendar;
				if (state.calendar.getFieldCount() == 8) {
					ParseCursor.ParseOptions.specialCalendar = true;
				}

				// These fields are reset here, after the pattern is chosen, so they start unset
				// before the field loop.
				state.second = -1;
				state.minute = -1;
				state.hour = -1;

				final ParseCursor fs = new ParseCursor(format, defaultFormats);
				final ParseCursor parsed = new ParseCursor(input, defaultFormats);

				if (ParseCursor.ParseOptions.allowTrailingWhite) {
					// drop the spaces in front of a closing quote at the end of the pattern
					fs.trimTrailing();
					int i1 = fs.length - 1;
					if (i1 > 1) {
						char ch = fs.text.charAt(i1);
						if ((ch == '\'' || ch == '"') && Strings.isSpaceLike(fs.text.charAt(i1 - 1))) {
							while (--i1 > 0 && Strings.isSpaceLike(fs.text.charAt(i1 - 1))) ;
							fs.text = MessageFormatter.substring(fs.text, i1, fs.text.length() - 1 - i1);
							fs.length = fs.text.length();
						}
					}
					parsed.trimTrailing();
				}

				if ((flags & 1) != 0) {
					// drop the spaces after an opening quote at the start of the pattern
					fs.trimLeading();
					if (fs.length > 2) {
						char ch = fs.text.charAt(0);
						if (ch == '\'' || ch == '"') {
							int tz = 0;
							while (tz + 1 < fs.length && Strings.isSpaceLike(fs.text.charAt(tz + 1))) {
								tz++;
							}
							if (tz != 0) {
								fs.text = MessageFormatter.substring(fs.text, 1, tz);
								fs.length = fs.text.length();
							}
						}
					}
					parsed.trimLeading();
				}

				// Each pass consumes one pattern field. Any exit through the end of Check marks
				// this format as failed, and only a full validation breaks out with a result.
				while (true) {
					Check: {
						if (fs.hasMore()) {
							if (ParseCursor.ParseOptions.allowInnerWhite) {
								parsed.trimLeading();
							}
							if (parseField(parsed, fs, options, defaultFormats, state)) {
								continue;
							}
						} else {
							if (ParseCursor.ParseOptions.twoDigitYear && (defaultFormats.flags & 8) == 0) {
								// A two-digit-year pattern that read 100 or more fails; smaller
								// values are widened by expandYear.
								if (state.year >= 100) break Check;
								state.year = expandYear(state.year);
							}
							// A missing AM/PM marker counts as AM. With AM, 12 becomes 0; with PM,
							// 1 to 11 gain 12 (3 PM gives 15) and 12 stays 12. An hour above 12
							// fails this format.
							if (ParseCursor.ParseOptions.twelveHour) { // bring the hour from 12-hour into 24-hour range
								if (ParseCursor.ParseOptions.amPm == -1) {
									ParseCursor.ParseOptions.amPm = 0;
								}
								if (state.hour > 12) break Check;
								if (ParseCursor.ParseOptions.amPm == 0) {
									// AM
									if (state.hour == 12) state.hour = 0;
								} else {
									// PM
									if (state.hour != 12) state.hour += 12;
								}
							}

							// Taken before applyDefaults fills the unset fields, so it is true
							// only when the input held no year, month or day.
							final boolean needChecks = state.year == -1 && state.month == -1 && state.day == -1;
							applyDefaults(state, flags);
							if (needChecks || (defaultFormats.getFlags() & 8) == 0
									|| defaultFormats.validate(new int[]{state.year, state.month}, (state.flags & 0x400) != 0)) {
								final CalendarSystem calendar = ParseCursor.ParseOptions.calendar;
								DateTimeValue value;
								try {
									value = calendar.newDate(state.year, state.month, state.day, state.hour, state.minute, state.second, state.era);
								} catch (Exception e) {
									value = DateTimeValue.UNSET;
								}
								state.result = value;
								if (value != DateTimeValue.UNSET && value != null) {
									final double fraction = state.fraction;
									if (fraction > 0.0) {
										long ticksPerSecond = DateTimeFormatUtil.TICKS_PER_SECOND;
										double scale = 10000000L;
										// The fraction is scaled to units of 1e-7 seconds, so 0.5
										// becomes 5,000,000.
										state.result = value.withFraction(Math.round(fraction * scale));
									}

									final int calendarId = ParseCursor.ParseOptions.calendarId;
									// A calendar id read from the input must match the one the
									// built value reports.
									if ((calendarId == -1 || calendarId == ParseCursor.ParseOptions.calendar.fieldOf(state.result))
											&& resolveState(state, flags, needChecks)) {
										break;
									}
								}
							}
						}
					}
					agreed = false;
					break;
				}
			}

			// A failed format falls through to the next one in the array; the first format that
			// parses wins, and UNSET means none did.
			final DateTimeValue dateTime = agreed ? state.result : DateTimeValue.UNSET;
			if (dateTime != DateTimeValue.UNSET) {
				return dateTime;
			}
		}
		return DateTimeValue.UNSET;
	}

	public static ArcSegment computeArc(Rect2 bounds, long arcStart, long arcEnd, int sweepFlag) {
		// The low 32 bits of a packed pair hold x and the high 32 bits hold y; the centre is the
		// box origin plus half its size.
		final long halfSize = Strings.packPair(bounds.width / 2.0F, bounds.height / 2.0F);
		final float cx = Float.intBitsToFloat((int) halfSize) + bounds.x;
		final long arcCenter = packFloats(cx, Strings.floatFromHigh(halfSize) + bounds.y);

		final double startAngle = Math.atan2(highFloat(arcStart) - highFloat(arcCenter), Float.intBitsToFloat((int) arcStart) - Float.intBitsToFloat((int) arcCenter));
		double endAngle = Math.atan2(highFloat(arcEnd) - highFloat(arcCenter), Float.intBitsToFloat((int) arcEnd) - Float.intBitsToFloat((int) arcCenter));

		double sweepStart = startAngle;
		switch (sweepFlag) {
			case 0:
				// Mode 0 always sweeps in the positive direction: start 0 and end -π/2 become end
				// 3π/2, a 270° sweep.
				if (endAngle < startAngle) endAngle += Math.PI * 2;
				break;
			case 1:
				// Mode 1 moves the start up a full turn so that the sweep comes out negative.
				if (endAngle > startAngle) sweepStart = startAngle + Math.PI * 2;
				break;
		}

		double sweep = endAngle - sweepStart;
		final double sweepDegrees;
		if (sweep == 0) {
			// Matching start and end angles give a full circle rather than an empty arc.
			sweepDegrees = 360.0;
		} else {
			// mode 2 takes the shorter way round
			if (sweepFlag == 2) {
				// The result stays within ±180°: a start at 170° and an end at -170° sweep +20°
				// instead of -340°.
				if (sweep > Math.PI) {
					sweep = sweep - Math.PI * 2;
				} else if (sweep < -Math.PI) {
					sweep = sweep + Math.PI * 2;
				}
			}
			sweepDegrees = sweep * (180.0 / Math.PI);
		}

		return new ArcSegment(bounds, startAngle * (180.0 / Math.PI), sweepDegrees);
	}

	public static BytePlanes extractGlyphOutlines(FontFile2 font, boolean longOffsets) {
		font.seekTable("loca");
		final LocaTable locaTable = LocaTable.parse(font.source, ((Fingerprint) font.tables.find("loca")).offset, longOffsets);
		final BytePlanes glyphPlanes = new BytePlanes();
		final ByteBuffer2 flagPlane = new ByteBuffer2(0);
		final ByteBuffer2 xyBytesPlane = new ByteBuffer2(0);
		final ByteBuffer2 xyBitsPlane = new ByteBuffer2(0);
		try {
			final CoordinateBytes glyphBytes = new CoordinateBytes(flagPlane, xyBitsPlane, xyBytesPlane);
			font.seekTable("glyf");
			final int glyfPos = (int) font.source.reader.stream.getPosition();
			for (int i = 0, n = locaTable.offsets.size() - 1; i < n; i++) {
				// skip empty glyph
				if (i + 1 < locaTable.offsets.size() && locaTable.offsets.get(i) == locaTable.offsets.get(i + 1)) {
					// write count of contours
					glyphBytes.glyphStream.writeShort(0);
				} else {
					font.source.reader.stream.setPosition(locaTable.offsets.get(i) + glyfPos);

					// peek at the contours count
					final short contoursNum = font.source.readShort();

					// The contour count is only peeked: stepping back 2 bytes lets the glyph
					// readers read it again as part of the header.
					font.source.reader.stream.setPosition(font.source.reader.stream.getPosition() - 2L);
					final FixedRecord glyph;
					if (contoursNum < 0) {
						final CompositeGlyph grs = new CompositeGlyph();
						glyph = grs;
						// A composite glyph stores a negative contour count in its first field; a
						// non-negative value here is rejected.
						if ((glyph.flags = font.source.readShort()) >= 0) {
							throw new IllegalStateException("Invalid contours number.");
						}
						glyph.xMin = font.source.readShort();
						glyph.yMin = font.source.readShort();
						glyph.xMax = font.source.readShort();
						glyph.yMax = font.source.readShort();
						grs.read(font.source);
						if (grs.hasInstructions) {
							int length = font.source.readUShort() & 0xFFFF;
							grs.instructionData = font.source.readBytes(length);
						}
					} else {
						glyph = SimpleGlyph.read(font.source);
					}

					// A negative first field marks a composite glyph; anything else was read as a
					// simple glyph.
					if (!(glyph.flags >= 0)) {
						CompositeGlyph gx = (CompositeGlyph) glyph;
						gx.write(glyphBytes.glyphStream);
						glyphBytes.glyphStream.write(gx.componentData);
						if (gx.hasInstructions) {
							encodeInstructions(gx.instructionData, glyphBytes);
						}
					} else {
						encodeGlyphData((SimpleGlyph) glyph, glyphBytes);
					}
				}
			}
			// The arrays are taken before the finally block closes the three buffers.
			glyphPlanes.firstPlane = flagPlane.toArray();
			glyphPlanes.secondPlane = xyBitsPlane.toArray();
			glyphPlanes.thirdPlane = xyBytesPlane.toArray();
			return glyphPlanes;
		} finally {
			flagPlane.close();
			xyBytesPlane.close();
			xyBitsPlane.close();
		}
	}

	/**
	 * Decodes an EOT file to the embedded font data.
	 */
	public static byte[] decodeEot(byte[] eot) {
		try {
			if (eot == null || eot.length == 0) return null;

			final ByteBuffer2 ms = new ByteBuffer2(eot);
			try {
				final DataReader reader = new DataReader(ms);
				try {
					final long len0 = reader.readUint32() & 0xFFFFFFFFL;
					// The first uint32 must equal the total input length, or the data is rejected.
					if (len0 == reader.stream.getLength()) {
						// size of the font data
						final long len1 = reader.readUint32();

						final int fontVersion = reader.readInt32();
						final int binaryVersion;
						// Only these three version values are accepted; any other leads to the
						// exception below.
						switch (fontVersion) {
							default:
								binaryVersion = 0;
								break;
							case 0x00010000:
								binaryVersion = 0x00010000;
								break;
							case 0x00020001:
								binaryVersion = 0x00020001;
								break;
							case 0x00020002:
								binaryVersion = 0x00020002;
								break;
						}

						if (binaryVersion == 0) {
							throw new IllegalStateException("Unsupported EOT version.");
						}

						final int flags = reader.readInt32();

						reader.stream.setPosition(reader.stream.getPosition() + 18L);

						// verify magic number
						if (reader.readInt16() != 0x504C) {
							throw new IllegalStateException("The EOT file is not valid.");
						}

						reader.stream.setPosition(reader.stream.getPosition() + 46L);

						// Family name
						int familyNameSize = reader.readUint16();
						// Skips the name bytes plus the 2 bytes that follow them before the next
						// size field.
						reader.stream.setPosition(reader.stream.getPosition() + ((familyNameSize & 0xFFFF) + 2));

						// Style name
						int styleNameSize = reader.readUint16();
						reader.stream.setPosition(reader.stream.getPosition() + ((styleNameSize & 0xFFFF) + 2));

						// Version name
						int versionNameSize = reader.readUint16();
						reader.stream.setPosition(reader.stream.getPosition() + ((versionNameSize & 0xFFFF) + 2));

						// Full name
						int fullNameSize = reader.readUint16();
						// Only the name is skipped here; the 2 bytes after it exist only in the
						// later versions handled below.
						reader.stream.setPosition(reader.stream.getPosition() + fullNameSize);

						if (binaryVersion == 0x00020001 || binaryVersion == 0x00020002) {
							reader.stream.setPosition(reader.stream.getPosition() + 2L);

							// RootString
							int rootStringSize = reader.readUint16();
							reader.stream.setPosition(reader.stream.getPosition() + rootStringSize);
							if (binaryVersion == 0x00020002) {
								reader.stream.setPosition(reader.stream.getPosition() + 10L);

								// signature
								int sigSize = reader.readUint16();
								reader.stream.setPosition(reader.stream.getPosition() + sigSize);

								reader.stream.setPosition(reader.stream.getPosition() + 4L);

								// EUDC font data
								long countSignSize = reader.readUint32();
								reader.stream.setPosition(reader.stream.getPosition() + countSignSize);
							}
						}

						// the font data must fill the rest of the file
						if (reader.stream.getPosition() + (len1 & 0xFFFFFFFFL) != reader.stream.getLength()) {
							throw new IllegalStateException("The EOT file is not valid.");
						}

						byte[] fontBytes = reader.readBytes((int) (len1 & 0xFFFFFFFFL));

						// Unmasking must run before decompression, because the compressed bytes
						// are what was masked.
						if (Strings.hasBit(flags, 0x10000000)) {
							maskBytes(fontBytes);
						}

						if (Strings.hasBit(flags, 4)) {
							fontBytes = Strings.decompress(fontBytes);
						}

						return fontBytes;
					} else {
						throw new IllegalStateException("The EOT file is not valid.");
					}
				} finally {
					reader.stream.close();
				}
			} finally {
				ms.close();
			}
		} catch (Throwable undeclared) {
			// Checked exceptions are rethrown without being declared.
			throw sneakyThrow(undeclared);
		}
	}

	public static void writeFontGlyph(PropertyFormatter formatter, SvgExportContext ctx, ImageShape glyph) {
		final RasterImage image = new RasterImage(glyph);
		try {
			byte[] data = ctx.decoder.readGlyphData(image);
			final PageBox size = ImageFormats.decodeImageBytes(data);
			// The image is released even when reading or decoding fails.
			writeImageBrush(formatter, ctx, data, null, new Rect2(0.0F, 0.0F, size.width, size.height), glyph.opacity, glyph.getTransform().copy());
		} finally {
			image.release();
		}
	}

	public static ContainerNode2 buildRoundedRectPath(Rect2 bounds, long radius) {
		// The low half of the packed value is the corner box width and the high half is its
		// height. If either is zero, the plain rectangle is returned.
		int cornerRx = (int) (radius);
		if (Float.intBitsToFloat(cornerRx) != 0.0F && Strings.floatFromHigh(radius) != 0.0F) {
			final ContainerNode2 path = new ContainerNode2();
			final PathBuilder builder = Helpers.createAndWrite(path);
			// Half the corner box is the inset of each straight edge. For a 100×50 box with a
			// 20×10 corner, the top edge runs from x=10 to x=90.
			long rxy = Strings.packPair(Float.intBitsToFloat(cornerRx) / 2.0F, Strings.floatFromHigh(radius) / 2.0F);

			// Edges and arcs alternate in a fixed order: top, top-right, right, bottom-right,
			// bottom, bottom-left, left, top-left. Each segment begins where the previous one
			// ended.
			PathShape line1 = new PathShape();
			line1.points.add(packFloats(bounds.x + Float.intBitsToFloat((int) rxy), bounds.y));
			line1.points.add(packFloats(bounds.getRight() - Float.intBitsToFloat((int) rxy), bounds.y));
			builder.addPath(line1);

			// Each corner arc uses the full corner box as its ellipse bounds and mode 2 for the
			// shorter turn.
			Rect2 rr1 = new Rect2(bounds.getRight() - Float.intBitsToFloat(cornerRx), bounds.y, Float.intBitsToFloat(cornerRx), Strings.floatFromHigh(radius));

			final ArcSegment arc0 = computeArc(
				rr1,
				packFloats(bounds.getRight() - Float.intBitsToFloat((int) rxy), bounds.y),
				packFloats(bounds.getRight(), bounds.y + Strings.floatFromHigh(rxy)),
				2
			);
			builder.addArc(arc0);

			PathShape line2 = new PathShape();
			line2.points.add(packFloats(bounds.getRight(), bounds.getBottom() - Strings.floatFromHigh(rxy)));
			builder.addPath(line2);

			Rect2 rr2 = new Rect2(bounds.getRight() - Float.intBitsToFloat(cornerRx), bounds.getBottom() - Strings.floatFromHigh(radius),
				Float.intBitsToFloat(cornerRx), Strings.floatFromHigh(radius));

			builder.addArc(computeArc(
				rr2,
				packFloats(bounds.getRight(), bounds.getBottom() - Strings.floatFromHigh(rxy)),
				packFloats(bounds.getRight() - Float.intBitsToFloat((int) rxy), bounds.getBottom()),
				2
			));

			PathShape line3 = new PathShape();
			line3.points.add(packFloats(bounds.x + Float.intBitsToFloat((int) rxy), bounds.getBottom()));
			builder.addPath(line3);

			Rect2 rr3 = new Rect2(bounds.x, bounds.getBottom() - Strings.floatFromHigh(radius), Float.intBitsToFloat(cornerRx), Strings.floatFromHigh(radius));

			ArcSegment arc2 = computeArc(
				rr3,
				packFloats(bounds.x + Float.intBitsToFloat((int) rxy), bounds.getBottom()),
				packFloats(bounds.x, bounds.getBottom() - Strings.floatFromHigh(rxy)),
				2
			);
			builder.addArc(arc2);

			PathShape line = new PathShape();
			line.points.add(packFloats(bounds.x, bounds.y + Strings.floatFromHigh(rxy)));
			builder.addPath(line);

			Rect2 ep = new Rect2(bounds.x, bounds.y, Float.intBitsToFloat(cornerRx), Strings.floatFromHigh(radius));

			ArcSegment arc3 = computeArc(
				ep,
				packFloats(bounds.x, bounds.y + Strings.floatFromHigh(rxy)),
				packFloats(bounds.x + Float.intBitsToFloat((int) rxy), bounds.y),
				2
			);
			builder.addArc(arc3);

			return path;
		}

		// no radius
		return ContainerNode2.fromReader(bounds);
	}

	public static ContainerNode2 createEllipsePath(Rect2 r) {
		var geom = new ContainerNode2();
		var builder = Helpers.createAndWrite(geom);
		builder.addArc(new ArcSegment(r, 0.0, 360.0));
		return geom;
	}

	public static void writeBrush(PropertyFormatter formatter, SvgExportContext context, Brush brush) {
		switch (brush.type) {
			case 0:
				ValueObject solidBrush = (ValueObject) brush;
				formatter.startObject("SolidColorBrush");
				final int cr = solidBrush.value;
				formatter.putHexColor("Color", cr);
				formatter.endObject(false);
				break;
			case 1: {
				// hatch pattern -> image brush
				HatchBrush hb = (HatchBrush) brush;
				byte[] bytes = HatchPatterns.getMask(hb);
				writeImageBrush(formatter, context, bytes, null, Rect2.ZERO, 0, null);
				break;
			}
			case 2: {
				// image brush
				ImageShape glyphRun = (ImageShape) brush;
				writeFontGlyph(formatter, context, glyphRun);
				break;
			}
			case 3: {
				// linear gradient brush
				final GradientHandler gradient = (GradientHandler) brush;
				formatter.startObject("LinearGradientBrush");

				// Absolute mapping with start and end on the top edge gives a horizontal gradient
				// exactly the width of the bounds, repeated beyond it.
				formatter.putString("MappingMode", "Absolute");

				// START
				formatter.putPoint("StartPoint", gradient.bounds.x, gradient.bounds.y);

				// END
				formatter.putPoint("EndPoint", gradient.bounds.getRight(), gradient.bounds.y);

				// use repeat mode
				formatter.putString("SpreadMethod", "Repeat");

				// Transform
				if (gradient.getTransform() != null) {
					formatter.putTransform("Transform", gradient.getTransform());
				}

				formatter.startObject("LinearGradientBrush.GradientStops");
				{
					// Without explicit stops, the stroke colour sits at offset 0 and the fill
					// colour at offset 1.
					if (gradient.stops == null) {
						// two colours from start to end
						writeGradientStop(formatter, gradient.strokeColor, 0.0F);
						writeGradientStop(formatter, gradient.fillColor, 1.0F);
					} else {
						for (PointEntry gs : gradient.stops) {
							writeGradientStop(formatter, gs.color, gs.offset);
						}
					}
				}
				// The first call closes the stop list and the second closes the brush; the nesting
				// needs both, in this order.
				formatter.endObject(false);
				formatter.endObject(false);
				break;
			}
			case 4: {
				PathRecord pathBrush = (PathRecord) brush;
				final ImageShape shape = Strings.toShape(pathBrush);
				writeFontGlyph(formatter, context, shape);
				break;
			}
			default:
				// Any brush type other than 0 to 4 is rejected.
				throw new UnsupportedOperationException("Unsupported brush type.");
		}
	}
}
