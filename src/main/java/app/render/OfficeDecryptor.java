/*
 * Decrypts a password-protected package: emit reads an encryption header and verifier from one
 * stream, derives a key from the password with deriveKey, checks the password by decrypting the
 * verifier and comparing its hash, then streams the decrypted package into the output. deriveKey,
 * runCipher and xorPad are static helpers, and one cipher instance serves both the verifier checks
 * and the package stream.
 */
package app.render;

import app.core.ArrayUtils;
import app.core.BlockEngine;
import app.core.BufferedCipher;
import app.core.CodePageEncoding;
import app.core.CounterStream;
import app.core.DataReader;
import app.core.DecryptingStream;
import app.core.DigestWrapper;
import app.core.KeyConverter;
import app.core.CipherKey;
import app.core.MathUtil;
import app.core.OutputSink;
import app.core.SecureRandomBytes;
import app.core.SourceStream;
import doc.util.Strings;

public final class OfficeDecryptor implements TextSink {
    public SecureRandomBytes lazyKey = new SecureRandomBytes(new CounterStream(KeyConverter.createHashAlgorithm(3)));

    /**
     * Hashes salt plus encoded password, rehashes 50000 times with a little-endian counter in
     * front, hashes once more with a zero counter behind, then builds two padded digests and keeps
     * the first keySize/8 bytes.
     */
    public static byte[] deriveKey(int keySize, DigestWrapper digest,
                                   String password, byte[] salt) {
        // A null password is treated as empty.
        String text = password == null ? "" : password;
        byte[] passwordBytes = CodePageEncoding.toByteArray(CodePageEncoding.getUnicodeEncoding().getCharset().encode(text));
        int saltedLength = salt.length + passwordBytes.length;
        byte[] saltedPassword = new byte[saltedLength];
        System.arraycopy(salt, 0, saltedPassword, 0, salt.length);
        System.arraycopy(passwordBytes, 0, saltedPassword, salt.length, passwordBytes.length);
        byte[] hash = Strings.computeDigest(digest, saltedPassword, saltedLength);
        int blockLength = hash.length + 4;
        byte[] block = new byte[blockLength];
        for (int iteration = 0; iteration < 50000; iteration++) {
            ArrayUtils.writeIntLe(iteration, block, 0);
            System.arraycopy(hash, 0, block, 4, hash.length);
            hash = Strings.computeDigest(digest, block, blockLength);
        }
        // The final round reuses block with the hash first and a zero counter after it, the
        // reverse of the loop's layout.
        System.arraycopy(hash, 0, block, 0, hash.length);
        ArrayUtils.writeIntLe(0, block, hash.length);
        byte[] finalHash = Strings.computeDigest(digest, block, blockLength);
        byte[] innerPad = xorPad(digest, (byte) 54, finalHash);
        byte[] outerPad = xorPad(digest, (byte) 92, finalHash);
        byte[] derived = new byte[innerPad.length + outerPad.length];
        System.arraycopy(innerPad, 0, derived, 0, innerPad.length);
        System.arraycopy(outerPad, 0, derived, innerPad.length, outerPad.length);
        // keySize is in bits, so 128 takes the first 16 bytes; a keySize/8 beyond the two digests'
        // total length makes arraycopy throw.
        int keyLength = keySize / 8;
        byte[] key = new byte[keyLength];
        System.arraycopy(derived, 0, key, 0, keyLength);
        return key;
    }

    /**
     * Passes input through the cipher and its finish step, returning only the bytes written; the
     * allotted size also counts bytes the cipher already buffers.
     */
    public static byte[] runCipher(BufferedCipher cipher, byte[] input, int length) {
        if (input == null) {
            throw new NullPointerException("input");
        }

        int outputSize = cipher.bufferOffset + length;
        byte[] output = new byte[0];

        // With nothing buffered and no input, the cipher is reset and an empty array returned.
        if (outputSize > 0) {
            output = new byte[outputSize];

            int written;
            if (length > 0) {
                written = cipher.process(input, 0, length, output);
            } else {
                written = 0;
            }

            try {
                written += cipher.finish(output, written);
            } catch (Exception e) {
                String msg = "ERROR: Please check that the underlying cipher is initialised. The input is block size aligned. Padding is correct.There is not insufficient space in out for the output. Message:"
                        + e.getMessage();
                System.out.println(msg);
            }

            if (written < outputSize) {
                byte[] trimmed = new byte[written];
                System.arraycopy(output, 0, trimmed, 0, written);
                output = trimmed;
            }
        } else {
            cipher.reset();
        }

        return output;
    }

