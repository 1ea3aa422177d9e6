package app.core;

import java.util.Arrays;

/**
 * A stream over a byte array held in memory. Made with a capacity it grows as it is written; made
 * over a given array it reads and writes that array in place and cannot grow past it.
 */
public class ByteBuffer2 extends OutputSink implements AutoCloseable {
	public byte[] buffer;
	/**
	 * Index in buffer of position 0; non-zero only for a stream over part of an array.
	 */
	public int origin;
	public int position;
	/**
	 * Index in buffer one past the last byte of the stream.
	 */
	public int end;
	public boolean expandable;
	public boolean isOpen = true;
	/**
	 * Set by XmlUtils.parse once a document has been read from this stream.
	 */
	public boolean documentRead;
	public boolean consumed;
	public boolean exhausted;

	public ByteBuffer2(int capacity) {
		if (capacity < 0) {
			throw new IllegalArgumentException("capacity");
		}
		this.buffer = new byte[capacity];
		this.expandable = true;
	}

	public ByteBuffer2(byte[] data) {
		this(data, 0, data.length);
	}

	public ByteBuffer2(byte[] data, int offset, int count) {
		if (offset < 0 || count < 0 || data.length - offset < count) {
			throw new IllegalArgumentException("offset");
		}
		this.buffer = data;
		this.origin = offset;
		this.position = offset;
		this.end = offset + count;
	}

	@Override
	public boolean canRead() {
		return this.isOpen;
	}

	@Override
	public boolean canWrite() {
		return this.isOpen;
	}

	@Override
	public boolean canSeek() {
		return this.isOpen;
	}

	@Override
	public void close() {
		this.isOpen = false;
		this.expandable = false;
	}

	/**
	 * Closes the stream; the same as close.
	 */
	public void release() {
		this.close();
	}

	@Override
	public void flush() {
	}

	@Override
	public long getLength() {
		this.ensureOpen();
		return this.end - this.origin;
	}

	@Override
	public long getPosition() {
		this.ensureOpen();
		return this.position - this.origin;
	}

	@Override
	public void setPosition(long value) {
		this.ensureOpen();
		if (value < 0 || value > Integer.MAX_VALUE - this.origin) {
			throw new IllegalArgumentException("value");
		}
		this.position = this.origin + (int) value;
	}

	/**
	 * Sets the position; the same as setPosition.
	 */
	public void setValue(long value) {
		this.setPosition(value);
	}

	/**
	 * The length of the stream, as limit of the bytes that can be read.
	 */
	public long limit() {
		return this.getLength();
	}

	/**
	 * Moves the position as seek does: origin 0 from the start, 1 from the position, 2 from the end.
	 */
	public long move(long offset, int origin) {
		return this.seek(offset, origin);
	}

	/**
	 * Moves the position to offset counted from origin, as seek does, so that the next write
	 * lands there.
	 */
	public void setByte(int offset, int origin) {
		this.seek(offset, origin);
	}

	/**
	 * Bytes the array can hold from position 0 before it must grow.
	 */
	public int getCapacity() {
		this.ensureOpen();
		return this.buffer.length - this.origin;
	}

	public void setCapacity(long value) {
		this.ensureOpen();
		if (value < this.getLength()) {
			throw new IllegalArgumentException("value");
		}
		if (value != this.buffer.length - this.origin) {
			if (!this.expandable) {
				throw new UnsupportedOperationException("The stream is not expandable.");
			}
			this.buffer = Arrays.copyOf(this.buffer, (int) value);
		}
	}

	/**
	 * The array behind the stream, not a copy; it may be longer than the stream.
	 */
	public byte[] getBuffer() {
		return this.buffer;
	}

	@Override
	public int read(byte[] dest, int offset, int count) {
		this.ensureOpen();
		int n = Math.min(this.end - this.position, count);
		if (n <= 0) {
			return 0;
		}
		System.arraycopy(this.buffer, this.position, dest, offset, n);
		this.position += n;
		return n;
	}

