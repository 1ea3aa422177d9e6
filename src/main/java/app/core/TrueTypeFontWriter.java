package app.core;

import doc.util.Strings;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes a PostScript Type 42 font.
 */
public final class TrueTypeFontWriter implements OutputSink2 {

	public Font fontInfo;
	public TableDirectory postTable;
	public IntPair[] glyphs;
	public OrderedCollection tables;
	public int fontRevision = 65536;

	public TrueTypeFontWriter(Font fontInfo, TableDirectory postTable, EncodingTable encoding) {
		this.fontInfo = fontInfo;
		this.postTable = postTable;
		this.glyphs = GlyphList.sortedEntries(encoding);
		this.tables = new OrderedCollection(true);
	}

	/**
	 * Writes the font to the specified sink.
	 * 
	 * @param sink An {@link OutputSink}.
	 */
	@Override
	public final void writeTo(OutputSink sink) {
		try {
			PsWriter writer = new PsWriter(sink);

			//
			// Create a dictionary.
			//
			writer.writeLine("%!PS-TrueType font");
			writer.writeLine("<<");
			writer.writeLine("/FontType 42");
			writer.writeLine("/FontMatrix [ 1 0 0 1 0 0 ]");
			writer.writeLine("/FontName /{0}", StringUtil.hasText(this.fontInfo.version) ? this.fontInfo.version : this.fontInfo.style);
			// This is float division, so a zero unitsPerEm writes Infinity or NaN instead of
			// throwing.
			writer.writeLine("/FontBBox [{0} {1} {2} {3}]", 
					FormatUtils.formatFloatEightDecimals((float) fontInfo.ascender / (float) fontInfo.unitsPerEm),
					FormatUtils.formatFloatEightDecimals((float) fontInfo.descender / (float) fontInfo.unitsPerEm),
					FormatUtils.formatFloatEightDecimals((float) fontInfo.lineGap / (float) fontInfo.unitsPerEm),
					FormatUtils.formatFloatEightDecimals((float) fontInfo.xHeight / (float) fontInfo.unitsPerEm));
			writer.writeLine("/PaintType 0");
			writer.writeLine("/FontInfo");
			writer.writeLine("<<");
			writer.writeLine("/FamilyName ({0})", fontInfo.family);
			writer.writeLine("/FullName ({0})", fontInfo.style);
			writer.writeLine("/UnderlinePosition {0}", FormatUtils.formatFloatEightDecimals((float) postTable.underlinePosition / (float) fontInfo.unitsPerEm));
			writer.writeLine("/UnderlineThickness {0}", FormatUtils.formatFloatEightDecimals((float) postTable.underlineThickness / (float) fontInfo.unitsPerEm));
			writer.writeLine("/ItalicAngle {0}", FormatUtils.formatFloatEightDecimals(postTable.italicAngle));
			writer.writeLine("/isFixedPitch {0}", postTable.isFixedPitch > 0 ? "true" : "false");
			writer.writeLine(">>");

			//
			// Always write the encoding as ISOLatin1.
			//
			writer.writeLine("/Encoding ISOLatin1Encoding");

			//
			// Write the glyph ids and names.
			//
			writer.writeLine("/CharStrings <<");
			for (int i = 0; i < this.glyphs.length; i++) {
				IntPair glyph = this.glyphs[i];
				writer.writeLine("/{0} {1}", GlyphList.glyphName(glyph.second == 0 ? 0 : glyph.first), glyph.second);
			}

			//
			// Generate the dictionary end.
			//
			writer.writeLine(">>");
			writer.writeLine("/sfnts [");

			//
			// Build the table directory.
			//
			{
				long bufferOffset;
				byte[] buffer;

				ByteBuffer2 byteBuffer = new ByteBuffer2(0);
				try {
					//
					// Allocate the memory.
					//
					BigEndianWriter w = new BigEndianWriter(byteBuffer);

					//
					// Write the table directory, in the following values:
					// The table counts.
					//
					int x = 0, y = 0, i;
					{
						w.writeInt(Strings.swapInt(this.fontRevision));
						w.writeShort((short) Strings.swapShort(i = (this.tables.count & 0xFFFF)));

						// 
						// Compute the entry selector and the search range.
						//
						long index;
						// Doubles index while twice index does not exceed the table count. With 10 tables
						// this gives index 8, entry selector 3, search range 8 * 16 = 128 and
						// range shift 160 - 128 = 32.
						for (x = 0, index = 1L; (index << 1) <= (i & 0xFFFF); x++) {
							index <<= 1;
						}

						// 
						// Write the search range and the entry selector.
						//
						y = ((int) index << 4) & 0xFFFF;
						w.writeShort((short) Strings.swapShort(y));
						w.writeShort((short) Strings.swapShort(x & 0xFFFF));

						//
						// Write the range shift.
						//
						w.writeShort((short) Strings.swapShort(0xFFFF & (i * 16 - y)));
					}

					//
					// Compute the table offset.
					//
					bufferOffset = byteBuffer.position() + this.tables.count * 16;
					// Table data starts after the 12-byte header and one 16-byte entry per table,
					// so with 10 tables the first table sits at offset 172. This loop and the
					// output loop below must visit the tables in the same order, or the offsets
					// point at the wrong data.
					Iterator iterator = this.tables.iterator();
					while (iterator.hasNext()) {
						//
						// Write the entries.
						//
						Map.Entry entry = (Map.Entry) iterator.next();
						byte[] tableData = (byte[]) entry.getValue();
						String tag = (String) entry.getKey();
						long dataLength = tableData.length;
						int checksum = Fingerprint.sumWords(tableData);

						//
						// Write the tag.
						//
						for (x = 0; x < tag.length(); x++) {
							// Writes the low byte of each character. The 16-byte entry size
							// assumed above holds only for four-character tags.
							byte[] buf = w.scratch;
							buf[0] = (byte) tag.charAt(x);
							w.out.write(buf, 0, 1);
						}

						//
						// Write the checksum, offset and length.
						//
						w.writeInt(Strings.swapInt(checksum));
						w.writeInt((int) (Strings.swapUnsignedInt(bufferOffset) & 0xFFFFFFFFL));
						w.writeInt((int) (Strings.swapUnsignedInt(dataLength) & 0xFFFFFFFFL));
						// Offsets advance by the length rounded up to four, matching the zero
						// padding in writeHexData, while the length field keeps the unpadded size.
						// A 10-byte table moves the next offset by 12.
						bufferOffset = (bufferOffset & 0xFFFFFFFFL) + (((long) MathUtil.ceilToMultiple(tableData.length, 4)) & 0xFFFFFFFFl);
					}

					buffer = byteBuffer.toByteArray();
				} finally {
					byteBuffer.release();
				}

				//
				// Output the data.
				//
				writeHexData(writer, buffer);
				{
					Iterator iterator = this.tables.iterator();
					while (iterator.hasNext()) {
						writeHexData(writer, (byte[]) ((Map.Entry) iterator.next()).getValue());
					}
				}
			}

			//
			// Write the dictionary termination.
			//
			writer.writeLine("]");
			writer.writeLine(">>");

			//
			// Now register the font with the interpreter.
			//
			writer.writeLine("begin FontName currentdict end definefont pop");
			writer.flush(true, true);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Writes a byte array as hex digits, padded with zeros to a multiple of four bytes.
	 * 
	 * @param writer A {@link PsWriter}.
	 * @param data A byte array.
	 */
	public static void writeHexData(PsWriter writer, byte[] data) {
		writer.writeLine("<");

		{
			StringBuilder sb = new StringBuilder();
			// Every 36 bytes (72 hex digits) starts a new line. Bytes past the end are written as
			// zeros, so 5 bytes emit 8.
			for (int i = 0, x = MathUtil.ceilToMultiple(data.length, 4); i < x; i++) {
				if (i > 0 && (i % 36) == 0) {
					sb.append("\r\n");
				}

				Strings.appendFormat(sb, "{0:x2}", i < data.length ? data[i] : (byte) 0);
			}

			writer.write(sb.toString());
		}

		writer.writeLine(">");
	}

	/**
	 * Adds a font table.
	 * 
	 * @param key The table tag.
	 * @param data The table data.
	 */
	@Override
	public final void writeFile(String key, byte[] data) {
		this.tables.put(key, data);
	}

	/**
	 * Sets the version value written at the start of the table directory.
	 * 
	 * @param pageCount The version value.
	 */
	@Override
	public final void onPageCount(int pageCount) {
		// This value, 65536 by default, is written as the first four bytes of the table directory.
		this.fontRevision = pageCount;
	}

	// Rethrows any throwable without wrapping it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is unchecked and erased, so checked exceptions leave writeTo unchanged. The
		// return type lets callers write throw rethrow(...).
		throw (T) thrown;
	}
}
