/*
 * Reads TrueType and OpenType font files and collections, turning their tables into a Font
 * description, a list of font entries, a full copy or a glyph subset. Each entry point opens the
 * source stream, wraps it in a new FontFile2 held in the reader field, and positions it on one
 * font's table directory. The table readers then call reader.selectTable before reading from
 * reader.data. Parsed tables are kept in the public fields, so one instance holds the state of one
 * font at a time, and getFlags depends on headTable, os2Table and nameTable being filled first.
 */
package app.core;

import doc.util.Strings;

import java.util.ArrayList;
import java.util.Iterator;

public final class FontParser {
	/**
	 * Replaced by each of parseFont, writeFont, subsetFont and collectFonts; every other method
	 * reads through it and needs it set and positioned on a font directory.
	 */
	public FontFile2 reader;
	public FontTables headTable;
	public VerticalHeaderTable hheaTable;
	public VerticalHeaderTable vheaTable;
	public MaxpTable maxpTable;
	public FontNameTable nameTable;
	public Os2Table os2Table;
	public GlyphTable hmtxTable;
	public GlyphTableHolder vmtxTable;
	public SectionedTable cmapTable;
	public KernTable kernTable;
	/**
	 * Set by selectTtcFont: true only when the source is a collection and one of its members was
	 * selected.
	 */
	public boolean inCollection;

	public final GlyphTable readHmtx(int numHMetrics, int numGlyphs) {
		reader.selectTable("hmtx");
		// Both counts are masked to unsigned 16-bit values, so a count stored as a negative short,
		// such as 0xFFFF, is passed on as 65535.
		return new GlyphTable(reader.data, numHMetrics & 0xFFFF, numGlyphs & 0xFFFF);
	}

	public final void readNameTable() {
		// The current stream position is taken as the table start, because string offsets are
		// relative to it; selectTable has to be called first.
		long tableStart = reader.data.input.stream.position();
		int format = reader.data.readUShort();
		if ((format & 0xFFFF) != 0) {
			throw new IllegalStateException("Unsupported Name table format.");
		}
		int numRecords = reader.data.readUShort();
		int stringStorageOffset = reader.data.readUShort();
		nameTable = new FontNameTable();

		for (int i = 0; i < (numRecords & 0xFFFF); ++i) {
			final int platform = reader.data.readUShort() & 0xFFFF;
			final int encoding = reader.data.readUShort() & 0xFFFF;
			final int language = reader.data.readUShort() & 0xFFFF;
			final int nameId = reader.data.readUShort() & 0xFFFF;
			final int length = reader.data.readUShort() & 0xFFFF;
			final int stringOffset = reader.data.readUShort() & 0xFFFF;
			// Only UTF-16BE and code page 1252 are decoded; records on other platforms or
			// encodings leave enc null and are skipped without moving the stream.
			CodePageEncoding enc = null;
			switch (platform) {
				case 0:
					enc = CodePageEncoding.getBigEndianUnicodeEncoding();
					break;
				case 1:
					switch (encoding) {
						case 0:
						case 1:
						case 2:
						case 3:
						case 25:
							enc = CodePageEncoding.getEncodingByCodePage(1252);
							break;
						default:
							enc = null;
							break;
					}
					break;
				case 3:
					switch (encoding) {
						case 0:
						case 1:
						case 10:
							enc = CodePageEncoding.getBigEndianUnicodeEncoding();
							break;
						default:
							enc = null;
							break;
					}
					break;
				default:
					break;
			}
			if (enc != null) {
				int pos = (int) reader.data.input.stream.position();
				// String data lives in the storage area, not after the record, so the absolute
				// position is table start + storage offset + string offset, for example 1000 + 54
				// + 12 = 1066.
				reader.data.input.stream.seek(tableStart + (stringStorageOffset & 0xFFFF) + stringOffset);
				String name = enc.decodeToString(reader.data.readBytes(length));
				// Name id 5 is not filed by platform; the last decoded one wins as fallbackPrefix.
				if (nameId == 5) {
					nameTable.fallbackPrefix = name;
				} else {
					BaseOptions root = null;
					switch (platform) {
						case 0:
							root = nameTable.otherNames;
							break;
						case 1:
							root = nameTable.macNames;
							break;
						case 3:
							root = nameTable.unicodeNames;
							break;
					}
					// Empty names and name ids that forNameId does not map are dropped.
					if (root != null && StringUtil.isNonEmpty(name)) {
						IntHashMap2 entry = root.forNameId(nameId);
						if (entry != null) {
							entry.addEntry(language, name, false);
						}
					}
				}
				// The reader returns to the record list so the next loop pass reads the following
				// six-field record.
				reader.data.input.stream.seek(pos);
			}
		}
	}

