package app.core;

import java.math.BigInteger;
import java.util.HashMap;

/**
 * Checks an RSA signature made over a digest (PKCS #1 v1.5): the signature is opened with the
 * public key, and what it holds is the DER DigestInfo of algorithmId and the hash.
 */
public final class RsaDigestVerifier {
	/**
	 * The identifier of each digest, by the digest's algorithm name.
	 */
	public static final HashMap<String, ObjectIdentifier> DIGEST_OIDS = new HashMap<String, ObjectIdentifier>();

	static {
		DIGEST_OIDS.put("MD2", PkcsOidRegistry.md2);
		DIGEST_OIDS.put("MD4", PkcsOidRegistry.md4);
		DIGEST_OIDS.put("MD5", PkcsOidRegistry.md5);
		DIGEST_OIDS.put("SHA-1", ObjectIdentifiers.sha1Oid);
		DIGEST_OIDS.put("SHA-224", NistOids.sha224);
		DIGEST_OIDS.put("SHA-256", NistOids.sha256);
		DIGEST_OIDS.put("SHA-384", NistOids.sha384);
		DIGEST_OIDS.put("SHA-512", NistOids.sha512);
	}

	public final ByteChannel digest;
	public final TwoPartSequence algorithmId;
	public final Pkcs1Cipher cipher = new Pkcs1Cipher();
	public boolean forSigning;

	public RsaDigestVerifier(ByteChannel digest) {
		this.digest = digest;
		this.algorithmId = new TwoPartSequence(DIGEST_OIDS.get(digest.getName()), new Asn1InputStream.DerNull());
	}

	/**
	 * Signing takes the private key, verifying the public one; the digest starts afresh.
	 */
	public final void init(boolean forSigning, CipherParams params) {
		this.forSigning = forSigning;
		RsaKey key = (RsaKey) params;
		if (forSigning && !key.privateKey) {
			throw new IllegalArgumentException("signing requires private key");
		}
		if (!forSigning && key.privateKey) {
			throw new IllegalArgumentException("verification requires public key");
		}
		this.digest.flush();
		this.cipher.init(forSigning, key);
	}

	/**
	 * RSA with the PKCS #1 v1.5 block of type 1: a signature opened with the public key gives
	 * 01 FF .. FF 00 and then the data.
	 */
	public static final class Pkcs1Cipher {
		public final RsaEngine engine = new RsaEngine();

		public final void init(boolean forEncryption, RsaKey key) {
			this.engine.key = key;
			this.engine.outputPadded = !forEncryption;
		}

		/**
		 * The data inside the block that len bytes of input at offset open to; throws when the
		 * padding is not that of a signature.
		 */
		public final byte[] processBlock(byte[] input, int offset, int length) {
			if (length > this.engine.getInputBlockSize() + 1) {
				throw new IllegalArgumentException("input too large for RSA cipher.");
			}
			byte[] data = new byte[length];
			System.arraycopy(input, offset, data, 0, length);
			BigInteger value = new BigInteger(1, data);
			if (value.compareTo(this.engine.key.modulus) >= 0) {
				throw new IllegalArgumentException("input too large for RSA cipher.");
			}
			byte[] output = this.engine.processBlock(value).toByteArray();
			// The block is the output size with leading zeros, which toByteArray drops or adds.
			int size = this.engine.getOutputBlockSize();
			byte[] block = new byte[size];
			int copied = Math.min(output.length, size);
			System.arraycopy(output, output.length - copied, block, size - copied, copied);
			if (block[0] != 1) {
				throw new IllegalStateException("unknown block type");
			}
			int start = 1;
			while (start < block.length && block[start] != 0) {
				if (block[start] != (byte) 0xff) {
					throw new IllegalStateException("block padding incorrect");
				}
				start++;
			}
			start++;
			// At least eight bytes of padding, and a zero byte after them.
			if (start > block.length || start < 10) {
				throw new IllegalStateException("no data in block");
			}
			byte[] result = new byte[block.length - start];
			System.arraycopy(block, start, result, 0, result.length);
			return result;
		}
	}
}
