/*
 * Decrypts a password-protected package. emit reads the encryption description from the info
 * stream, derives a key from the password with a salted, repeated hash, and checks the password
 * through the verifier fields. It then checks an HMAC over the encrypted stream and decrypts that
 * stream in segments of 4096 bytes into the output stream. The static helpers hash, pad and
 * truncate byte arrays, while deriveBlockKey and aesCrypt decrypt with keys built from the
 * password key. encryptionInfo, keyDigest, saltDigest, derivedKey and cipher are set by emit and
 * read by the instance helpers, so those helpers need emit to have set them first.
 */
package app.render;

import doc.util.Strings;
import app.core.AttributeSet2;
import app.core.ArrayUtils;
import app.core.CodePageEncoding;
import app.core.DigestWrapper;
import app.core.KeyConverter;
import app.core.MathUtil;
import app.core.OutputSink;
import app.core.DataReader;
import app.core.CfbBlockCipher;
import app.core.CbcBlockCipher;
import app.core.ByteChannel;
import app.core.HmacState;
import app.core.BufferedCipher;
import app.core.BlockEngine;
import app.core.CipherEngine;
import app.core.IvParams;
import app.core.CipherKey;
import app.core.Digestable;

public final class AgileDecryptor implements TextSink {
    /**
     * verifierValueBlock and verifierInputBlock are the blockId inputs to deriveBlockKey during
     * the password check. Which one decrypts which verifier field is decided in emit.
     */
    public static byte[] verifierValueBlock = {-2, -89, -46, 118, 59, 75, -98, 121};
    public static byte[] verifierInputBlock = {-41, -86, 15, 109, 48, 97, 52, 78};
    /**
     * A name's position in this list decides the number hashIndex returns, so reordering the list
     * changes which digest KeyConverter builds.
     */
    public static final AttributeSet2 HASH_ALGORITHMS = new AttributeSet2("SHA1", "SHA224", "SHA256", "SHA384", "SHA512", "MD2", "MD4", "MD5");
    /**
     * integrityKeyBlock feeds deriveBlockKey for the secret key. integrityValueBlock and
     * integrityHmacBlock are hashed with the top-level salt to form the IVs that decrypt the
     * stored HMAC key and the stored HMAC value.
     */
    public static byte[] integrityKeyBlock = {43, 12, 103, -113, -115, -104, -64, -9};
    public static byte[] integrityValueBlock = {95, -78, -83, 1, 12, -71, -31, -10};
    public static byte[] integrityHmacBlock = {-96, 103, 127, 2, -78, 44, -124, 51};
    /**
     * Set by emit. The helpers read the key info's block size from it.
     */
    public EncryptionInfoReader encryptionInfo;
    /**
     * Password key left after the spin loop. Every deriveBlockKey call hashes it together with a
     * blockId.
     */
    public byte[] derivedKey;
    /**
     * Digest named by the key info's hashAlgorithm. It is used for the password hash, the spin
     * loop and key derivation.
     */
    public DigestWrapper keyDigest;
    /**
     * Shared by every aesCrypt call, which re-initialises it for decryption each time.
     */
    public BufferedCipher cipher;
    /**
     * Digest named by the top-level hashAlgorithm. It is used to build IVs from the top-level
     * salt.
     */
    public DigestWrapper saltDigest;

    /**
     * Feeds the whole input to the wrapped digest in one pass and returns a new array of
     * getDigestSize bytes.
     */
    public static byte[] digest(DigestWrapper digestWrapper, byte[] input) {
        digestWrapper.digest.writeBytes(input, 0, input.length);
        byte[] result = new byte[digestWrapper.getDigestSize()];
        digestWrapper.digest.readInto(result, 0);
        return result;
    }