	@Override
	public int readByte() {
		this.ensureOpen();
		if (this.position >= this.end) {
			return -1;
		}
		return this.buffer[this.position++] & 0xFF;
	}

	@Override
	public long seek(long offset, int origin) {
		this.ensureOpen();
		long target;
		switch (origin) {
		case 0:
			target = this.origin + offset;
			break;
		case 1:
			target = this.position + offset;
			break;
		case 2:
			target = this.end + offset;
			break;
		default:
			throw new IllegalArgumentException("origin");
		}
		if (target < this.origin) {
			throw new IllegalArgumentException("Attempted to seek before the beginning of the stream.");
		}
		this.position = (int) target;
		return this.position - this.origin;
	}

	@Override
	public void setLength(long value) {
		this.ensureOpen();
		if (value < 0 || value > Integer.MAX_VALUE - this.origin) {
			throw new IllegalArgumentException("value");
		}
		int newEnd = this.origin + (int) value;
		if (!this.ensureCapacity(newEnd) && newEnd > this.end) {
			Arrays.fill(this.buffer, this.end, newEnd, (byte) 0);
		}
		this.end = newEnd;
		if (this.position > newEnd) {
			this.position = newEnd;
		}
	}

	/**
	 * Empties the stream, keeping its array for reuse.
	 */
	public void drain() {
		this.setLength(0);
	}

	@Override
	public void write(byte[] src, int offset, int count) {
		this.ensureOpen();
		int newPos = this.position + count;
		if (newPos < 0) {
			throw new IllegalStateException("Stream too long.");
		}
		if (newPos > this.end) {
			boolean gap = this.position > this.end;
			if (!this.ensureCapacity(newPos) && gap) {
				Arrays.fill(this.buffer, this.end, this.position, (byte) 0);
			}
			this.end = newPos;
		}
		System.arraycopy(src, offset, this.buffer, this.position, count);
		this.position = newPos;
	}

	@Override
	public void writeByte(byte value) {
		this.ensureOpen();
		if (this.position >= this.end) {
			int newEnd = this.position + 1;
			boolean gap = this.position > this.end;
			if (!this.ensureCapacity(newEnd) && gap) {
				Arrays.fill(this.buffer, this.end, this.position, (byte) 0);
			}
			this.end = newEnd;
		}
		this.buffer[this.position++] = value;
	}

	/**
	 * Copies the whole stream, from position 0 to its length, into a new array.
	 */
	public byte[] toArray() {
		return Arrays.copyOfRange(this.buffer, this.origin, this.end);
	}

	public byte[] toByteArray() {
		return this.toArray();
	}

	public byte[] toBytes() {
		return this.toArray();
	}

	public byte[] getBytes() {
		return this.toArray();
	}

	/**
	 * Writes the whole stream, whatever its position, to another stream.
	 */
	public void writeTo(OutputSink target) {
		this.ensureOpen();
		target.write(this.buffer, this.origin, this.end - this.origin);
	}

	/**
	 * Grows the array, at least doubling it, so that it holds index value - 1. Returns whether it
	 * was replaced; a new array is already zeroed past the old end of the stream.
	 */
	private boolean ensureCapacity(int value) {
		if (value <= this.buffer.length) {
			return false;
		}
		if (!this.expandable) {
			throw new UnsupportedOperationException("Memory stream is not expandable.");
		}
		int newCapacity = Math.max(value, 256);
		if (newCapacity < this.buffer.length * 2) {
			newCapacity = this.buffer.length * 2;
		}
		if (newCapacity < 0) {
			newCapacity = Integer.MAX_VALUE;
		}
		byte[] grown = new byte[newCapacity];
		System.arraycopy(this.buffer, 0, grown, 0, this.end);
		this.buffer = grown;
		return true;
	}

	private void ensureOpen() {
		if (!this.isOpen) {
			throw new IllegalStateException("Cannot access a closed Stream.");
		}
	}
}