	public final AbstractPipelineStage readCff() {
		reader.selectTable("CFF ");
		StreamCursor s = new StreamCursor(reader.data);

		CffHeader head = new CffHeader();
		// The four header bytes are read one by one only to get the header size, which is the
		// third byte.
		s.readedUByte();
		s.readedUByte();
		short headerSize = s.readedUByte();
		s.reader.readUInt8();

		// rewind over the four header bytes and keep the whole header
		s.getTable().seek(s.getTable().position() - 4L);
		head.data = s.readBytes(headerSize);

		// Only single-font CFF data is accepted, so both the name index and the top DICT index
		// must hold exactly one item.
		IndexedData fontNames = IndexedData.read(s);

		if (fontNames.count != 1) {
			throw new IllegalStateException("CFF data with multiple fonts is not supported.");
		}

		IndexedData topDicts = IndexedData.read(s);
		if (topDicts.count != 1) {
			throw new IllegalStateException("CFF data with multiple fonts is not supported.");
		}

		MetricsTable2 topDict = CffDict.parseDict(topDicts.getItem(0));
		IndexedData strings = IndexedData.read(s);
		IndexedData globalSubrs = IndexedData.read(s);
		// This top DICT value is the offset the CharStrings index is read from, so zero is
		// rejected before seeking.
		if (topDict.getNumHMetrics() == 0) {
			throw new IllegalStateException("Invalid CFF data.");
		}

		s.seek(topDict.getNumHMetrics());
		IndexedData charStrings = IndexedData.read(s);
		Transform privWriter = null;
		int encodingOffset = topDict.getValue(16, 0);
		// offsets 0 and 1 stand for the predefined encodings
		boolean isStandardEncoding = encodingOffset == 0 || encodingOffset == 1;
		if (isStandardEncoding) {
			// Predefined encodings carry no bytes to copy, so only the offset itself is kept.
			privWriter = new FixedValue(encodingOffset);
		} else {
			s.seek(encodingOffset);
			BytesBlock priv = new BytesBlock();
			long startLocation = s.getTable().position();
			long entryLocation = s.getTable().position();
			short format = s.readedUByte();
			int type = format & 0x7F;
			boolean supplements = (format & 0x80) != 0;
			int nCodes = 0;
			// The byte count of the encoding follows from its format: format 0 stores one byte per
			// code, format 1 two bytes per range, and 2 more bytes hold the format and count; five
			// format 0 codes give 7 bytes.
			switch (type) {
				case 0:
					nCodes = s.readedUByte();
					break;
				case 1:
					nCodes = s.readedUByte() * 2;
					break;
				default:
					throw new IllegalStateException("Unknown CFF encoding format.");
			}

			int length = nCodes + 2;
			// With the high format bit set, a supplement count follows the codes and each
			// supplement adds 3 bytes, plus 1 for the count byte itself.
			if (supplements) {
				s.getTable().seek(length + entryLocation);
				length += s.readedUByte() * 3 + 1;
			}
			// After sizing, the raw encoding bytes are reread from their start and kept unchanged.
			s.getTable().seek(startLocation);
			priv.data = s.readBytes(length);
			privWriter = priv;
		}

		RangeDecoder names = null;
		if (topDict.getValue(15, 0) != 0) {
			s.seek(topDict.getValue(15, 0));
			int nGlyphs = charStrings.count;
			names = new RangeDecoder();
			names.table = new EncodingTable(nGlyphs);
			// Glyph 0 always maps to 0, so the charset data describes only glyphs 1 to nGlyphs -
			// 1.
			names.table.put(0, 0);
			long entryLocation = s.getTable().position();
			short format = s.readedUByte();
			int length;
			switch (format) {
				case 0:
					for (int i = 1; i < nGlyphs; i++) {
						names.table.put(i, s.reader.readUShort());
					}
					// Format 0 stores one 2-byte entry per glyph after glyph 0, plus the format
					// byte; 10 glyphs give 9 * 2 + 1 = 19 bytes.
					length = (nGlyphs - 1) * 2 + 1;
					break;
				case 1:
					length = RangeDecoder.readRanges(s, nGlyphs, true, names);
					break;
				case 2:
					length = RangeDecoder.readRanges(s, nGlyphs, false, names);
					break;
				default:
					throw new IllegalStateException("Unknown CFF charset format.");
			}
			s.getTable().seek(entryLocation);
			names.data = s.readBytes(length);
		}

		// The presence of key 1230 in the top DICT selects the CID font class; otherwise the Type
		// 1 class also receives the encoding.
		return topDict.table.containsKey(1230)
				? new CidCffFont(s, head, fontNames, topDict, strings, globalSubrs, charStrings, names)
				: new Type1CffFont(s, head, fontNames, topDict, strings, globalSubrs, charStrings, names, privWriter);
	}

	public final TableDirectory readPost() {
		Fingerprint record = reader.tables.get("post");
		reader.selectTable("post");
		// The directory length is read as an unsigned 32-bit value.
		return new TableDirectory(reader.data, record.length & 0xFFFFFFFFL);
	}

