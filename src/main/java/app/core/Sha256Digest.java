package app.core;

/**
 * Streaming SHA-256 (FIPS 180-4): input is read as big-endian 32-bit words, 16 to a block, and the
 * eight state words are written out big-endian as a 32-byte digest.
 */
public class Sha256Digest extends BlockDigest {
	/**
	 * The first 32 bits of the fractional parts of the cube roots of the first 64 primes.
	 */
	public static final int[] K = {
		0x428a2f98, 0x71374491, 0xb5c0fbcf, 0xe9b5dba5, 0x3956c25b, 0x59f111f1, 0x923f82a4, 0xab1c5ed5,
		0xd807aa98, 0x12835b01, 0x243185be, 0x550c7dc3, 0x72be5d74, 0x80deb1fe, 0x9bdc06a7, 0xc19bf174,
		0xe49b69c1, 0xefbe4786, 0x0fc19dc6, 0x240ca1cc, 0x2de92c6f, 0x4a7484aa, 0x5cb0a9dc, 0x76f988da,
		0x983e5152, 0xa831c66d, 0xb00327c8, 0xbf597fc7, 0xc6e00bf3, 0xd5a79147, 0x06ca6351, 0x14292967,
		0x27b70a85, 0x2e1b2138, 0x4d2c6dfc, 0x53380d13, 0x650a7354, 0x766a0abb, 0x81c2c92e, 0x92722c85,
		0xa2bfe8a1, 0xa81a664b, 0xc24b8b70, 0xc76c51a3, 0xd192e819, 0xd6990624, 0xf40e3585, 0x106aa070,
		0x19a4c116, 0x1e376c08, 0x2748774c, 0x34b0bcb5, 0x391c0cb3, 0x4ed8aa4a, 0x5b9cca4f, 0x682e6ff3,
		0x748f82ee, 0x78a5636f, 0x84c87814, 0x8cc70208, 0x90befffa, 0xa4506ceb, 0xbef9a3f7, 0xc67178f2
	};

	public final int[] state = new int[8];
	public final int[] words = new int[64];
	public int wordCount;

	public Sha256Digest() {
		reset();
	}

	public Sha256Digest(Sha256Digest other) {
		super(other);
		copyState(other);
	}

	public final void copyState(Sha256Digest other) {
		copyFrom(other);
		System.arraycopy(other.state, 0, this.state, 0, this.state.length);
		System.arraycopy(other.words, 0, this.words, 0, this.words.length);
		this.wordCount = other.wordCount;
	}

	/**
	 * Writes the high byte first, so 0x01020304 becomes 01 02 03 04.
	 */
	public static void writeIntBigEndian(int value, byte[] out, int offset) {
		out[offset] = (byte) (value >>> 24);
		out[offset + 1] = (byte) (value >>> 16);
		out[offset + 2] = (byte) (value >>> 8);
		out[offset + 3] = (byte) value;
	}

	@Override
	public void reset() {
		super.reset();
		this.state[0] = 0x6a09e667;
		this.state[1] = 0xbb67ae85;
		this.state[2] = 0x3c6ef372;
		this.state[3] = 0xa54ff53a;
		this.state[4] = 0x510e527f;
		this.state[5] = 0x9b05688c;
		this.state[6] = 0x1f83d9ab;
		this.state[7] = 0x5be0cd19;
		clearBlock();
	}

	public final void clearBlock() {
		this.wordCount = 0;
		for (int i = 0; i < this.words.length; i++) {
			this.words[i] = 0;
		}
	}

	public String algorithmName() {
		return "SHA-256";
	}

	public int digestSize() {
		return 32;
	}

	/**
	 * Writes the digest of everything hashed so far to out and starts afresh; returns the bytes
	 * written.
	 */
	public int finishDigest(byte[] out, int offset) {
		finish();
		for (int i = 0; i < 8; i++) {
			writeIntBigEndian(this.state[i], out, offset + 4 * i);
		}
		reset();
		return 32;
	}

	@Override
	public Digestable copy() {
		return new Sha256Digest(this);
	}

	@Override
	public void restoreFrom(Digestable other) {
		copyState((Sha256Digest) other);
	}

	@Override
	public final void processWord(byte[] in, int offset) {
		this.words[this.wordCount++] = (in[offset] & 0xff) << 24 | (in[offset + 1] & 0xff) << 16
				| (in[offset + 2] & 0xff) << 8 | in[offset + 3] & 0xff;
		if (this.wordCount == 16) {
			finishBlock();
		}
	}

	/**
	 * Words 14 and 15 hold the bit length, high word first; with no room left in this block it is
	 * compressed first and the length goes into a fresh one.
	 */
	@Override
	public final void processLength(long bitLength) {
		if (this.wordCount > 14) {
			finishBlock();
		}
		this.words[14] = (int) (bitLength >>> 32);
		this.words[15] = (int) bitLength;
	}

	@Override
	public final void finishBlock() {
		int[] w = this.words;
		for (int t = 16; t < 64; t++) {
			int x = w[t - 2];
			int y = w[t - 15];
			int s1 = Integer.rotateRight(x, 17) ^ Integer.rotateRight(x, 19) ^ (x >>> 10);
			int s0 = Integer.rotateRight(y, 7) ^ Integer.rotateRight(y, 18) ^ (y >>> 3);
			w[t] = s1 + w[t - 7] + s0 + w[t - 16];
		}
		int a = this.state[0], b = this.state[1], c = this.state[2], d = this.state[3];
		int e = this.state[4], f = this.state[5], g = this.state[6], h = this.state[7];
		for (int t = 0; t < 64; t++) {
			int t1 = h + (Integer.rotateRight(e, 6) ^ Integer.rotateRight(e, 11) ^ Integer.rotateRight(e, 25))
					+ (e & f ^ ~e & g) + K[t] + w[t];
			int t2 = (Integer.rotateRight(a, 2) ^ Integer.rotateRight(a, 13) ^ Integer.rotateRight(a, 22))
					+ (a & b ^ a & c ^ b & c);
			h = g;
			g = f;
			f = e;
			e = d + t1;
			d = c;
			c = b;
			b = a;
			a = t1 + t2;
		}
		this.state[0] += a;
		this.state[1] += b;
		this.state[2] += c;
		this.state[3] += d;
		this.state[4] += e;
		this.state[5] += f;
		this.state[6] += g;
		this.state[7] += h;
		clearBlock();
	}
}
