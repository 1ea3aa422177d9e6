package app.render;

import app.core.CodePageEncoding;
import app.core.StringUtil;
import doc.util.Strings;

/**
 * Stores a password together with its hash.
 */
public class PasswordProtection implements Cloneable {

    public String password = "";
    /** The user who holds the write reservation (associated string 0x11 of a .doc file); "" when none. */
    public String userName = "";
    public boolean readOnlyRecommended;
    public HashDigest cipher = new HashDigest();

    /**
     * Returns the read-only recommended flag.
     */
    public boolean isEncrypted() {
        return readOnlyRecommended;
    }

    /**
     * Gets the password.
     */
    public final String getPassword() {
        return password;
    }

    /**
     * Sets the password and clears the stored hash.
     */
    public void setPassword(String pwd) {
        Strings.checkNotNull(pwd, "password");

        password = pwd;
        // Clears the hash so encrypt computes it again for the new password.
        cipher.state = null;
    }

    /**
     * Indicates whether a password or a password hash is present.
     */
    public boolean needsPassword() {
        return StringUtil.isNotNullOrEmpty(password) || !cipher.isEmpty();
    }

    /**
     * Computes the password hash when a password is set and no hash exists yet.
     */
    public final void encrypt() {
        // Hashes only when a password is set and no hash exists yet. A stale hash stays until
        // setPassword clears it.
        if (!StringUtil.isNotNullOrEmpty(password) || !cipher.isEmpty()) {
            return;
        }

        HashDigest digest = cipher;
        String password = this.password;

        if (digest == null) {
            throw null;
        }

        // Non-positive settings fall back to 4 and 50000 iterations before hashing.
        if (digest.bufferLength <= 0) {
            digest.bufferLength = 4;
        }

        if (digest.totalLength <= 0) {
            digest.totalLength = 50000;
        }

        if (digest.buffer == null) {
            digest.buffer = HashDigest.seed;
        }

        // The password is encoded with the Unicode encoding before it is salted.
        byte[] array = CodePageEncoding.toByteArray(CodePageEncoding.getUnicodeEncoding().getCharset().encode(password));
        // the salt occupies the first 16 bytes, the password bytes follow
        byte[] array2 = new byte[array.length + 16];
        System.arraycopy(digest.buffer, 0, array2, 0, digest.buffer.length);
        System.arraycopy(array, 0, array2, 16, array.length);

        digest.state = HashDigest.iterateHash(digest.bufferLength, array2, digest.totalLength);
    }
    public final PasswordProtection copy() {
        PasswordProtection ps;
        try {
            ps = (PasswordProtection) clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
        // clone() is shallow, so the digest is copied separately to keep the two objects from
        // sharing one hash.
        ps.cipher = this.cipher.copy();
        return ps;
    }
}