	public final SectionedTable readCmap() {
		reader.selectTable("cmap");
		int version = reader.data.readUShort();
		if ((version & 0xFFFF) != 0) {
			throw new IllegalStateException("Unexpected cmap table version.");
		}

		int numEntries = reader.data.readUShort() & 0xFFFF;
		// Version and count were just read, so stepping back 4 bytes gives the table start that
		// subtable offsets count from.
		long baseOffset = reader.data.input.stream.position() - 4L;
		CellInfo[] entries = new CellInfo[numEntries];
		for (int i = 0; i < numEntries; i++) {
			int platform = reader.data.readUShort() & 0xFFFF;
			int encoding = reader.data.readUShort() & 0xFFFF;
			int subtableOffset = reader.data.readInt();
			// Each subtable's format is peeked and the stream is moved back, so the record loop
			// continues in order.
			long pos = reader.data.input.stream.position();
			long offset = subtableOffset + baseOffset;
			reader.data.input.stream.seek(offset);
			int format = reader.data.readUShort() & 0xFFFF;
			reader.data.input.stream.seek(pos);
			entries[i] = new CellInfo(platform, encoding, format, offset);
		}

		// Preference order is a format 12 subtable, then the entries found for (0, 4) and (1, 4),
		// then any platform 0 record with format 4; with none of these, parsing fails.
		CellInfo entry = SectionedTable.findEntry(entries, 10, 12);
		if (entry != null) {
			reader.data.input.stream.seek(entry.offset);
			// Skips the format, reserved and length fields of the format 12 header.
			reader.data.readUShort();
			reader.data.readUShort();
			reader.data.readInt();
			int language = reader.data.readInt();
			int nGroups = reader.data.readInt();
			EncodingTable map = new EncodingTable();
			int previousLastChar = -1;
			for (int i = 0; i < nGroups; i++) {
				int firstChar = reader.data.readInt();
				int lastChar = reader.data.readInt();
				int firstGlyph = reader.data.readInt();
				// Groups must be ascending and non-overlapping, start at or above zero, and end
				// within the Unicode range; each group maps consecutive characters to consecutive
				// glyphs, so 0x41..0x43 with first glyph 5 gives 0x41→5, 0x42→6, 0x43→7.
				if (firstChar > lastChar || firstChar < 0 || firstGlyph < 0
						|| firstChar <= previousLastChar || lastChar > Character.MAX_CODE_POINT) {
					throw new IllegalStateException("Invalid Format12 'cmap' table entry.");
				}
				previousLastChar = lastChar;

				int glyph = firstGlyph;
				for (int j = firstChar; j <= lastChar; ++j) {
					map.append(j, glyph);
					glyph++;
				}
			}

			// A final 65535→0 pair is always appended after the groups.
			map.append(65535, 0);
			return new Format12Table(map, language);
		} else {
			CellInfo entry2 = SectionedTable.findEntry(entries, 0, 4);
			if (entry2 != null) {
				CmapFormat4Table table = CmapFormat4Table.read(reader.data, entry2);
				return new PngPredictor(table.table, table.flags, entry2.platformId, entry2.encodingId);
			} else {
				CellInfo entry3 = SectionedTable.findEntry(entries, 1, 4);
				if (entry3 == null) {
					CellInfo first = null;
					// Scans in record order and keeps the first platform 0 record whose subtable
					// format is 4; first is reset so a failed last pass leaves it null.
					for (int i = 0; i < numEntries; ++i) {
						first = entries[i];
						if (first.platformId == 0 && first.format == 4) {
							break;
						}

						first = null;
					}

					if (first == null) {
						throw new IllegalStateException("Cannot find a required cmap encoding record.");
					} else {
						CmapFormat4Table table = CmapFormat4Table.read(reader.data, first);
						return new PngPredictor(table.table, table.flags, first.platformId, first.encodingId);
					}
				} else {
					CmapFormat4Table table = CmapFormat4Table.read(reader.data, entry3);
					return new PngPredictor(table.table, table.flags, entry3.platformId, entry3.encodingId);
				}
			}
		}
	}

	public final Os2Table readOs2() {
		reader.selectTable("OS/2");
		return new Os2Table(reader.data);
	}

	public final FontTables readHead() {
		reader.selectTable("head");
		return FontTables.read(reader.data);
	}

	public final Fingerprint getTable(String tag) {
		Fingerprint table = reader.tables.get(tag);
		if (table == null) {
			throw new IllegalStateException(MessageFormatter.format("Cannot find table '{0}' in the font file.", tag));
		} else {
			return table;
		}
	}

