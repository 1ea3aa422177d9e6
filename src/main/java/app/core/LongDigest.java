package app.core;

/**
 * Base of the SHA-2 digests on 64-bit words (SHA-384, SHA-512): it buffers the input in 8-byte
 * words, runs the 80 rounds on each 128-byte block and pads the message. h0 to h7 hold the hash
 * state, which each digest sets in reset() and writes out in finishDigest.
 */
public abstract class LongDigest implements Digestable, ValueType {
	/** The first 64 bits of the fractional parts of the cube roots of the first 80 primes. */
	public static final long[] K = {
			0x428a2f98d728ae22L, 0x7137449123ef65cdL, 0xb5c0fbcfec4d3b2fL, 0xe9b5dba58189dbbcL,
			0x3956c25bf348b538L, 0x59f111f1b605d019L, 0x923f82a4af194f9bL, 0xab1c5ed5da6d8118L,
			0xd807aa98a3030242L, 0x12835b0145706fbeL, 0x243185be4ee4b28cL, 0x550c7dc3d5ffb4e2L,
			0x72be5d74f27b896fL, 0x80deb1fe3b1696b1L, 0x9bdc06a725c71235L, 0xc19bf174cf692694L,
			0xe49b69c19ef14ad2L, 0xefbe4786384f25e3L, 0x0fc19dc68b8cd5b5L, 0x240ca1cc77ac9c65L,
			0x2de92c6f592b0275L, 0x4a7484aa6ea6e483L, 0x5cb0a9dcbd41fbd4L, 0x76f988da831153b5L,
			0x983e5152ee66dfabL, 0xa831c66d2db43210L, 0xb00327c898fb213fL, 0xbf597fc7beef0ee4L,
			0xc6e00bf33da88fc2L, 0xd5a79147930aa725L, 0x06ca6351e003826fL, 0x142929670a0e6e70L,
			0x27b70a8546d22ffcL, 0x2e1b21385c26c926L, 0x4d2c6dfc5ac42aedL, 0x53380d139d95b3dfL,
			0x650a73548baf63deL, 0x766a0abb3c77b2a8L, 0x81c2c92e47edaee6L, 0x92722c851482353bL,
			0xa2bfe8a14cf10364L, 0xa81a664bbc423001L, 0xc24b8b70d0f89791L, 0xc76c51a30654be30L,
			0xd192e819d6ef5218L, 0xd69906245565a910L, 0xf40e35855771202aL, 0x106aa07032bbd1b8L,
			0x19a4c116b8d2d0c8L, 0x1e376c085141ab53L, 0x2748774cdf8eeb99L, 0x34b0bcb5e19b48a8L,
			0x391c0cb3c5c95a63L, 0x4ed8aa4ae3418acbL, 0x5b9cca4f7763e373L, 0x682e6ff3d6b2b8a3L,
			0x748f82ee5defb2fcL, 0x78a5636f43172f60L, 0x84c87814a1f0ab72L, 0x8cc702081a6439ecL,
			0x90befffa23631e28L, 0xa4506cebde82bde9L, 0xbef9a3f7b2c67915L, 0xc67178f2e372532bL,
			0xca273eceea26619cL, 0xd186b8c721c0c207L, 0xeada7dd6cde0eb1eL, 0xf57d4f7fee6ed178L,
			0x06f067aa72176fbaL, 0x0a637dc5a2c898a6L, 0x113f9804bef90daeL, 0x1b710b35131c471bL,
			0x28db77f523047d84L, 0x32caab7b40c72493L, 0x3c9ebe0a15c9bebcL, 0x431d67c49c100d4cL,
			0x4cc5d4becb3e42b6L, 0x597f299cfc657e2aL, 0x5fcb6fab3ad6faecL, 0x6c44198c4a475817L
	};

	public final byte[] wordBuffer = new byte[8];
	public int wordOffset;
	/** The bytes hashed, as a 128-bit count: low and high words. */
	public long byteCountLow;
	public long byteCountHigh;
	public long h0, h1, h2, h3, h4, h5, h6, h7;
	public final long[] words = new long[80];
	public int wordCount;

	public LongDigest() {
		reset();
	}

	public LongDigest(LongDigest other) {
		copyState(other);
	}

	public abstract String algorithmName();

	public abstract int digestSize();

	/**
	 * Writes the digest at out[offset] and resets; returns the bytes written.
	 */
	public abstract int finishDigest(byte[] out, int offset);

