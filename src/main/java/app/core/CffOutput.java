package app.core;

/**
 * Writes numbers to a stream as font tables store them: big-endian, high byte first. A TrueType
 * LONG is 32 bits, so writeLong writes four bytes.
 */
public class CffOutput {
	/**
	 * A little-endian writer over the same stream, for callers that write bytes to it directly.
	 * The files reach it under several names; all of them hold the same writer.
	 */
	public BigEndianWriter stream;
	public BigEndianWriter writer;
	public BigEndianWriter dataWriter;
	public BigEndianWriter sink;
	public BigEndianWriter buffer;
	public OutputSink output;
	public byte[] scratch = new byte[4];

	public CffOutput(OutputSink output) {
		this.output = output;
		this.stream = new BigEndianWriter(output);
		this.writer = this.stream;
		this.dataWriter = this.stream;
		this.sink = this.stream;
		this.buffer = this.stream;
	}

	private void put(long value, int count) {
		for (int i = 0; i < count; i++) {
			this.scratch[i] = (byte) (value >> ((count - 1 - i) * 8));
		}
		this.output.write(this.scratch, 0, count);
	}

	public final void writeByte(byte value) {
		this.put(value, 1);
	}

	public final void writeBytes(byte[] bytes) {
		this.output.write(bytes, 0, bytes.length);
	}

	/**
	 * The low 16 bits, signed or not.
	 */
	public final void writeShort(int value) {
		this.put(value, 2);
	}

	public final void writeInt16(int value) {
		this.put(value, 2);
	}

	public final void writeUInt16(int value) {
		this.put(value, 2);
	}

	public final void writeUnsignedShort(int value) {
		this.put(value, 2);
	}

	/**
	 * A glyph's point or instruction count: 16 bits.
	 */
	public final void writeIndex(int value) {
		this.put(value, 2);
	}

	/**
	 * A glyph coordinate: 16 bits.
	 */
	public final void writeCoord(int value) {
		this.put(value, 2);
	}

	public final void writeUInt24(int value) {
		this.put(value, 3);
	}

	public final void writeInt(int value) {
		this.put(value, 4);
	}

	public final void writeInt32(int value) {
		this.put(value, 4);
	}

	public final void writeUInt32(long value) {
		this.put(value, 4);
	}

	public final void writeLong(long value) {
		this.put(value, 4);
	}
}