	/**
	 * Picks the font whose full name (name id 4) equals fontName ignoring case; for a single font
	 * file it only checks that a valid font starts at offset 0.
	 */
	public final void selectTtcFont(String fontName) {
		boolean isTtc = false;
		long[] ttcOffsets = null;
		int ttcNumFonts = 0;
		inCollection = false;
		reader.data.input.stream.seek(0L);
		isTtc = "ttcf".equals(new String(reader.data.readRawBytes(4)));
		if (isTtc) {
			int version = reader.data.readInt();
			// Only collection header versions 1.0 and 2.0 are accepted; anything else, or a font
			// count of zero or less, makes the file be treated as a single font.
			if (version != 65536 && version != 131072) {
				isTtc = false;
			} else {
				ttcNumFonts = reader.data.readInt();
				if (ttcNumFonts <= 0) {
					isTtc = false;
				} else {
					ttcOffsets = readTtcOffsets(ttcNumFonts);

					// A version 2.0 header carries three more 32-bit fields after the offsets,
					// which are read and ignored.
					if (131072 == version) {
						reader.data.readUInt();
						reader.data.readUInt();
						reader.data.readUInt();
					}
				}
			}
		}

		if (!isTtc) {
			if (!isFontAt(0L)) {
				throw new IllegalStateException("The file is not recognized as a TTF or TTC font.");
			}
		} else {
			inCollection = true;

			for (int i = 0; i < ttcNumFonts; ++i) {
				long offset = ttcOffsets[i];
				reader.data.input.stream.seek(offset);
				// The member's own table directory must be read before its name table can be
				// selected; nameTable is then replaced by that member's names.
				reader.readTableDirectory();
				reader.selectTable("name");
				readNameTable();
				String[] full = nameTable.getNames(4);
				boolean matches = false;

				for (String name : full) {
					if (StringUtil.equalsIgnoreCase(fontName, name)) {
						matches = true;
						break;
					}
				}

				if (matches) {
					// The stream is left at the matched member's directory, which the later table
					// reads in parseFont and the subset and copy methods rely on.
					if (!isFontAt(ttcOffsets[i] & 0xFFFFFFFFL)) {
						throw new IllegalStateException("The TTC font is invalid.");
					}

					return;
				}
			}

			// Reached when no member's full name matches.
			throw new IllegalStateException("The TTC font is invalid.");
		}
	}

	public final Font parseFont(FontSource source, String fontName) {
		// The stream is closed in the finally block whether parsing succeeds or throws.
		OutputSink stream = source.openStream();

		Font result;
		try {
			reader = new FontFile2(stream);
			// Must run first so every following selectTable works on the chosen font's directory.
			selectTtcFont(fontName);
			headTable = readHead();
			reader.selectTable("name");
			readNameTable();
			os2Table = readOs2();
			reader.selectTable("hhea");
			hheaTable = new VerticalHeaderTable(reader.data);
			if (reader.tables.indexOfKey("vhea") >= 0) {
				reader.selectTable("vhea");
				vheaTable = new VerticalHeaderTable(reader.data);
			} else {
				vheaTable = null;
			}
			reader.selectTable("maxp");
			maxpTable = new MaxpTable(reader.data);
			// hhea is read before hmtx because its metric count and maxp's glyph count size the
			// hmtx entries.
			hmtxTable = readHmtx(hheaTable.numberOfVMetrics, maxpTable.numGlyphs);
			if (vheaTable != null) {
				int numOfLongVerMetrics = vheaTable.numberOfVMetrics;
				int numGlyphs = maxpTable.numGlyphs;
				GlyphTableHolder vmtx = null;
				// Vertical metrics are read only when both vhea and vmtx exist; with vhea but no
				// vmtx, vmtxTable is set to null.
				if (reader.tables.indexOfKey("vmtx") >= 0) {
					reader.selectTable("vmtx");
					vmtx = new GlyphTableHolder(reader.data, numOfLongVerMetrics & 0xFFFF, numGlyphs & 0xFFFF);
				}

				vmtxTable = vmtx;
			}

			cmapTable = readCmap();
			if (reader.tables.indexOfKey("kern") >= 0) {
				reader.selectTable("kern");
				kernTable = KernTable.read(reader.data);
			} else {
				// A font without a kern table gets an empty KernTable instead of null.
				kernTable = new KernTable();
			}
			Font font = new Font();
			font.hasGlyphNames = inCollection;
			if (reader.tables.indexOfKey("CFF ") >= 0) {
				font.cff = true;
				AbstractPipelineStage cff = readCff();
				font.cidFont = cff.isReady();
				if (cff.isReady()) {
					font.encoding = cff.options.table;
				}
			}

			font.unitsPerEm = headTable.unitsPerEm;
			font.xMin = headTable.xMin;
			font.yMin = headTable.yMin;
			font.xMax = headTable.xMax;
			font.yMax = headTable.yMax;
			font.family = nameTable.getRequiredName(1);
			nameTable.getRequiredName(2);
			font.style = nameTable.getRequiredName(4);
			font.version = nameTable.getName(6);
			// Built from the OS/2 typographic values with the descender negated; ascender 800,
			// descender -200 and gap 90 give (800, 200, 1090).
			font.glyphMetrics = new IntTriple(os2Table.typoAscender, -os2Table.typoDescender,
					os2Table.typoAscender - os2Table.typoDescender + os2Table.typoLineGap);
			boolean isPostScript = font.cff;
			int lineGap = hheaTable.lineGap;
			// Extra line height is the part of the hhea line gap not already covered by the
			// difference between the win and hhea heights; win 1000 + 250, hhea 900 - (-300) =
			// 1200 and gap 100 give max(0, 100 - 50) = 50, so the triple becomes (1000, 250,
			// 1300). CFF fonts always use 0.
			int realHeight = os2Table.winAscent + os2Table.winDescent;
			int realDepth = hheaTable.ascender - hheaTable.descender;
			realHeight = Math.max(0, lineGap - (realHeight - realDepth));
			if (isPostScript) {
				realHeight = 0;
			}

			font.glyphOutlines = new IntTriple(os2Table.winAscent, os2Table.winDescent,
					os2Table.winAscent + os2Table.winDescent + realHeight);
			font.fixedPitch = Strings.isSet(os2Table.fsSelection, 128);
			// Fonts with bit 128 of fsSelection set and no CFF data use the typographic triple for
			// widths; all others use the win-based one.
			font.glyphWidths = Strings.isSet(os2Table.fsSelection, 128) && !font.cff ? font.glyphMetrics : font.glyphOutlines;
			// The caret slope is turned into degrees and negated: rise 1000 and run 200 give about
			// -11.3, and an upright caret (run 0) gives 0.
			font.scale = (float) (-Math.atan2(hheaTable.caretSlopeRun, hheaTable.caretSlopeRise) * 180.0 / Math.PI);
			short strikeoutSize = os2Table.strikeoutSize;
			short strikeoutPosition = os2Table.strikeoutPosition;
			short subscriptYSize = os2Table.subscriptYSize;
			short subscriptYOffset = os2Table.subscriptYOffset;
			short superscriptYSize = os2Table.superscriptYSize;
			short superscriptYOffset = os2Table.superscriptYOffset;
			font.weightClass = getFlags();
			font.capHeight = os2Table.capHeight;
			font.avgCharWidth = os2Table.xAvgCharWidth;
			font.defaultChar = os2Table.defaultChar;
			font.hasKerning = cmapTable.isDirty() | Strings.maskBits(os2Table.codePageRange1, 2147483648L);
			font.active = Strings.maskBits(os2Table.unicodeRange2, 770703360L);
			long unicodeRange1 = os2Table.unicodeRange1;
			long unicodeRange2 = os2Table.unicodeRange2;
			long unicodeRange3 = os2Table.unicodeRange3;
			long unicodeRange4 = os2Table.unicodeRange4;
			font.unicodeRange1 = unicodeRange1;
			font.unicodeRange2 = unicodeRange2;
			font.unicodeRange3 = unicodeRange3;
			font.unicodeRange4 = unicodeRange4;
			font.cmap = cmapTable.buildEntries(hmtxTable, vmtxTable, font.hasKerning);
			// True only when fsType has bit 4 set and bit 8 clear.
			font.loaded = (os2Table.fsType & 0xFFFF & 4) != 0 && (os2Table.fsType & 0xFFFF & 8) == 0;
			ObjectIntMap kerning = kernTable.pairs;
			// Weight classes up to 600 count as light.
			font.lightWeight = (os2Table.weightClass & 0xFFFF) <= 600;
			font.source = source;
			result = font;
		} finally {
			if (stream != null) {
				stream.close();
			}

		}

		return result;
	}

