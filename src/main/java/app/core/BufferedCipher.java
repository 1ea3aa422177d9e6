package app.core;

/**
 * Runs a block cipher over data of any length, block by block (electronic code book). Bytes
 * that do not yet fill a block wait in the buffer for the next call; finish requires the data to
 * have ended on a block boundary.
 */
public final class BufferedCipher {
	public final CipherEngine cipher;
	public final byte[] buffer;
	public int bufferOffset;
	public boolean forEncryption;

	public BufferedCipher(CipherEngine cipher) {
		this.cipher = cipher;
		this.buffer = new byte[cipher.getBlockSize()];
	}

	public void init(boolean forEncryption, CipherParams params) {
		this.forEncryption = forEncryption;
		this.reset();
		this.cipher.init(forEncryption, params);
	}

	/**
	 * Processes len bytes of input into output from its start; returns the bytes written, whole
	 * blocks only.
	 */
	public int process(byte[] input, int inOff, int len, byte[] output) {
		return this.process(input, inOff, len, output, 0);
	}

	public int process(byte[] input, int inOff, int len, byte[] output, int outOff) {
		if (len < 0) {
			throw new IllegalArgumentException("Can't have a negative input length!");
		}
		int blockSize = this.buffer.length;
		int full = (this.bufferOffset + len) / blockSize * blockSize;
		if (full > 0 && outOff + full > output.length) {
			throw new IllegalStateException("output buffer too short");
		}
		int written = 0;
		int gap = blockSize - this.bufferOffset;
		if (len > gap) {
			System.arraycopy(input, inOff, this.buffer, this.bufferOffset, gap);
			written += this.cipher.processBlock(this.buffer, 0, output, outOff);
			this.bufferOffset = 0;
			len -= gap;
			inOff += gap;
			while (len > blockSize) {
				written += this.cipher.processBlock(input, inOff, output, outOff + written);
				len -= blockSize;
				inOff += blockSize;
			}
		}
		System.arraycopy(input, inOff, this.buffer, this.bufferOffset, len);
		this.bufferOffset += len;
		if (this.bufferOffset == blockSize) {
			written += this.cipher.processBlock(this.buffer, 0, output, outOff + written);
			this.bufferOffset = 0;
		}
		return written;
	}

	/**
	 * Ends the data; throws when bytes short of a whole block are left. Returns the bytes written,
	 * which are none, and leaves the cipher ready for new data.
	 */
	public int finish(byte[] output, int outOff) {
		try {
			if (this.bufferOffset != 0) {
				throw new IllegalStateException("data not block size aligned");
			}
			return 0;
		} finally {
			this.reset();
		}
	}

	public void reset() {
		java.util.Arrays.fill(this.buffer, (byte) 0);
		this.bufferOffset = 0;
		this.cipher.reset();
	}
}