	public final void copyState(LongDigest other) {
		System.arraycopy(other.wordBuffer, 0, this.wordBuffer, 0, other.wordBuffer.length);
		this.wordOffset = other.wordOffset;
		this.byteCountLow = other.byteCountLow;
		this.byteCountHigh = other.byteCountHigh;
		this.h0 = other.h0;
		this.h1 = other.h1;
		this.h2 = other.h2;
		this.h3 = other.h3;
		this.h4 = other.h4;
		this.h5 = other.h5;
		this.h6 = other.h6;
		this.h7 = other.h7;
		System.arraycopy(other.words, 0, this.words, 0, other.words.length);
		this.wordCount = other.wordCount;
	}

	/** The block length in bytes. */
	public final int size() {
		return 128;
	}

	public final void update(byte in) {
		this.wordBuffer[this.wordOffset++] = in;
		if (this.wordOffset == this.wordBuffer.length) {
			processWord(this.wordBuffer, 0);
			this.wordOffset = 0;
		}
		this.byteCountLow++;
	}

	public final void update(byte[] in, int offset, int length) {
		while (this.wordOffset != 0 && length > 0) {
			update(in[offset]);
			offset++;
			length--;
		}
		while (length >= this.wordBuffer.length) {
			processWord(in, offset);
			offset += this.wordBuffer.length;
			length -= this.wordBuffer.length;
			this.byteCountLow += this.wordBuffer.length;
		}
		while (length > 0) {
			update(in[offset]);
			offset++;
			length--;
		}
	}

	/**
	 * Pads the message with 0x80, zeros and its length in bits, and hashes the last block.
	 */
	public final void finish() {
		adjustByteCounts();
		long lowBitLength = this.byteCountLow << 3;
		long highBitLength = this.byteCountHigh;
		update((byte) 128);
		while (this.wordOffset != 0) {
			update((byte) 0);
		}
		processLength(lowBitLength, highBitLength);
		processBlock();
	}

	public void reset() {
		this.byteCountLow = 0;
		this.byteCountHigh = 0;
		this.wordOffset = 0;
		java.util.Arrays.fill(this.wordBuffer, (byte) 0);
		this.wordCount = 0;
		java.util.Arrays.fill(this.words, 0L);
	}

	public final void processWord(byte[] in, int offset) {
		long word = 0;
		for (int i = 0; i < 8; i++) {
			word = word << 8 | (in[offset + i] & 0xFF);
		}
		this.words[this.wordCount] = word;
		if (++this.wordCount == 16) {
			processBlock();
		}
	}

	/**
	 * Moves the overflow of the low count into the high one, so that no bit count is lost.
	 */
	public final void adjustByteCounts() {
		if (this.byteCountLow > 0x1fffffffffffffffL) {
			this.byteCountHigh += this.byteCountLow >>> 61;
			this.byteCountLow &= 0x1fffffffffffffffL;
		}
	}

	public final void processLength(long lowBitLength, long highBitLength) {
		if (this.wordCount > 14) {
			processBlock();
		}
		this.words[14] = highBitLength;
		this.words[15] = lowBitLength;
	}

	public final void processBlock() {
		adjustByteCounts();
		long[] w = this.words;
		for (int t = 16; t < 80; t++) {
			w[t] = sigma1(w[t - 2]) + w[t - 7] + sigma0(w[t - 15]) + w[t - 16];
		}
		long a = this.h0;
		long b = this.h1;
		long c = this.h2;
		long d = this.h3;
		long e = this.h4;
		long f = this.h5;
		long g = this.h6;
		long h = this.h7;
		for (int t = 0; t < 80; t++) {
			long t1 = h + sum1(e) + ((e & f) ^ (~e & g)) + K[t] + w[t];
			long t2 = sum0(a) + ((a & b) ^ (a & c) ^ (b & c));
			h = g;
			g = f;
			f = e;
			e = d + t1;
			d = c;
			c = b;
			b = a;
			a = t1 + t2;
		}
		this.h0 += a;
		this.h1 += b;
		this.h2 += c;
		this.h3 += d;
		this.h4 += e;
		this.h5 += f;
		this.h6 += g;
		this.h7 += h;
		this.wordCount = 0;
		java.util.Arrays.fill(w, 0, 16, 0L);
	}

	private static long sum0(long x) {
		return Long.rotateRight(x, 28) ^ Long.rotateRight(x, 34) ^ Long.rotateRight(x, 39);
	}

	private static long sum1(long x) {
		return Long.rotateRight(x, 14) ^ Long.rotateRight(x, 18) ^ Long.rotateRight(x, 41);
	}

	private static long sigma0(long x) {
		return Long.rotateRight(x, 1) ^ Long.rotateRight(x, 8) ^ (x >>> 7);
	}

	private static long sigma1(long x) {
		return Long.rotateRight(x, 19) ^ Long.rotateRight(x, 61) ^ (x >>> 6);
	}
}