	public final TextStyle2 readFontInfo(FontSource source, boolean inCollection, int fontIndex) {
		// Expects the reader already positioned on a font directory, as collectFonts does before
		// each call; it does not open the source itself.
		headTable = readHead();
		reader.selectTable("name");
		readNameTable();
		os2Table = readOs2();
		boolean isPostscript = reader.tables.indexOfKey("CFF ") >= 0;
		int flags = getFlags();
		String fullName = nameTable.getName(4);
		String familyName = nameTable.getName(1);
		OrderedCollection fullNames = new OrderedCollection(false);
		for (String name : nameTable.getNames(4)) {
			fullNames.put(name, name);
		}
		OrderedCollection familyNames = new OrderedCollection(false);
		String[] families = nameTable.getNames(1);
		for (String name : families) {
			familyNames.put(name, name);
		}
		return new TextStyle2(source, fullName, familyName, fullNames, familyNames, flags, inCollection, isPostscript,
				fontIndex, nameTable.fallbackPrefix);
	}

	public final void writeFont(Font font, OutputSink output) {
		try {
			if (font == null) {
				throw new NullPointerException("font");
			} else {
				// The stored full name in font.style lets selectTtcFont find the same collection
				// member again.
				OutputSink stream = font.source.openStream();

				try {
					reader = new FontFile2(stream);
					selectTtcFont(font.style);
					int numTables = reader.header.version;
					FontWriter writer = new FontWriter();
					writer.blockSize = numTables;
					SortedArrayMap<String, Fingerprint> tableMap = reader.tables;
					// The key view is created on first use and cached on the map, so later
					// iterations reuse it.
					if (tableMap.keySet == null) {
						tableMap.keySet = tableMap.new KeySet(tableMap);
					}
					Iterator iterator = tableMap.keySet.iterator();

					// Every table of the selected font is copied unchanged into the writer under
					// its own tag.
					while (iterator.hasNext()) {
						String key = (String) iterator.next();
						byte[] data = reader.getTable(key);
						writer.map.insert(key, data);
					}

					writer.writeTo(output);
				} finally {
					if (stream != null) {
						stream.close();
					}

				}

			}
		} catch (Throwable thrown) {
			// Checked exceptions from the stream and writer leave this method unchanged through
			// sneakyThrow.
			throw sneakyThrow(thrown);
		}
	}

