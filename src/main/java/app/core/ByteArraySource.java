package app.core;

/**
 * A font file held in memory.
 */
public final class ByteArraySource extends FontSource {
	public byte[] bytes;

	public ByteArraySource(byte[] bytes) {
		this.bytes = bytes;
	}

	@Override
	public final int getSize() {
		return this.bytes == null ? 0 : this.bytes.length;
	}

	@Override
	public final boolean exists() {
		return this.bytes != null;
	}

	/**
	 * A new stream over the bytes, which are not copied.
	 */
	@Override
	public final OutputSink openStream() {
		return new ByteBuffer2(this.bytes);
	}
}
