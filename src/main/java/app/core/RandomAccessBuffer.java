package app.core;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes to a file through a buffer: buffer holds bufferLength bytes that belong at bufferStart
 * in the file, and dirty tells that they have not reached the file yet. Whoever closes the file
 * writes those out first.
 */
public final class RandomAccessBuffer {
	public static final int BUFFER_SIZE = 8192;
	public static final int READ = 1;
	public static final int WRITE = 2;

	public final RandomAccessFile file;
	/**
	 * READ, with WRITE for mode "rw".
	 */
	public final int flags;
	public final byte[] buffer = new byte[BUFFER_SIZE];
	public long bufferStart;
	public int bufferLength;
	public boolean dirty;

	public RandomAccessBuffer(File file, String mode) throws FileNotFoundException {
		this.file = new RandomAccessFile(file, mode);
		this.flags = mode.indexOf('w') >= 0 ? READ | WRITE : READ;
	}

	/**
	 * Appends len bytes from offset to the buffer, writing the buffer to the file each time it
	 * fills.
	 */
	public final void write(byte[] data, int offset, int len) throws IOException {
		while (len > 0) {
			if (this.bufferLength == this.buffer.length) {
				flushBuffer();
			}
			int count = Math.min(len, this.buffer.length - this.bufferLength);
			System.arraycopy(data, offset, this.buffer, this.bufferLength, count);
			this.bufferLength += count;
			this.dirty = true;
			offset += count;
			len -= count;
		}
	}

	/**
	 * Writes the buffered bytes to the file; the buffer then starts after them.
	 */
	public final void flushBuffer() throws IOException {
		if (this.dirty) {
			this.file.seek(this.bufferStart);
			this.file.write(this.buffer, 0, this.bufferLength);
			this.dirty = false;
		}
		this.bufferStart += this.bufferLength;
		this.bufferLength = 0;
	}
}
