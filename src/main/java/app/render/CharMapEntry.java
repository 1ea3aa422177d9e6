/*
 * Reads and writes a fixed-layout record made of a range, a size with a compression flag, and a
 * payload. The payload comes either from the built-in symbol code table or from a typed list. The
 * reading constructor decodes a leading short, an int length field and a descriptor short. writeTo
 * emits zero shorts around the encoded length field.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

public final class CharMapEntry implements RecordWriter {
	public static int[] SYMBOL_CODES = {0, 0, 0, 0, 9730, 9219, 9220, 9221, 9222, 9223, 9224, 9225, 9738, 0, 9228, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 9238, 9239, 0, 0, 0, 9755, 0, 0, 0, 0, 0, 0, 0, 9251, 0, 0, 0, 0, 0, 0, 9258, 0, 0, 0, 0, 0,
			9264, 9265, 0, 9267, 9268, 9269, 9270, 9271, 9272, 0, 0, 9275, 0, 0, 0, 2103, 2049, 2050, 0, 0, 0, 2054, 0,
			0, 0, 2058, 0, 10764, 2136, 10329, 0, 0, 0, 10803, 0, 2101, 2102, 2103, 2104, 2105, 2106, 2107, 2108, 0,
			10814, 0, 0, 0, 10818, 0, 10820, 0, 10822, 0, 10824, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10835, 2132, 2133, 2134,
			11776, 9792, 0, 0, 0, 0, 0, 0};
	public ChecksumBlob payload;
	public Range buffer;
	public int size;
	public boolean compressed;

	@Override
	public final void writeTo(BigEndianWriter writer) {
		short s = (short) 0;
		writer.writeShort(s);
		// Uncompressed sizes are stored doubled with bit 30 set.
		writer.writeInt(this.compressed ? this.size : (this.size * 2) | 1073741824);
		writer.writeShort(s);
	}

	public CharMapEntry(int start, int end, int fileOffset, boolean z) {
		this.buffer = new Range(start, end);
		this.size = fileOffset;
		this.compressed = z;
		this.payload = new ChecksumBlob();
	}

	public CharMapEntry(DataReader reader, int i, int i2, TypedList typedList, int version) {
		int inlineSymbol;
		boolean z;
		int length;
		this.buffer = new Range(i, i2);
		int lowBit = reader.readShort() & 1;
		int rawLength = reader.readInt();
		// In newer formats a clear bit 30 marks the data as compressed; old formats are always
		// treated as uncompressed and keep the raw length.
		if (!Fib.isOldFormat(version) && (rawLength & 1073741824) == 0) {
			z = true;
		} else {
			z = false;
		}
		this.compressed = z;
		if (z || Fib.isOldFormat(version)) {
			length = rawLength;
		} else {
			// Masks off the top two bits and halves the rest, reversing writeTo. E.g. a stored
			// 1073741924 (bit 30 plus 100) yields a size of 50.
			length = (rawLength & 1073741823) / 2;
		}
		this.size = length;
		short descriptor = reader.readShort();
		// An even descriptor takes the inline symbol path; an odd one indexes the typed list
		// instead.
		if ((descriptor & 1) == 0) {
			inlineSymbol = 1;
		} else {
			inlineSymbol = 0;
		}
		if (inlineSymbol != 0) {
			// Descriptor bits 1 to 7 select the table entry. The payload is the code's low byte,
			// then its high byte, then the descriptor's high byte.
			int symbolCode = SYMBOL_CODES[(descriptor & 254) >> 1];
			this.payload = new ChecksumBlob(new byte[]{(byte) (symbolCode & 255), (byte) (symbolCode >> 8), (byte) (descriptor >> 8)});
			return;
		}
		// The char cast keeps the descriptor unsigned, so bits 1 to 15 form a non-negative item
		// index.
		this.payload = typedList.getItem((((char) (65535 & descriptor) & 65534) >> 1));
	}
}