	public final void subsetFont(Font font, EncodingTable charMap, EncodingTable oldToNew, OutputSink dstStream, OutputSink2 output,
			boolean full) {
		if (font == null) {
			throw new NullPointerException("font");
		} else if (oldToNew == null) {
			throw new NullPointerException("oldToNewGlyphIndexes");
		} else if (dstStream == null) {
			throw new NullPointerException("dstStream");
		} else {
			OutputSink stream = font.source.openStream();

			try {
				reader = new FontFile2(stream);
				selectTtcFont(font.style);
				int numTables = reader.header.version;
				// The glyph-dependent tables are written first, then head, name and OS/2, then the
				// hinting tables when present, and only then is the result written to dstStream.
				output.onPageCount(numTables);
				subsetGlyphs(charMap, oldToNew, output);
				copyMetaTables(output, full);
				copyTable(output, "fpgm");
				copyTable(output, "prep");
				copyTable(output, "cvt ");
				output.writeTo(dstStream);
			} finally {
				if (stream != null) {
					stream.close();
				}

			}

		}
	}

	/**
	 * Rebuilds glyf, loca, hmtx, maxp, hhea, cmap and post for the glyphs in oldToNew, renumbered
	 * in new-index order; oldToNew can grow when composite glyphs pull in components, and it must
	 * match the final glyph count.
	 */
	public final void subsetGlyphs(EncodingTable charMap, EncodingTable oldToNew, OutputSink2 output) {
		FontTables head = readHead();
		reader.selectTable("hhea");
		VerticalHeaderTable hhea = new VerticalHeaderTable(reader.data);
		reader.selectTable("maxp");
		MaxpTable maxp = new MaxpTable(reader.data);
		GlyphTable hmtx = readHmtx(hhea.numberOfVMetrics, maxp.numGlyphs);
		SectionedTable cmap = readCmap();
		TableDirectory post = readPost();
		ByteSource data = reader.source;
		boolean shortLoca = head.isShortLoca();
		Fingerprint loca = getTable("loca");
		Fingerprint glyf = getTable("glyf");
		data.stream.input.seek(loca.offset);
		LocaTable indexToLoc = LocaTable.read(data, loca.length, shortLoca);
		// The loop bound newToOld.count is reread on each pass, so components appended while
		// copying a composite glyph are copied too.
		EncodingTable newToOld = GlyphLoader.invert(oldToNew);
		IntList offsets = IntList.create();
		ByteBuffer2 glyfWriter = new ByteBuffer2(0);
		CodePageEncoding.ensureInitialized();
		byte[] buffer = new byte[16];
		ByteBuffer2 hmtxWriter = new ByteBuffer2(0);
		CodePageEncoding.ensureInitialized();
		byte[] hmtxBuffer = new byte[16];

		// the swapped value written low byte first gives big-endian output
		for (int i = 0; i < newToOld.count; ++i) {
			offsets.add((int) glyfWriter.size());
			int oldGlyphIndex = (Integer) newToOld.valueAt(i);
			data.stream.input.seek((glyf.offset & 0xFFFFFFFFL) + indexToLoc.offsets.get(oldGlyphIndex));
			// A glyph's size is the gap to the next loca offset; a zero-size glyph only records
			// its offset, giving it zero length in the new loca.
			int glyphSize = indexToLoc.offsets.get(oldGlyphIndex + 1) - indexToLoc.offsets.get(oldGlyphIndex);
			if (glyphSize > 0) {
				short numberOfContours = data.readShort();
				if (numberOfContours < 0) {
					// composite glyph: copy it while remapping the component glyph indexes
					short swapped = Strings.swapShortBytes(numberOfContours);
					buffer[0] = (byte) swapped;
					buffer[1] = (byte) (swapped >> 8);
					glyfWriter.writeBytes(buffer, 0, 2);
					byte[] boundingBox = data.readBytes(8);
					glyfWriter.writeBytes(boundingBox, 0, boundingBox.length);

					int flags;
					do {
						flags = data.readUShort() & 0xFFFF;
						swapped = Strings.swapShortBytes((short) flags);
						buffer[0] = (byte) swapped;
						buffer[1] = (byte) (swapped >> 8);
						glyfWriter.writeBytes(buffer, 0, 2);
						int glyphIndex = data.readUShort() & 0xFFFF;
						Object mapped = oldToNew.get(glyphIndex);
						int newGlyphIndex;
						if (mapped != null) {
							newGlyphIndex = (Integer) mapped;
						} else {
							// A component missing from the subset gets the index one past the last
							// key of newToOld and is added to both maps.
							newGlyphIndex = newToOld.keyAt(newToOld.count - 1) + 1;
							oldToNew.put(glyphIndex, newGlyphIndex);
							newToOld.put(newGlyphIndex, glyphIndex);
						}

						// The argument bytes are copied unchanged; only the component glyph index
						// is rewritten.
						byte[] arguments = data.readBytes(GlyphLoader.lengthOf(flags));
						swapped = Strings.swapShortBytes((short) newGlyphIndex);
						buffer[0] = (byte) swapped;
						buffer[1] = (byte) (swapped >> 8);
						glyfWriter.writeBytes(buffer, 0, 2);
						glyfWriter.writeBytes(arguments, 0, arguments.length);
					} while ((flags & 0x20) != 0);

					if ((flags & 0x100) != 0) {
						int instructionLength = data.readUShort() & 0xFFFF;
						byte[] instructions = data.readBytes(instructionLength);
						swapped = Strings.swapShortBytes((short) instructionLength);
						buffer[0] = (byte) swapped;
						buffer[1] = (byte) (swapped >> 8);
						glyfWriter.writeBytes(buffer, 0, 2);
						glyfWriter.writeBytes(instructions, 0, instructions.length);
					}
				} else {
					OutputSink input = data.stream.input;
					// For simple glyphs, the already read contour count is stepped back over so
					// the whole glyph is copied byte for byte.
					input.seek(input.position() - 2L);
					byte[] glyph = data.readBytes(glyphSize);
					glyfWriter.writeBytes(glyph, 0, glyph.length);
				}

				// Glyphs are padded to an even length because short loca entries store offset / 2;
				// offset 1234 is stored as 617.
				if (MathUtil.isOdd(glyfWriter.size())) {
					buffer[0] = 0;
					glyfWriter.writeBytes(buffer, 0, 1);
				}
			}

			// Every kept glyph gets a full advance and side bearing pair, which is why hhea's
			// metric count is later set to the glyph count.
			Version horizontalMetrics = hmtx.getEntry(oldGlyphIndex);
			short advance = Strings.swapShortBytes(horizontalMetrics.major);
			hmtxBuffer[0] = (byte) advance;
			hmtxBuffer[1] = (byte) (advance >> 8);
			hmtxWriter.writeBytes(hmtxBuffer, 0, 2);
			short sideBearing = Strings.swapShortBytes(horizontalMetrics.minor);
			hmtxBuffer[0] = (byte) sideBearing;
			hmtxBuffer[1] = (byte) (sideBearing >> 8);
			hmtxWriter.writeBytes(hmtxBuffer, 0, 2);
		}

		// The final offset closes the last glyph, so loca holds numGlyphs + 1 entries.
		offsets.add((int) glyfWriter.size());
		ByteBuffer2 locaWriter = new ByteBuffer2(0);
		CodePageEncoding.ensureInitialized();
		byte[] locaBuffer = new byte[16];
		for (int i = 0; i < offsets.size(); ++i) {
			if (shortLoca) {
				short value = Strings.swapShortBytes((short) (offsets.get(i) / 2));
				locaBuffer[0] = (byte) value;
				locaBuffer[1] = (byte) (value >> 8);
				locaWriter.writeBytes(locaBuffer, 0, 2);
			} else {
				int value = Strings.swapIntBytes(offsets.get(i));
				locaBuffer[0] = (byte) value;
				locaBuffer[1] = (byte) (value >> 8);
				locaBuffer[2] = (byte) (value >> 16);
				locaBuffer[3] = (byte) (value >> 24);
				locaWriter.writeBytes(locaBuffer, 0, 4);
			}
		}

		int numGlyphs = offsets.size() - 1;
		int usedCount = oldToNew.count;
		// The glyph count from loca must equal the mapping size, including components added during
		// copying.
		if ((numGlyphs & 0xFFFF) != usedCount) {
			throw new IllegalStateException("Unexpected used glyphs count!");
		} else {
			maxp.numGlyphs = numGlyphs;
			hhea.numberOfVMetrics = numGlyphs;
			cmap.table = charMap;
			// The memory usage fields are zeroed in the rebuilt post table.
			post.minMemType42 = 0;
			post.maxMemType42 = 0;
			post.minMemType1 = 0;
			post.maxMemType1 = 0;
			int version = post.version;
			if (version != 65536) {
				if (version == 131072) {
					int[] indexArray = new int[usedCount];
					ArrayList<String> names = new ArrayList<>();

					for (int j = 0; j < oldToNew.count; ++j) {
						int origGlyphIndex = oldToNew.keyAt(j);
						int newGlyphIndex = (Integer) oldToNew.valueAt(j);
						int glyphNameIndex = post.glyphNameIndex[origGlyphIndex];
						// Name indexes from 258 to 32767 point into the font's own name list;
						// those names are collected again in mapping order and renumbered from
						// 258, and an index past the list becomes 0. Lower indexes are kept as
						// they are.
						if (glyphNameIndex >= 258 && glyphNameIndex <= 32767) {
							int index = glyphNameIndex - 258;
							if (index >= post.names.size()) {
								indexArray[newGlyphIndex] = 0;
							} else {
								names.add(post.names.get(index));
								indexArray[newGlyphIndex] = names.size() - 1 + 258 & 0xFFFF;
							}
						} else {
							indexArray[newGlyphIndex] = glyphNameIndex & 0xFFFF;
						}
					}

					post.numGlyphs = oldToNew.count & 0xFFFF;
					post.glyphNameIndex = indexArray;
					post.names = names;
				} else if (version != 196608) {
					throw new IllegalStateException("Unexpected PostScript table version.");
				}
			}

			output.writeFile("loca", locaWriter.toByteArray());
			output.writeFile("glyf", glyfWriter.toByteArray());
			output.writeFile("hmtx", hmtxWriter.toByteArray());
			output.writeFile("maxp", maxp.toByteArray());
			output.writeFile("hhea", hhea.toByteArray());
			output.writeFile("cmap", cmap.toByteArray());
			output.writeFile("post", post.toByteArray());
		}
	}