    /**
     * Returns the name's position in HASH_ALGORITHMS plus one, which is the code passed to
     * KeyConverter: "SHA1" gives 1, "SHA512" gives 5 and "MD5" gives 8. Any index outside 0..7
     * throws.
     */
    public static int hashIndex(String algName) {
        switch (HASH_ALGORITHMS.indexOf(algName)) {
            case 0: return 1;
            case 1: return 2;
            case 2: return 3;
            case 3: return 4;
            case 4: return 5;
            case 5: return 6;
            case 6: return 7;
            case 7: return 8;
            default: throw new IllegalStateException("Unsupported hash algorithm.");
        }
    }

    /**
     * Builds one buffer holding firstPart followed by secondPart, so the result is the hash of
     * their concatenation.
     */
    public static byte[] digestConcat(DigestWrapper digestWrapper, byte[] firstPart, byte[] secondPart) {
        byte[] combined = new byte[firstPart.length + secondPart.length];
        System.arraycopy(firstPart, 0, combined, 0, firstPart.length);
        System.arraycopy(secondPart, 0, combined, firstPart.length, secondPart.length);
        return digest(digestWrapper, combined);
    }

    /**
     * Returns the hash of firstPart followed by secondPart, cut or extended to length bytes with
     * paddingByte. emit pads with 54 for keys and segment IVs, and with 0 for the integrity IVs.
     */
    public static byte[] deriveTruncated(DigestWrapper digestWrapper, byte[] firstPart, byte[] secondPart, int length, byte paddingByte) {
        byte[] digest = digestConcat(digestWrapper, firstPart, secondPart);
        return padOrTruncate(digest, length, paddingByte);
    }

    /**
     * Copies the first min(length, data.length) bytes and fills the rest with paddingByte. Data
     * {1,2,3} with length 5 and pad 0 gives {1,2,3,0,0}; with length 2 it gives {1,2}.
     */
    public static byte[] padOrTruncate(byte[] data, int length, byte paddingByte) {
        byte[] result = new byte[length];
        for (int i = 0; i < length; ++i) {
            result[i] = (i < Math.min(length, data.length)) ? data[i] : paddingByte;
        }
        return result;
    }

    /**
     * Builds a key from the password key and blockId. Its size is the key info's blockSize divided
     * by 8, so 256 gives 32 bytes, padded with 54 if the hash is shorter. It then decrypts data
     * with that key, using the parameter named key as the IV.
     */
    public final byte[] deriveBlockKey(byte[] key, byte[] data, byte[] blockId) {
        byte[] derivedKey = deriveTruncated(this.keyDigest, this.derivedKey, blockId, this.encryptionInfo.encryptedKeyInfo.blockSize >> 3, (byte)54);
        return aesCrypt(derivedKey, key, data);
    }

