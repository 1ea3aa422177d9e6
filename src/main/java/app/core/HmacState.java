package app.core;

/**
 * The state of an HMAC over a digest: digestSize is its output size, blockSize its block length,
 * innerPad the key padded with the inner pad bytes and outerPad the key padded with the outer ones
 * followed by room for the inner hash. innerPadState and outerPadState keep copies of the digest
 * after the inner and outer pads, when the digest can be copied, so that a new message need not
 * hash the pads again.
 */
public final class HmacState {
	public ByteChannel digest;
	public int digestSize;
	public int blockSize;
	public Digestable innerPadState;
	public Digestable outerPadState;
	public byte[] innerPad;
	public byte[] outerPad;

	public HmacState(ByteChannel digest) {
		this.digest = digest;
		this.digestSize = digest.available();
		this.blockSize = blockLength(digest.getName());
		this.innerPad = new byte[this.blockSize];
		this.outerPad = new byte[this.blockSize + this.digestSize];
	}

	/**
	 * The bytes a digest takes in one block: 16 for MD2, 128 for the SHA-2 digests on 64-bit words
	 * and 64 for the others.
	 */
	public static int blockLength(String algorithm) {
		if ("MD2".equals(algorithm)) {
			return 16;
		}
		if ("SHA-384".equals(algorithm) || "SHA-512".equals(algorithm)) {
			return 128;
		}
		return 64;
	}
}
