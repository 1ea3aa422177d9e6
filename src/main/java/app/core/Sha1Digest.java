package app.core;

/**
 * Streaming SHA-1 (FIPS 180-4): input is read as big-endian 32-bit words, 16 to a block, and the
 * five state words are written out big-endian as a 20-byte digest.
 */
public final class Sha1Digest extends BlockDigest {
	public final int[] state = new int[5];
	public final int[] words = new int[80];
	public int wordCount;

	public Sha1Digest() {
		reset();
	}

	public Sha1Digest(Sha1Digest other) {
		super(other);
		copyState(other);
	}

	public final void copyState(Sha1Digest other) {
		copyFrom(other);
		System.arraycopy(other.state, 0, this.state, 0, this.state.length);
		System.arraycopy(other.words, 0, this.words, 0, this.words.length);
		this.wordCount = other.wordCount;
	}

	@Override
	public final void reset() {
		super.reset();
		this.state[0] = 0x67452301;
		this.state[1] = 0xefcdab89;
		this.state[2] = 0x98badcfe;
		this.state[3] = 0x10325476;
		this.state[4] = 0xc3d2e1f0;
		clearBlock();
	}

	public final void clearBlock() {
		this.wordCount = 0;
		for (int i = 0; i < this.words.length; i++) {
			this.words[i] = 0;
		}
	}

	public final String algorithmName() {
		return "SHA-1";
	}

	public final int digestSize() {
		return 20;
	}

	/**
	 * Writes the digest of everything hashed so far to out and starts afresh; returns the bytes
	 * written.
	 */
	public final int finishDigest(byte[] out, int offset) {
		finish();
		for (int i = 0; i < 5; i++) {
			Sha256Digest.writeIntBigEndian(this.state[i], out, offset + 4 * i);
		}
		reset();
		return 20;
	}

	@Override
	public final Digestable copy() {
		return new Sha1Digest(this);
	}

	@Override
	public final void restoreFrom(Digestable other) {
		copyState((Sha1Digest) other);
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
		for (int t = 16; t < 80; t++) {
			w[t] = Integer.rotateLeft(w[t - 3] ^ w[t - 8] ^ w[t - 14] ^ w[t - 16], 1);
		}
		int a = this.state[0], b = this.state[1], c = this.state[2], d = this.state[3], e = this.state[4];
		for (int t = 0; t < 80; t++) {
			int f;
			int k;
			if (t < 20) {
				f = b & c | ~b & d;
				k = 0x5a827999;
			} else if (t < 40) {
				f = b ^ c ^ d;
				k = 0x6ed9eba1;
			} else if (t < 60) {
				f = b & c | b & d | c & d;
				k = 0x8f1bbcdc;
			} else {
				f = b ^ c ^ d;
				k = 0xca62c1d6;
			}
			int temp = Integer.rotateLeft(a, 5) + f + e + k + w[t];
			e = d;
			d = c;
			c = Integer.rotateLeft(b, 30);
			b = a;
			a = temp;
		}
		this.state[0] += a;
		this.state[1] += b;
		this.state[2] += c;
		this.state[3] += d;
		this.state[4] += e;
		clearBlock();
	}
}
