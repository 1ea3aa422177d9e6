/*
 * Collects input in a 4-byte buffer and passes each complete word to the subclass's processWord,
 * taking words from the buffer or straight from the caller's array. finish appends a 128 byte and
 * zero-fills up to a word boundary. It then calls processLength with the bit count taken before
 * padding, and after that finishBlock. reset clears the count and the buffer, and copyFrom copies
 * another digest's buffering state.
 */
package app.core;

/**
 * Base class for digests that consume their input in 4-byte words.
 */
public abstract class BlockDigest implements Digestable, ValueType {

	public final byte[] buffer = new byte[4];
	public int bufferOffset;
	public long byteCount;

	@Override
	public final int size() {
		return 64;
	}
	
	public BlockDigest() {
		bufferOffset = 0;
	}

	public BlockDigest(
		BlockDigest t) {
		copyFrom(t);
	}
	
	@Override
	public final void update(byte[] in, int inOff, int len) {
		len = Math.max(0, len);

		// fill the current word
		int i = 0;
		if (bufferOffset != 0) {
			while (i < len) {
				buffer[bufferOffset++] = in[i + inOff];
				i++;

				if (4 == bufferOffset) {
					processWord(buffer, 0);
					bufferOffset = 0;
					break;
				}
			}
		}

		// process whole words straight from the input
		int limit = ((len - i) & ~3) + i;
		// limit rounds the bytes that are left down to whole words. For example, len 11 with 2
		// bytes used to top up the buffer gives ((9 & ~3) + 2) = 10, so words start at 2 and 6,
		// and byte 10 is buffered.
		for (; i < limit; i += 4) {
			processWord(in, inOff + i);
		}

		// buffer the remaining bytes for the next word
		for (; i < len; i++) {
			buffer[bufferOffset++] = in[i + inOff];
		}
		byteCount += len;
	}

	@Override
	public final void update(byte in) {
		buffer[bufferOffset++] = in;

		if (bufferOffset == buffer.length) {
			processWord(buffer, 0);
			bufferOffset = 0;
		}

		byteCount++;
	}

	public final void finish() {
		// Taken before padding, because the pad bytes go through update and raise byteCount.
		long bitLength = (byteCount << 3);

		// add the pad bytes.
		update((byte) 128);
		while (bufferOffset != 0) {
			update((byte) 0);
		}

		processLength(bitLength);
		finishBlock();
	}

	public abstract void processWord(byte[] in, int inOff);

	public abstract void processLength(long bitLength);

	public abstract void finishBlock();

	public final void copyFrom(BlockDigest t) {
		System.arraycopy(t.buffer, 0, buffer, 0, t.buffer.length);
		bufferOffset = t.bufferOffset;
		byteCount = t.byteCount;
	}

	@Override
	public void reset() {
		byteCount = 0;
		bufferOffset = 0;
		for (int i = 0; i < buffer.length; ++i) {
			buffer[i] = 0;
		}
	}

}
