/*
 * Reads typed values from a binary stream and stores each one under a numeric key in the settings
 * writer. Every read is skipped unless the caller's flags share a set bit with the low 32 bits of
 * mask. Each read first pads the stream so that its offset from the starting position is a
 * multiple of the value size. Key 31999 means "read and return, but do not store".
 */
package app.render;

import app.core.CodePageEncoding;
import app.core.DataReader;
import app.style.EmptyValue;
import doc.util.Strings;
import java.util.ArrayList;

public final class ParameterRecord {

	public DefaultSettings2 writer;

	public DataReader stream;

	public int startPos;

	/**
	 * Gate for every read; while it is 0, all three readers return at once without consuming
	 * bytes.
	 */
	public long mask;

	public ParameterRecord(DataReader binaryData, DefaultSettings2 dest) {
		
		DataReader wdr = binaryData;

		// Alignment is measured from this position, not from the start of the stream.
		startPos = (int)wdr.source.position();
		stream = wdr;
		writer = dest;
	}

	/**
	 * Skips padding so that the distance from startPos becomes a multiple of size. For example,
	 * after 6 bytes with size 4, rem is 2 and 2 bytes are skipped. Size 1, or a distance already
	 * aligned, reads nothing.
	 */
	public final void alignTo(int size) {
		int rem = ((int)stream.source.position() - startPos) % size;
		if (rem != 0 && size != 1) {
			stream.readBytes(size - rem);
		}
	}

	/**
	 * Consumes 8 bytes after 4-byte alignment. Keys 31025, 31250 and 31255 store a new Marker6,
	 * 31026 stores a new TableUtil, 31999 stores nothing, and any other key stores the raw 8
	 * bytes.
	 */
	public final void writeValue(long flags, int key) {
		if (((flags & 0xffffffffL)&(mask & 0xffffffffL)) == 0)
			return;
		alignTo(4);
		byte raw[] = stream.readBytes(8);
		switch (key) {
			case 31999:
				break;
			case 31025:
			case 31250:
			case 31255:
			{
				Marker6 w = new Marker6();
				Strings.writeIntAt(raw, 0);
				Strings.writeIntAt(raw, 4);
				writer.setOwn(key, w);
				break;
			}
			case 31026:
			{
				TableUtil dt = new TableUtil();
				Strings.writeIntAt(raw, 0);
				Strings.writeIntAt(raw, 4);
				writer.setOwn(key, dt);
				break;
			}
			default:
				writer.setOwn(key, raw);
		}
	}

	/**
	 * count is a byte length: items are read until the position reaches start plus count. Each
	 * item is a one-byte length value, the string itself, then padding to 4.
	 */
	public final void readStrings(long flags, ArrayList items, long count) {
		long endAt = stream.source.position() + ((count) & 0xffffffffL);
		while (endAt > stream.source.position()) {
			long offset = readValue(flags, 1, 31999);
			String text = readString(flags, offset, 31999);
			alignTo(4);
			items.add(text);
		}
	}

	public final long readValue(long flags, int size, int key) {
		if (((flags & 0xffffffffL) & (mask & 0xffffffffL)) == 0)
			return 0;
		alignTo(size);

		// Reads size bytes into a zeroed 4-byte buffer, so a read shorter than 4 leaves the
		// remaining bytes 0.
		byte raw[] = new byte[4];
		System.arraycopy(stream.readBytes(size), 0, raw, 0, size);
		long value = Strings.readIntAt(raw, 0);
		// The raw value is returned for every key. What is stored depends on the key: an
		// EmptyValue with the value dropped, an unsigned 32-bit long, an int, or the long as read.
		if (key != 31999) {
			Object stored;
			switch (key) {
				case 31000:
				case 31005:
				case 31050:
					stored = new EmptyValue();
					break;
				case 31010:
				case 31205:
					stored = value & 0xffffffffL;
					break;
				case 31020:
				case 31040:
				case 31045:
				case 31055:
				case 31080:
				case 31085:
				case 31125:
				case 31135:
				case 31160:
				case 31165:
				case 31170:
				case 31175:
				case 31180:
				case 31185:
				case 31190:
				case 31195:
				case 31290:
					stored = (int) (value & 0xffffffffL);
					break;
				case 31999:
					return value;
				default:
					stored = value;
					break;
			}
			writer.setOwn(key, stored);
		}
		return value;
	}

	public final String readString(long flags, long lengthInfo, int key) {
		if (((flags & 0xffffffffL) & (mask & 0xffffffffL)) == 0)
			return null;
		alignTo(4);

		// Bit 31 of lengthInfo selects Unicode over ASCII decoding, and the low 28 bits give the
		// byte count. For example, 0x80000010 reads 16 bytes as Unicode.
		boolean unicodeText = (((lengthInfo & 0xffffffffL)) & 0x80000000L) != 0;
		int textLength = (int)(lengthInfo & 0x0fffffffL & 0xffffffffL);

		byte buffer[] = stream.readBytes(textLength);
		String text = (unicodeText ? CodePageEncoding.getUnicodeEncoding()
			: CodePageEncoding.getAsciiEncoding()).decodeToString(buffer);

		if (key != 31999)
			writer.setOwn(key, text);

		return text;
	}

}
