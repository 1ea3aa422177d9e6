package app.core;

/**
 * The state of an HMAC over a digest: a is the digest, b its output size, c its block length, f
 * the key padded with the inner pad bytes and g the key padded with the outer ones followed by
 * room for the inner hash. d and e keep copies of the digest after the inner and outer pads,
 * when the digest can be copied, so that a new message need not hash the pads again.
 */
public final class i50 {
	public ByteChannel a;
	public int b;
	public int c;
	public Digestable d;
	public Digestable e;
	public byte[] f;
	public byte[] g;

	public i50(ByteChannel digest) {
		this.a = digest;
		this.b = digest.available();
		this.c = blockLength(digest.getName());
		this.f = new byte[this.c];
		this.g = new byte[this.c + this.b];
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
