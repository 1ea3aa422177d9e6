/*
 * Keeps SHA-256's block processing unchanged, changing only the initial state, the name and the
 * output, which holds seven of the eight state words.
 */
package app.core;

/**
 * Streaming SHA-224: SHA-256 from its own initial values, with the first seven state words as a
 * 28-byte digest.
 */
public final class Sha224Digest extends Sha256Digest {
	/**
	 * The implicit super() calls reset(), which dispatches here, so the SHA-224 state is set
	 * before any input.
	 */
	public Sha224Digest() {
	}

	public Sha224Digest(Sha224Digest other) {
		super(other);
	}

	@Override
	public final void reset() {
		// super.reset() loads the SHA-256 values and clears the block, so the lines below must
		// follow it to overwrite them.
		super.reset();
		this.state[0] = 0xc1059ed8;
		this.state[1] = 0x367cd507;
		this.state[2] = 0x3070dd17;
		this.state[3] = 0xf70e5939;
		this.state[4] = 0xffc00b31;
		this.state[5] = 0x68581511;
		this.state[6] = 0x64f98fa7;
		this.state[7] = 0xbefa4fa4;
	}

	@Override
	public final String algorithmName() {
		return "SHA-224";
	}

	@Override
	public final int digestSize() {
		return 28;
	}

	@Override
	public final int finishDigest(byte[] out, int offset) {
		finish();
		for (int i = 0; i < 7; i++) {
			writeIntBigEndian(this.state[i], out, offset + 4 * i);
		}
		reset();
		return 28;
	}

	@Override
	public final Digestable copy() {
		return new Sha224Digest(this);
	}
}