    @Override
    public final void emit(OutputSink encryptionStream, OutputSink packageStream, OutputSink output, String password) throws FormatException {
        encryptionStream.seek(8L);

        DataReader r = new DataReader(encryptionStream);
        int headerSize = r.readInt();
        int flags = r.readInt();
        r.readInt();
        int algId = r.readInt();
        int algIdHash = r.readInt();
        int keySize = r.readInt();
        r.readInt();
        r.readInt();
        r.readInt();
        // After headerSize, eight ints (32 bytes) have been read, so the rest of the header is a
        // string that is read and discarded.
        WordStringCodec.readUnicode(r, headerSize - 32);

        int saltSize = r.readInt();
        if (saltSize != 16) {
            throw new IllegalStateException("Unexpected salt size.");
        }

        byte[] salt = r.readBytes(saltSize);
        byte[] encryptedVerifier = r.readBytes(16);

        int verifierHashSize = r.readInt();

        // The verifier hash is always read as 32 bytes, but only verifierHashSize of them are
        // compared.
        byte[] encryptedVerifierHash = r.readBytes(32);
        if (flags != 36) {
            throw new IllegalStateException("Unexpected encryption flags.");
        }
        if ((algId != 26126) && (algId != 26127) && (algId != 26128)) {
            throw new IllegalStateException("Unexpected encryption algorithm id.");
        }
        if (algIdHash != 32772) {
            throw new IllegalStateException("Unexpected encryption algorithm hash id.");
        }

        byte[] key = deriveKey(keySize, KeyConverter.createDigestWrapper(1), password, salt);

        // Engine size is the key length in bits, e.g. a 16-byte key gives 128.
        BlockEngine blockEngine = new BlockEngine(key.length << 3);
        BufferedCipher cipher = new BufferedCipher(blockEngine);
        cipher.init(false, new CipherKey(key));

        byte[] verifier = runCipher(cipher, encryptedVerifier, encryptedVerifier.length);

        // The password is accepted when the first verifierHashSize bytes of the decrypted hash
        // equal the hash of the decrypted verifier.
        if (!ArrayUtils.prefixEquals(runCipher(cipher, encryptedVerifierHash, encryptedVerifierHash.length),
                Strings.computeHash(1, verifier, verifier.length), verifierHashSize)) {
            throw new FormatException("The document password is incorrect.");
        }

        packageStream.seek(0L);
        output.seek(0L);

        r = new DataReader(packageStream);
        // The package stream starts with its plain size as a long; decryption reads from just
        // after it.
        long streamSize = r.readLong();
        // The length is set first to the size rounded up to 512, e.g. 1000 becomes 1024, and
        // to the exact size again after the data.
        output.setLength(MathUtil.ceilToMultiple(streamSize, 512));

        Strings.copy(new DecryptingStream(new SourceStream(packageStream), cipher), output);

        output.setLength(streamSize);
        // Both streams are rewound so callers read them from the start.
        packageStream.seek(0L);
        output.seek(0L);
    }

    /**
     * Fills 64 bytes with padByte, XORs data over the front bytes, and returns the digest of the
     * whole block.
     */
    public static byte[] xorPad(DigestWrapper digestAlgorithm, byte padByte, byte[] data)
    {
        byte[] block = new byte[64];
        for (int j = 0; j < 64; j++)
            block[j] = padByte;
        for (int k = 0; k < data.length; k++)
        {
            block[k] = (byte) (block[k] & 0xFF ^ data[k] & 0xFF);
        }
        return Strings.computeDigest(digestAlgorithm, block, 64);
    }
}