    /**
     * Decrypts data with the given key and IV through the shared cipher; false in init selects
     * decryption. The output array is sized to data.length.
     */
    public final byte[] aesCrypt(byte[] key, byte[] iv, byte[] data) {
        CipherKey keyParam = new CipherKey(key);
        IvParams params = new IvParams(keyParam, iv);
        cipher.init(false, params);
        byte[] output = new byte[data.length];
        try {
            cipher.process(data, 0, data.length, output);
            cipher.finish(output, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return output;
    }

    @Override
    public final void emit(OutputSink infoStream, OutputSink encryptedStream, OutputSink decryptedStream, String password) throws FormatException, DocumentLoadException {
        // Skips the first eight bytes of the info stream before the reader parses the encryption
        // description.
        infoStream.setPosition(8L);
        this.encryptionInfo = new EncryptionInfoReader(new DataReader(infoStream));
        // Only AES is accepted, and this check runs before any key work.
        if (!"AES".equals(this.encryptionInfo.encryptedKeyInfo.cipherAlgorithm)) {
            throw new IllegalStateException("Unsupported cipher algorithm.");
        }
        // The two digests can differ: keyDigest follows the password key info, while saltDigest
        // follows the top-level key data.
        this.keyDigest = KeyConverter.createDigestWrapper(hashIndex(this.encryptionInfo.encryptedKeyInfo.hashAlgorithm));
        this.saltDigest = KeyConverter.createDigestWrapper(hashIndex(this.encryptionInfo.hashAlgorithm));
        EncryptionVerifier verifier = this.encryptionInfo.encryptedKeyInfo;
        byte[] salt = verifier.saltValue;
        int spinCount = verifier.spinCount;
        CodePageEncoding unicodeEncoding = CodePageEncoding.getUnicodeEncoding();
        // A null password is treated as empty rather than rejected.
        if (password == null) {
            password = "";
        }
        // The password is encoded with the Unicode code page before hashing. The first hash is
        // H(salt followed by password bytes).
        byte[] passwordBytes = CodePageEncoding.toByteArray(unicodeEncoding.getCharset().encode(password));
        byte[] hash = digestConcat(this.keyDigest, salt, passwordBytes);
        // Holds four bytes for the round counter in front of the hash; the same buffer is reused
        // every round.
        byte[] iterationBuffer = new byte[hash.length + 4];
        // Each round hashes the counter as 4 little-endian bytes followed by the previous hash.
        // Round 0 hashes 00 00 00 00 followed by H0, and round 1 hashes 01 00 00 00 followed by
        // H1. A spinCount of 0 keeps the first hash as the key.
        for (int i = 0; i < spinCount; ++i) {
            ArrayUtils.writeIntLe(i, iterationBuffer, 0);
            System.arraycopy(hash, 0, iterationBuffer, 4, hash.length);
            hash = digest(this.keyDigest, iterationBuffer);
        }
        this.derivedKey = hash;
        // The engine size in bits is the key info's saltSize times 8.
        BlockEngine blockCipher = new BlockEngine(this.encryptionInfo.encryptedKeyInfo.saltSize << 3);
        CipherEngine chainedCipher;
        // Only "ChainingModeCFB" selects CfbBlockCipher; every other chaining value uses CbcBlockCipher.
        if ("ChainingModeCFB".equals(this.encryptionInfo.encryptedKeyInfo.cipherChaining)) {
            Class<CipherEngine> cls = CipherEngine.class;
            CipherEngine cfb = new CfbBlockCipher(blockCipher, this.encryptionInfo.encryptedKeyInfo.saltSize << 3);
            chainedCipher = cls.isInstance(cfb) ? cfb : null;
        } else {
            chainedCipher = new CbcBlockCipher(blockCipher);
        }
        // The cipher is built once here, and each aesCrypt call re-initialises it.
        this.cipher = new BufferedCipher(chainedCipher);
        verifier = this.encryptionInfo.encryptedKeyInfo;
        byte[] verifierSalt = verifier.saltValue;
        int hashSize = verifier.hashSize;
        // Password check: the decrypted verifier hash value, cut or zero-padded to hashSize, must
        // equal the digest of the decrypted verifier hash input. A wrong password makes them
        // differ, and FormatException is thrown.
        byte[] decryptedVerifierHash = deriveBlockKey(verifierSalt, verifier.encryptedVerifierHashValue, verifierInputBlock);
        byte[] expectedVerifierHash = digest(this.keyDigest, deriveBlockKey(verifierSalt, this.encryptionInfo.encryptedKeyInfo.encryptedVerifierHashInput, verifierValueBlock));
        if (!ArrayUtils.arraysEqual(padOrTruncate(decryptedVerifierHash, hashSize, (byte)0), expectedVerifierHash)) {
            throw new FormatException("The document password is incorrect.");
        }
        byte[] verifierSalt2 = this.encryptionInfo.encryptedKeyInfo.saltValue;
        byte[] salt2 = this.encryptionInfo.saltValue;
        int hashSize2 = this.encryptionInfo.hashSize;
        int blockSize = this.encryptionInfo.blockSize;
        // Decrypts the stored key value into the secret key used for the integrity data. The same
        // derivation runs again before the package is decrypted.
        byte[] derivedKey = deriveBlockKey(verifierSalt2, this.encryptionInfo.encryptedKeyInfo.encryptedKeyValue, integrityKeyBlock);
        // IV for the HMAC key: the hash of the top-level salt and integrityValueBlock, zero-padded
        // or cut to blockSize.
        byte[] ivSeed = deriveTruncated(this.saltDigest, salt2, integrityValueBlock, blockSize, (byte)0);
        byte[] expectedHmacKey = aesCrypt(derivedKey, ivSeed, this.encryptionInfo.hmacKey);
        // The decrypted HMAC key is cut or zero-padded to the top-level hashSize before it keys
        // the HMAC.
        byte[] paddedHmacKey = padOrTruncate(expectedHmacKey, hashSize2, (byte)0);
        // HMAC over the encrypted package stream
        HmacState hmacCalculator = new HmacState(KeyConverter.createHashAlgorithm(hashIndex(this.encryptionInfo.hashAlgorithm)));
        byte[] mac = paddedHmacKey;
        byte[] macCopy = new byte[mac.length];
        System.arraycopy(mac, 0, macCopy, 0, mac.length);
        hmacCalculator.digest.flush();
        // Standard HMAC keying: a key longer than the digest block is replaced by its hash. Either
        // way the key is zero-filled to the block size; XOR with 0x36 then gives the inner pad and
        // XOR with 0x5C the outer pad.
        if (macCopy.length > hmacCalculator.blockSize) {
            hmacCalculator.digest.writeBytes(macCopy, 0, macCopy.length);
            hmacCalculator.digest.readInto(hmacCalculator.innerPad, 0);
            for (int i = hmacCalculator.digestSize; i < hmacCalculator.innerPad.length; ++i) {
                hmacCalculator.innerPad[i] = 0;
            }
        } else {
            System.arraycopy(macCopy, 0, hmacCalculator.innerPad, 0, macCopy.length);
            for (int i = macCopy.length; i < hmacCalculator.innerPad.length; ++i) {
                hmacCalculator.innerPad[i] = 0;
            }
        }
        // The outer pad is copied from the zero-filled key before the inner XOR runs, so it starts
        // from the plain key bytes.
        System.arraycopy(hmacCalculator.innerPad, 0, hmacCalculator.outerPad, 0, hmacCalculator.blockSize);
        for (int i = 0; i < hmacCalculator.blockSize; ++i) {
            hmacCalculator.innerPad[i] = (byte)(hmacCalculator.innerPad[i] ^ 0x36);
        }
        for (int i = 0; i < hmacCalculator.blockSize; ++i) {
            hmacCalculator.outerPad[i] = (byte)(hmacCalculator.outerPad[i] ^ 0x5C);
        }
        // When the digest can copy its state, the states after absorbing the outer pad and the
        // inner pad are saved. They can then be restored instead of hashing the pads again.
        if (hmacCalculator.digest instanceof Digestable) {
            hmacCalculator.outerPadState = ((Digestable)hmacCalculator.digest).copy();
            ((ByteChannel)hmacCalculator.outerPadState).writeBytes(hmacCalculator.outerPad, 0, hmacCalculator.blockSize);
        }
        hmacCalculator.digest.writeBytes(hmacCalculator.innerPad, 0, hmacCalculator.innerPad.length);
        if (hmacCalculator.digest instanceof Digestable) {
            hmacCalculator.innerPadState = ((Digestable)hmacCalculator.digest).copy();
        }
        // Reads the encrypted stream from its current position into memory, and that data is the
        // HMAC message. Reading moves the stream, which is why it is set back to 0 before
        // decryption.
        mac = Strings.readAllBytes(encryptedStream);
        byte[] hmacResult = new byte[hmacCalculator.digestSize];
        hmacCalculator.digest.writeBytes(mac, 0, mac.length);
        // The inner hash is written into outerPad after its first blockSize bytes, then hashed
        // following the outer pad to give the HMAC.
        hmacCalculator.digest.readInto(hmacCalculator.outerPad, hmacCalculator.blockSize);
        if (hmacCalculator.outerPadState != null) {
            ((Digestable)hmacCalculator.digest).restoreFrom(hmacCalculator.outerPadState);
            hmacCalculator.digest.writeBytes(hmacCalculator.outerPad, hmacCalculator.blockSize, hmacCalculator.digest.available());
        } else {
            hmacCalculator.digest.writeBytes(hmacCalculator.outerPad, 0, hmacCalculator.outerPad.length);
        }
        hmacCalculator.digest.readInto(hmacResult, 0);
        // Clears the inner hash out of outerPad and restores the inner-pad state, which leaves the
        // calculator keyed for another message.
        for (int i = hmacCalculator.blockSize; i < hmacCalculator.outerPad.length; ++i) {
            hmacCalculator.outerPad[i] = 0;
        }
        if (hmacCalculator.innerPadState != null) {
            ((Digestable)hmacCalculator.digest).restoreFrom(hmacCalculator.innerPadState);
        } else {
            hmacCalculator.digest.writeBytes(hmacCalculator.innerPad, 0, hmacCalculator.innerPad.length);
        }
        byte[] hmacInit = hmacResult;
        // IV for the stored HMAC value, built with integrityHmacBlock. The decrypted value, cut to
        // hashSize, must equal the computed HMAC or DocumentLoadException is thrown.
        byte[] hmacValueIv = deriveTruncated(this.saltDigest, salt2, integrityHmacBlock, blockSize, (byte)0);
        byte[] hmacFinal = padOrTruncate(aesCrypt(derivedKey, hmacValueIv, this.encryptionInfo.hmacValue), hashSize2, (byte)0);
        if (!ArrayUtils.arraysEqual(hmacInit, hmacFinal)) {
            throw new DocumentLoadException("The document integrity is failed.");
        }
        verifier = this.encryptionInfo.encryptedKeyInfo;
        // Decryption key, made by the same derivation as the integrity secret key.
        byte[] finalKey = deriveBlockKey(verifier.saltValue, verifier.encryptedKeyValue, integrityKeyBlock);
        encryptedStream.setPosition(0L);
        decryptedStream.setPosition(0L);
        DataReader reader = new DataReader(encryptedStream);
        // The first 8 bytes of the encrypted stream give the plaintext length, and the segment
        // loop starts after them.
        long totalLength = reader.readInt64();
        // The output is first sized with ceilToMultiple(totalLength, 512). After the loop it is
        // trimmed to totalLength, which drops bytes written past the plaintext end.
        decryptedStream.setLength(MathUtil.ceilToMultiple(totalLength, 512));
        byte[] finalBuffer = new byte[4096];
        int blockIndex = 0;
        // Reads segments of up to 4096 bytes. A stream of 8 plus 5000 bytes gives segment 0 of
        // 4096 bytes and segment 1 of 904.
        while (encryptedStream.getPosition() < encryptedStream.getLength()) {
            byte[] finalIv;
            int numBytes = Math.min((int)(encryptedStream.getLength() - encryptedStream.getPosition()), 4096);
            encryptedStream.read(finalBuffer, 0, numBytes);
            // Each segment's IV is the hash of the top-level salt and the index bytes, padded with
            // 54 or cut to blockSize, so every segment decrypts on its own.
            byte[] prefix = Strings.intToBytes(blockIndex);
            byte[] ivSeed2 = this.encryptionInfo.saltValue;
            byte[] encKey = finalKey;
            int blockSize2 = this.encryptionInfo.blockSize;
            finalIv = deriveTruncated(this.saltDigest, ivSeed2, prefix, blockSize2, (byte)54);
            // The whole 4096-byte buffer is decrypted, but only the numBytes read this round are
            // written.
            byte[] decryptedBlock = aesCrypt(encKey, finalIv, finalBuffer);
            decryptedStream.write(decryptedBlock, 0, numBytes);
            ++blockIndex;
        }
        // Trims the output to the plaintext length and rewinds it for the caller.
        decryptedStream.setLength(totalLength);
        decryptedStream.setPosition(0L);
    }
}
