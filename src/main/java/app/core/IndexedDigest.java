/*
 * Keeps a list of unsigned 32-bit values and writes them back out as little-endian bytes in
 * digest. Values are either appended one at a time or read as 32-bit integers from a stream.
 * valueAt masks its index to 32 bits before checking it and reading the value.
 */
package app.core;

import doc.util.Strings;
public class IndexedDigest {
	public LongArrayList buffer;

	public final void append(long value) {

		// Masking keeps only the low 32 bits, so -1 is stored as 4294967295.
		buffer.add(0xFFFFFFFFL & value);
	}

	public IndexedDigest() {

		super();
		buffer = new LongArrayList();
	}

	public IndexedDigest(OutputSink stream) {
		this();

		// Reading always starts at offset 0, wherever the stream was positioned before.
		stream.seek(0L);

		int length = ((int) stream.length());
		// Only whole 4-byte groups are read; a 10-byte stream gives 2 values, and its last 2 bytes
		// are ignored.
		int count = length / 4;

		DataReader iStream = new DataReader(stream, CodePageEncoding.getUnicodeEncoding());

		LongArrayList vector = buffer;

		int required = vector.size + count;

		if (vector.data.length < required) {

			vector.ensureCapacity(required);
		}

		for (int index = 0; index < count; ++index) {

			buffer.add(iStream.readInt32() & 0xFFFFFFFFL);
		}
	}

	public final ByteBuffer2 digest() {

		ByteBuffer2 output = new ByteBuffer2(0);
		CodePageEncoding.getUnicodeEncoding();
		CodePageEncoding.getUnicodeEncoding();

		byte[] bytes = new byte[4 * 4];
		long index = 0L;
		while ((0xFFFFFFFFL & index) < this.buffer.size) {
			int value = ((int) this.valueAt(index));
			// The lowest byte comes first; for example, 0x01020304 is written as 04 03 02 01.
			bytes[0] = ((byte) value);
			bytes[1] = ((byte) (value >> 8));
			bytes[2] = ((byte) (value >> 16));
			bytes[3] = ((byte) (value >> 24));
			output.write(bytes, 0, 4);
			++index;
		}
		return output;
	}

	public final long valueAt(long index) {

		LongArrayList list = this.buffer;

		int position = (int) (0xFFFFFFFFL & index);
		Strings.checkIndex(position, list.size - 1, "index");

		return list.data[position];
	}
}