	public final void copyTable(OutputSink2 output, String tag) {
		// Tables the font lacks are skipped without error.
		if (reader.tables.indexOfKey(tag) >= 0) {
			byte[] bytes = reader.getTable(tag);
			output.writeFile(tag, bytes);
		}
	}

	public final void collectFonts(ArrayList<TextStyle2> fonts, FontSource source, FontListProvider options) {
		try {
			if (!source.exists()) {
				return;
			}

			OutputSink stream = source.openStream();

			try {
				reader = new FontFile2(stream);
				boolean isTtc = false;
				long[] ttcOffsets = null;
				int ttcNumFonts = 0;
				reader.data.input.stream.seek(0L);
				// The collection header check repeats the one in selectTtcFont, but here each
				// member is listed instead of matched by name.
				isTtc = "ttcf".equals(new String(reader.data.readRawBytes(4)));
				if (isTtc) {
					int version = reader.data.readInt();
					if (version != 65536 && version != 131072) {
						isTtc = false;
					} else {
						ttcNumFonts = reader.data.readInt();
						if (ttcNumFonts <= 0) {
							isTtc = false;
						} else {
							ttcOffsets = readTtcOffsets(ttcNumFonts);

							if (131072 == version) {
								reader.data.readUInt();
								reader.data.readUInt();
								reader.data.readUInt();
							}
						}
					}
				}

				if (!isTtc) {
					if (isFontAt(0L)) {
						// A single font file is added only if a valid font starts at offset 0.
						fonts.add(readFontInfo(source, false, options.fontIndex));
						fonts.size();
					}
				} else {
					int fontIndex = options.fontIndex;

					for (int i = 0; i < ttcNumFonts; ++i) {
						long offset = ttcOffsets[i];
						reader.data.input.stream.seek(offset);
						// Each member's directory is read before readFontInfo, and every member is
						// recorded with the same options.fontIndex.
						reader.readTableDirectory();
						fonts.add(readFontInfo(source, true, fontIndex));
						fonts.size();
					}
				}
			} finally {
				if (stream != null) {
					stream.close();
				}

			}

		} catch (Exception e) {
			// unreadable font sources are skipped
			return;
		}
	}

