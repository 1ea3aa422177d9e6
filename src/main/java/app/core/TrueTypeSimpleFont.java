/*
 * Writes a TrueType subset that holds the glyphs recorded in widthCache. decode and skip both call
 * writeSubset and differ only in the table writer that packages the output, while encode always
 * throws. Glyph ids pass through mapGlyph unchanged, so the subset keeps the original numbering.
 */
package app.core;

/**
 * Subset writer for simple TrueType fonts.
 */
public final class TrueTypeSimpleFont extends GlyphWidthProvider {
	public final void writeSubset(OutputSink destination, OutputSink2 writer) {
		EncodingTable intMap = new EncodingTable();
		int index = 0;
		// widthCache values must be Integers; each glyph id is mapped to itself.
		while (index < this.widthCache.size) {
			int gid = (Integer) (this.widthCache.valueAt(index));
			intMap.put(gid, gid);
			++index;
		}
		FontParser parser = new FontParser();
		Font font = this.context;
		boolean subset = this.subsetEnabled;

		if (font == null) {
			throw new NullPointerException("font");
		}
		if (destination == null) {

			throw new NullPointerException("dstStream");
		}
		OutputSink source = font.source.openStream();
		try {
			parser.reader = new FontFile2(source);
			parser.selectTtcFont(font.style);
			writer.onPageCount(parser.reader.header.version);
			// The head table's index-to-loc format tells the loader whether loca offsets are short
			// or long.
			FontTables tables = parser.readHead();
			GlyphLoader loader = new GlyphLoader(parser.reader.data, tables.getIndexToLocFormat());
			// Only the glyphs in intMap are copied, and loca and glyf are rebuilt to match them.
			loader.load(parser.getTable("loca"), parser.getTable("glyf"), intMap);
			writer.writeFile("loca", loader.locaTable.toByteArray());
			writer.writeFile("glyf", loader.glyfTable.toByteArray());
			parser.copyTable(writer, "hmtx");
			parser.copyTable(writer, "hhea");
			parser.copyTable(writer, "maxp");
			parser.copyTable(writer, "cmap");
			parser.copyTable(writer, "post");
			parser.copyMetaTables(writer, subset);
			parser.copyTable(writer, "fpgm");
			parser.copyTable(writer, "prep");
			parser.copyTable(writer, "cvt ");
			writer.writeTo(destination);
		} finally {

			// The source stream is closed whether or not subsetting fails.
			if (source != null) {
				source.close();

			}
		}
	}

	@Override
	public final IntHashMap2 createNode(GlyphRequest request) {
		// No glyph data is parsed; the request gets a note and an empty map.
		GlyphWidthProvider.addNote(request, "Parsing glyph data for simple font subset is not supported.");
		return new IntHashMap2(0);

	}

	public TrueTypeSimpleFont(Font font) {
		super(font);
		this.cacheDefaultWidth();
	}

	@Override
	public final void encode(OutputSink destination) {
		throw new UnsupportedOperationException(
				"True Type simple subset is not supported in PostScript use True Type Compact subset instead.");
	}

	@Override
	public final void decode(OutputSink destination) {
		this.writeSubset(destination, new ArchiveWriter());
	}

	/**
	 * @return false
	 */

	@Override
	public final boolean isCompact() {
		return false;
	}

	@Override
	public final void skip(OutputSink destination) {
		this.writeSubset(destination, new FontWriter());
	}

	/**
	 * Glyph ids are used unchanged.
	 */

	@Override
	public final int mapGlyph(int glyph) {
		return glyph;
	}

	public boolean subsetEnabled = false;

}
