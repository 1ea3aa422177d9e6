/*
 * Embeds a font with CFF outlines. writeSubset keeps the CFF entries only for glyph ids found in
 * widthCache and puts a marker in every other slot. It then either streams the raw CFF, or adds it
 * with copied hmtx, hhea, maxp, cmap, post and meta tables to the supplied file writer. decode and
 * skip both call writeSubset, each with a different writer type. encode writes a StartData line
 * into a buffer, runs skip into the same buffer, and emits the result as hex text between
 * PostScript resource commands.
 */
package app.core;

import doc.util.Strings;
import java.util.ArrayList;
import lombok.SneakyThrows;

public final class FontSetEmbedder extends GlyphWidthProvider{
	public boolean rawOutput;

	@Override
	public void decode(final OutputSink output){
		this.writeSubset(output, new ArchiveWriter());
	}

	@Override
	public void encode(final OutputSink output){
		String postScriptName = this.context.getPostScriptName();
		// Removing spaces makes the name a single PostScript token.
		postScriptName = postScriptName.replace(" ", "");

		final PsWriter writer = new PsWriter(output);
		writer.writeLine("/FontSetInit /ProcSet findresource begin");

		final ByteBuffer2 buffer = new ByteBuffer2(0);
		byte[] bytes;
		try{
			final PsWriter pdfWriter = new PsWriter(buffer);
			pdfWriter.writeLine("StartData");
			final int i = 1;
			// Flushing here puts the StartData line in the buffer ahead of the font bytes that
			// skip appends.
			pdfWriter.flush(i != 0, i != 0);
			this.skip(buffer);
			bytes = buffer.toByteArray();
		}
		finally{
			buffer.close();
		}

		// The byte count written after the name is the buffer length, which includes the StartData
		// line.
		writer.writeLine("/{0} {1}", postScriptName, bytes.length);
		writer.writeLine("currentfile /ASCIIHexDecode filter cvx exec");

		final StringBuilder sb = new StringBuilder();
		for(int i = 0; i < bytes.length; i++){
			// A line break comes every 36 bytes, so each line holds 72 hex digits; 100 bytes give
			// lines of 72, 72 and 56 digits.
			if(i > 0 && i % 36 == 0)
				sb.append("\r\n");

			Strings.appendFormat(sb, "{0:x2}", bytes[i]);
		}
		writer.writeLine(sb.toString());

		writer.writeLine(">");
		final int i = 1;
		writer.flush(i != 0, i != 0);
	}

	@Override
	public boolean isCompact(){
		return false;
	}

	@Override
	public int mapGlyph(final int glyphId){
		return glyphId;
	}

	@Override
	public IntHashMap2 createNode(final GlyphRequest glyph){
		// Returns an empty map after adding the note, so callers get no parsed glyph data.
		addNote(glyph, "Parsing glyph data of OpenType(CFF) font is not supported.");
		return new IntHashMap2(0);
	}

	@Override
	public void skip(final OutputSink output){
		this.writeSubset(output, new FontWriter());
	}

	@SneakyThrows
	public void writeSubset(final OutputSink output, final OutputSink2 fileWriter) {
		final EncodingTable keptGlyphs = new EncodingTable();
		int i = 0;
		// Each entry of widthCache becomes a glyph id to keep.
		while(i < this.widthCache.count) {
			final int glyph = (Integer) this.widthCache.getAt(i);
			keptGlyphs.put(glyph, glyph);
			i++;
		}

		final FontParser reader = new FontParser();
		final Font font = this.context;
		final boolean rawOutput = this.rawOutput;

		// The null checks run after keptGlyphs is built but before any stream is opened.
		if(font == null)
			throw new NullPointerException("font");

		if(output == null)
			throw new NullPointerException("dstStream");

		final OutputSink osrc = font.source.openStream();
		try{
			reader.reader = new FontFile2(osrc);
			// Selects the face within a collection by font.style before the CFF is read.
			reader.selectTtcFont(font.style);
			fileWriter.onPageCount(reader.reader.header.version);

			final AbstractPipelineStage trueCff = reader.readCff();
			final ArrayList<byte[]> list = new ArrayList<byte[]>();
			i = 0;
			while(i < trueCff.fallback.count) {
				// The list keeps its original length, so glyph ids stay aligned; dropped glyphs
				// become MARKER entries rather than being removed.
				list.add(keptGlyphs.containsKey(i) ? trueCff.fallback.getItem(i) : AbstractPipelineStage.MARKER);
				list.size();
				i++;
			}
			trueCff.fallback = new IndexedData(list);

			final CffOutput cffOutput;
			if (rawOutput) {
				cffOutput = new CffOutput(output);
				trueCff.process(cffOutput);
				// Raw mode returns here, after streaming the CFF straight to output; the finally
				// block still closes the source stream.
				return;
			}
			final ByteBuffer2 buffer = new ByteBuffer2(0);
			byte[] bytes;
			try{
				cffOutput = new CffOutput(buffer);
				trueCff.process(cffOutput);
				bytes = buffer.toByteArray();
			}
			finally{
				buffer.close();
			}

			// The "CFF " tag ends with a space, making it four characters; the tables are then
			// copied in the order shown.
			fileWriter.writeFile("CFF ", bytes);
			reader.copyTable(fileWriter, "hmtx");
			reader.copyTable(fileWriter, "hhea");
			reader.copyTable(fileWriter, "maxp");
			reader.copyTable(fileWriter, "cmap");
			reader.copyTable(fileWriter, "post");
			reader.copyMetaTables(fileWriter, false);

			fileWriter.writeTo(output);
		}
		finally{
			if(osrc != null)
				osrc.close();
		}
	}

	public FontSetEmbedder(final Font translatedFont, final boolean rawOutput){
		super(translatedFont);
		// Default widths are cached before rawOutput is set.
		this.cacheDefaultWidth();
		this.rawOutput = rawOutput;
	}
}
