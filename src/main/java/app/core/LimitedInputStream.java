package app.core;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads at most a given number of bytes from another stream, such as the contents of one
 * encoded object, and then reports the end.
 */
public final class LimitedInputStream extends FilterInputStream {
	public int remaining;

	public LimitedInputStream(InputStream in, int length) {
		super(in);
		this.remaining = length;
	}

	public final int getRemaining() {
		return this.remaining;
	}

	@Override
	public int read() throws IOException {
		if (this.remaining <= 0) {
			return -1;
		}
		int b = this.in.read();
		if (b >= 0) {
			this.remaining--;
		}
		return b;
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		if (this.remaining <= 0) {
			return -1;
		}
		int count = this.in.read(buffer, offset, Math.min(length, this.remaining));
		if (count > 0) {
			this.remaining -= count;
		}
		return count;
	}

	@Override
	public long skip(long count) throws IOException {
		long skipped = this.in.skip(Math.min(count, this.remaining));
		this.remaining -= (int) skipped;
		return skipped;
	}

	@Override
	public int available() throws IOException {
		return Math.min(this.in.available(), this.remaining);
	}
}
