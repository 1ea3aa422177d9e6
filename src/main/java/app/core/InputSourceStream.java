package app.core;

import java.io.InputStream;

/**
 * Reads an OutputSink through java.io from where it stands. Closing this stream leaves the sink
 * open, so its owner can rewind and read it again.
 */
public final class InputSourceStream extends InputStream {
	public final OutputSink source;

	public InputSourceStream(OutputSink source) {
		this.source = source;
	}

	@Override
	public int read() {
		return this.source.readByte();
	}

	@Override
	public int read(byte[] buffer, int offset, int length) {
		if (length == 0) {
			return 0;
		}
		int count = this.source.read(buffer, offset, length);
		return count <= 0 ? -1 : count;
	}

	@Override
	public long skip(long count) {
		if (count <= 0) {
			return 0;
		}
		long start = this.source.getPosition();
		long target = Math.min(start + count, this.source.getLength());
		this.source.setPosition(target);
		return target - start;
	}

	@Override
	public int available() {
		long remaining = this.source.getLength() - this.source.getPosition();
		return (int) Math.max(0, Math.min(Integer.MAX_VALUE, remaining));
	}
}