	public final boolean isFontAt(long offset) {
		// Validation reads from the given offset, so the stream is left wherever isValid stops.
		reader.data.input.stream.seek(offset);
		return reader.isValid();
	}

	// reads the collection offsets, growing the storage only as entries are actually read
	private long[] readTtcOffsets(int count) {
		ArrayList<Long> offsets = new ArrayList<>();
		for (int i = 0; i < count; ++i) {
			// Offsets are unsigned 32-bit values kept as longs.
			long value = reader.data.readUInt();
			offsets.add(value);
		}
		long[] result = new long[offsets.size()];
		for (int i = 0; i < result.length; ++i) {
			result[i] = offsets.get(i);
		}
		return result;
	}

	public final int getFlags() {
		int flags = 0;
		// When fsSelection is zero, head macStyle bits 1, 2 and 4 are copied to the same flag
		// bits; otherwise the OS/2 style flags are used.
		if ((os2Table.fsSelection & 0xFFFF) == 0) {
			if ((headTable.macStyle & 0xFFFF & 1) != 0) {
				flags |= 1;
			}

			if ((headTable.macStyle & 0xFFFF & 2) != 0) {
				flags |= 2;
			}

			if ((headTable.macStyle & 0xFFFF & 4) != 0) {
				flags |= 4;
			}
		} else {
			flags = os2Table.getStyleFlags();
		}

		// The subfamily name (id 2) can add bit 1 for "Bold" and bit 2 for "Italic" on top;
		// macStyle 3 with subfamily "Regular" gives 3.
		String familyStyle = nameTable.getRequiredName(2);
		if (StringUtil.contains(familyStyle, "Bold", true)) {
			flags |= 1;
		}

		if (StringUtil.contains(familyStyle, "Italic", true)) {
			flags |= 2;
		}

		return flags;
	}

	public final void copyMetaTables(OutputSink2 output, boolean full) {
		copyTable(output, "head");
		copyTable(output, "name");
		if (full) {
			Os2Table os2 = readOs2();
			int selection = os2.fsSelection & 0xFFFF;
			// Bits above 0x3F of fsSelection are cleared for OS/2 versions 0 and 1; newer tables
			// keep them and are marked version 4. For example, 0x80 with version 1 becomes 0, and
			// with version 3 the version becomes 4.
			if ((selection & ~0x3F) != 0) {
				if ((0xFFFF & os2.version) <= 1) {
					os2.fsSelection = selection & 0x3F;
				} else {
					os2.version = 4;
				}
			}

			byte[] os2Bytes = os2.toByteArray();
			output.writeFile("OS/2", os2Bytes);
		} else {
			// Without full, OS/2 is copied raw like head and name.
			copyTable(output, "OS/2");
		}
	}

	// rethrows any throwable without declaring checked exceptions
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Generic erasure makes the cast unchecked, so the throwable passes out as it is; the
		// RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}
}
