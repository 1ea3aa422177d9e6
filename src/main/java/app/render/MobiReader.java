/*
 * Converts a MOBI ebook into the document in one pass: it reads the record offset table, the
 * PalmDOC header (compression, text record count, record size, encryption), the MOBI header (code
 * page and flags) and any EXTH entries. Text records are stripped of trailing entries,
 * decompressed into one buffer, decoded, given rewritten anchors and passed as HTML to the
 * converter. EXTH entries then add cover images, author and keywords.
 */
package app.render;

import doc.util.Strings;
import app.core.ByteBuffer2;
import app.core.CodePageEncoding;
import app.core.MessageFormatter;
import app.core.OutputSink;
import app.core.RegexPattern;
import app.core.RegexMatch;
import java.util.ArrayList;

/**
 * Reads a Mobipocket/MOBI ebook file.
 */
public final class MobiReader {

	public PartStreamReader part;

	/**
	 * Reads a MOBI format file into a document.
	 *
	 * @param input  The stream holding the file.
	 * @param document  The document to fill with the contents of the file.
	 * @throws DocumentException  The file is encrypted.
	 */
	public final void parse(OutputSink input, Document2 document) throws DocumentException {
		part = new PartStreamReader(input);

		// Read the PDB header.
		part.streamTable = new MobiHeaderReader();
		part.streamTable.isValidHeader(part.reader);
		MobiHeaderReader header = part.streamTable;
		if (!"BOOKMOBI".equals(header.type))
			throw new IllegalStateException(MessageFormatter.format("Unknown MOBI file format '{0}'.", header.type));
		part.reader.readUInt32();
		part.reader.readUInt32();
		// The record count is 16 bits; each table entry is a 32-bit offset followed by a 32-bit
		// word that is read and discarded.
		header.recordOffsets = new long[part.reader.readUInt16()];
		for (int i = 0; i < header.recordOffsets.length; i++) {
			header.recordOffsets[i] = part.reader.readUInt32();
			part.reader.readUInt32();
		}
		OutputSink stream = part.reader.input;
		stream.seek(stream.getPosition() + 2L);

		// Read the PalmDOC header.
		stream.seek(header.recordOffsets[0]);
		// Record 0 starts with the PalmDOC header, read as 16 bytes in total: minX keeps the
		// compression code, maxX the number of text records, maxY the largest record size and minY
		// the encryption code.
		part.sectTable = new Bounds2();
		Bounds2 palmDoc = part.sectTable;
		palmDoc.minX = part.reader.readUInt16() & 0xFFFF;
		stream.seek(stream.getPosition() + 2L);
		part.reader.readUInt32();
		palmDoc.maxX = part.reader.readUInt16();
		palmDoc.maxY = part.reader.readUInt16();
		palmDoc.minY = part.reader.readUInt16() & 0xFFFF;
		stream.seek(stream.getPosition() + 2L);
		if (part.sectTable.minY == 1)
			throw new DocumentException("Old MobiPocket encryption is not yet supported.");
		else if (part.sectTable.minY == 2)
			throw new DocumentException("MobiPocket encryption is not yet supported.");

		// Read the MOBI header.
		part.fib = new LayoutMetrics();
		LayoutMetrics mobi = part.fib;
		// start marks the MOBI header, 16 bytes into record 0, so offsets relative to record 0
		// subtract 16 from it; a name offset of 0x100 lands at record 0 start + 0x100.
		long start = stream.getPosition();
		if ((part.reader.readUInt32() & 0xFFFFFFFFL) != 1297039945L)
			throw new IllegalStateException("Expected MOBI header here but got something else.");
		mobi.headerLength = part.reader.readUInt32();
		part.reader.readUInt32();
		// left holds the code page later used to decode and re-encode the text.
		mobi.left = part.reader.readUInt32();
		part.reader.readUInt32();
		part.reader.readUInt32();
		stream.seek(stream.getPosition() + 40L);
		part.reader.readUInt32();
		mobi.fullNameOffset = part.reader.readUInt32();
		mobi.fullNameLength = part.reader.readUInt32();
		long nameOffset = (mobi.fullNameOffset & 0xFFFFFFFFL) + start - 16L;
		long position = stream.getPosition();
		stream.seek(nameOffset);
		CodePageEncoding.getAsciiEncoding().decodeToString(part.reader.readBytes((int)(mobi.fullNameLength & 0xFFFFFFFFL)));
		stream.seek(position);
		part.reader.readUInt32();
		part.reader.readUInt32();
		part.reader.readUInt32();
		part.reader.readUInt32();
		mobi.firstImageIndex = part.reader.readUInt32();
		stream.seek(stream.getPosition() + 16L);
		// Bit 0x40 of this flags word decides whether an EXTH block follows the header.
		mobi.visible = (part.reader.readUInt32() & 0xFFFFFFFFL & 0x40L) != 0L;
		stream.seek(stream.getPosition() + 36L);
		stream.seek(stream.getPosition() + 16L);
		stream.seek(stream.getPosition() + 56L);
		// height holds the extra-data flags that drive trailing-entry stripping for every text
		// record.
		mobi.height = part.reader.readUInt32();
		part.reader.readUInt32();
		// Seeking by headerLength skips any header fields not read, so EXTH parsing starts right
		// after the header.
		stream.seek(start + (mobi.headerLength & 0xFFFFFFFFL));

		// Read the EXTH header.
		if (part.fib.visible) {
			part.pieceTable = new CellArray();
			CellArray exth = part.pieceTable;
			if ((part.reader.readUInt32() & 0xFFFFFFFFL) != 1163416648L)
				throw new IllegalStateException("Expected EXTH header here but got something else.");
			part.reader.readUInt32();
			// Each EXTH entry's size counts its own 8-byte format and size fields, hence the 8
			// subtracted from the data length.
			int count = part.reader.readInt();
			exth.items = new ImageInfo[count];
			for (int i = 0; i < count; i++) {
				ImageInfo item = new ImageInfo();
				item.format = (int)(part.reader.readUInt32() & 0xFFFFFFFFL);
				item.size = part.reader.readUInt32();
				item.data = part.reader.readBytes((int)(item.size & 0xFFFFFFFFL) - 8);
				exth.items[i] = item;
			}
		}
		else {
			part.pieceTable = new CellArray();
			part.pieceTable.items = new ImageInfo[0];
		}

		// Read the text records.
		byte[] buffer = new byte[part.sectTable.maxY];
		part.dataStream = new ByteBuffer2(0);
		// Text records are 1 through maxX; reading offset record + 1 bounds each record by the
		// next one, and the length is clipped to the buffer size.
		for (int record = 1; record < ((part.sectTable.maxX&0xFFFF) + 1); record++) {
			// Read and decompress the text.
			stream.seek(header.recordOffsets[record]);
			int length = (int)Math.min(((header.recordOffsets[record + 1] & 0xFFFFFFFFL) - (header.recordOffsets[record] & 0xFFFFFFFFL)) & 0xFFFFFFFFL, buffer.length);
			length = stream.read(buffer, 0, length);

			// Strip the trailing entries.
			for (int flag = 0x8000; flag != 0; flag >>= 1) {
				// Flags are tested from bit 15 down to bit 0; each set bit removes one trailing
				// entry from the end, so entries are peeled in that order.
				if ((part.fib.height & 0xFFFFFFFFL & flag) != 0L) {
					int entrySize;
					if (flag != 0x1) {
						int shift = 0;
						long value = 0L;
						// Reads a size varint backwards from the record end, stopping at a byte
						// with the high bit set; ending bytes 0x81 0x02 give 2 + (1 << 7) = 130.
						for (int i = length - 1; i >= 0; i--, shift++) {
							value += (long)((buffer[i] & 0xFF & 0x7F) << (7 * shift));
							if ((buffer[i] & 0xFF & 0x80) != 0)
								break;
						}
						entrySize = (int)value;
					}
					else {
						// Bit 0 drops one byte, and the low two bits of that byte give the extra
						// size, which must be zero.
						length -= 1;
						entrySize = buffer[length] & 0xFF & 0x03;
						if (entrySize > 0)
							throw new IllegalStateException("Got Multibyte Character Overlap in a trailing entry. Need to support it.");
					}
					length -= entrySize;
				}
			}

			/**
			 * Code 1 copies the bytes as they are, 2 decompresses, 17480 throws, and any other
			 * code appends nothing for the record.
			 */
			switch (part.sectTable.minX) {
			case 1:
				part.dataStream.write(buffer, 0, length);
				break;
			case 2: {
				// PalmDoc decompression (LZ77).

				// Find decompressed size.
				int size = 0;
				// A first pass computes the exact output size so the second pass can write into a
				// fixed array; tokens 0 and 0x09-0x7F are literals, 1-8 copy that many following
				// bytes, 0x80-0xBF start a two-byte back-reference and 0xC0-0xFF expand to two
				// bytes.
				for (int pos = 0; pos < length; ) {
					int token = buffer[pos++] & 0xFF;
					if (token == 0)
						size++;
					else if (token > 0 && token <= 8) {
						size += token;
						pos += token;
					}
					else if (token >= 0x09 && token <= 0x7F)
						size++;
					else if (token >= 0x80 && token <= 0xBF) {
						pos++;
						// The length is 3 plus the low three bits of the 16-bit pair; token 0x80
						// followed by 0x1A gives pair 0x001A, length 5 and distance 0x1A >> 3 = 3.
						size += 3 + ((((token & 0x3F) << 8) | (buffer[pos - 1] & 0xFF)) & 0x07);
					}
					else if (token >= 0xC0 && token <= 0xFF)
						size += 2;
				}

				// Decompress.
				byte[] output = new byte[size];
				for (int in = 0, out = 0; in < length; ) {
					int token = buffer[in++] & 0xFF;
					if (token == 0)
						output[out++] = (byte) token;
					else if (token > 0 && token <= 8) {
						for (int i = 0; i < token; i++, out++, in++)
							output[out] = buffer[in];
					}
					else if (token >= 0x09 && token <= 0x7F)
						output[out++] = (byte) token;
					else if (token >= 0x80 && token <= 0xBF) {
						in++;
						int pair = ((token & 0x3F) << 8) | (buffer[in - 1] & 0xFF);
						int count = 3 + (pair & 0x07);
						// Bits 3 to 13 give the distance back; the byte-by-byte copy lets a
						// reference overlap bytes it is still writing, repeating a short pattern,
						// and the clamp keeps a distance past the start at index 0.
						int from = Math.max(out - ((pair & 0x3FF8) >> 3), 0);
						for (int i = 0; i < count; i++, out++, from++)
							output[out] = output[from];
					}
					else if (token >= 0xC0 && token <= 0xFF) {
						output[out++] = 0x20;
						output[out++] = (byte) (token ^ 0x80);
					}
				}

				part.dataStream.write(output, 0, output.length);
			} break;
			case 17480:
				throw new IllegalStateException("Huffman compression is not yet supported.");
			}
		}

		// Scanning starts at maxX + 2, leaving out the record right after the last text record;
		// each record's leading 32-bit type is compared with the four listed types.
		for (int record = (part.sectTable.maxX&0xFFFF) + 2; record < header.recordOffsets.length; record++) {
			stream.seek(header.recordOffsets[record]);
			long type = part.reader.readUInt32()&0xFFFFFFFFL;
			if (type == 1179404627L || type == 1178814803L || type == 1229866072L || type == 3918400778L)
				continue;
			Strings.bytesToString(Strings.toByteArray(type), 0, 8);
		}

		// Rewrite the anchors.
		CodePageEncoding encoding = CodePageEncoding.getEncodingByCodePage((int)(part.fib.left&0xFFFFFFFFL));
		String text = encoding.decodeToString(part.dataStream.toArray());
		StringBuilder sb = new StringBuilder(text);
		// Empty anchors are replaced from last to first, so each replacement's change in length
		// leaves the indices of earlier matches valid; each new id is formatted from the match's
		// character index.
		ArrayList<RegexMatch> matches = new RegexPattern("<a></a>", 32).matches(text);
		for (int i = matches.size() - 1; i >= 0; i--) {
			RegexMatch match = matches.get(i);
			sb.delete(match.index(), match.length() + match.index());
			sb.insert(match.index(), MessageFormatter.format("<a id=\"{0:D10}\"></a>", Integer.valueOf(match.index())));
		}
		Strings.replace(sb, "<a filepos=", "<a href=#");
		text = sb.toString();

		part.dataStream = new ByteBuffer2(encoding.getBytes(text));
		part.dataStream.setPosition(0L);

		ResourceLoader loader = new ResourceLoader(this);
		HtmlConverter converter = new HtmlConverter(new LimitSettings(), 50, loader);
		converter.convert(part.dataStream, CodePageEncoding.getEncodingByCodePage((int)(part.fib.left&0xFFFFFFFFL)), new DocumentBuilder3(document));

		for (ImageInfo image : part.pieceTable.items) {
			if (image.format == 201) {
				DocumentBuilder3 builder = new DocumentBuilder3(document);
				byte[] data = image.data;

				// Format 201 data starts with a big-endian 32-bit record index offset by one, so
				// bytes 00 00 00 02 insert the image from record 3, followed by a break.
				int index = (data[0] & 0xFF) << 24 | (data[1] & 0xFF) << 16 | (data[2] & 0xFF) << 8;
				builder.insertImageFromBytes(part.getRecord((data[3] & 0xFF | index) + 1));
				builder.insertBreakOfType(1, true);
			}
		}

		StringBuilder ISBN = null;
		for (ImageInfo image : part.pieceTable.items) {
			switch (image.format) {
			case 105: {
				if (ISBN == null)
					ISBN = new StringBuilder();
				if (ISBN.length() > 0 && ControlChars.newlineChar != null)
					ISBN.append(ControlChars.newlineChar);
				String value = CodePageEncoding.getAsciiEncoding().decodeToString(image.data);
				if (value != null)
					ISBN.append(value);
			} break;
			case 100: {
				document.documentInfo.setAuthor(CodePageEncoding.getAsciiEncoding().decodeToString(image.data));
			} break;
			}
		}

		if (ISBN != null && ISBN.length() > 0)
			document.documentInfo.setKeywords(ISBN.toString());
	}

}
