/*
 * Holds an iterationCount, several flags, a cache id paired with a presence flag, and a HashDigest
 * whose state deriveKey computes from iterationCount. deriveKey fills the digest at most once,
 * while it is empty. copy also duplicates the digest, and setCacheId keeps the id and its flag in
 * step.
 */
package app.render;

import app.core.CodePageEncoding;
import app.core.FormatUtils;
import doc.util.Strings;

public final class EncryptionSettings implements Cloneable {
   public int iterationCount;
   public boolean enforced;
   public int cacheId = -1;
   public boolean hasCacheId;
   public boolean external;
   public boolean writeOnly;
   public HashDigest cipherState = new HashDigest();

   // Fills in default sizes and seed, then derives the hash state from the stored value.
   public final void deriveKey() {
      // Runs only for a nonzero iterationCount and an empty digest, so a zero count leaves the
      // digest untouched and later calls do nothing once it is filled.
      if (this.iterationCount != 0 && this.cipherState.isEmpty()) {
         HashDigest digest = this.cipherState;
         int storedValue = this.iterationCount;
         if (digest == null) {
            throw null;
         } else {
            // Lengths of zero or less fall back to 4 and 50000; positive values already set on the
            // digest are kept.
            digest.bufferLength = digest.bufferLength > 0 ? digest.bufferLength : 4;
            digest.totalLength = digest.totalLength > 0 ? digest.totalLength : 50000;
            if (digest.buffer == null) {
               digest.buffer = HashDigest.seed;
            }

            // Block layout: the seed bytes go from offset 0 and the encoded text from offset 16. A
            // seed over 32 bytes, or text over 16 bytes, makes arraycopy throw
            // IndexOutOfBoundsException.
            byte[] block = new byte[32];
            System.arraycopy(digest.buffer, 0, block, 0, digest.buffer.length);
            String text = FormatUtils.formatPaddedInt8(Strings.toHashValue(storedValue));
            byte[] textBytes = CodePageEncoding.toByteArray(CodePageEncoding.getUnicodeEncoding().getCharset().encode(text));
            System.arraycopy(textBytes, 0, block, 16, textBytes.length);
            digest.state = HashDigest.iterateHash(digest.bufferLength, block, digest.totalLength);
         }
      }
   }

   public final EncryptionSettings copy() {
      EncryptionSettings result;
      try {
         result = (EncryptionSettings)this.clone();
      } catch (CloneNotSupportedException error) {
         throw new IllegalStateException(error);
      }

      // clone copies fields only, so the digest is copied here to keep the two settings from
      // sharing one hash state.
      result.cipherState = this.cipherState.copy();
      return result;
   }

   public final int getIterationCount() {
      return this.iterationCount;
   }

   public final boolean isEnforced() {
      return this.enforced;
   }

   public final int getCacheId() {
      // Gives -1 whenever the flag is clear, whatever cacheId holds; getRawCacheId returns the
      // field itself.
      return this.hasCacheId ? this.cacheId : -1;
   }

   public final boolean hasCacheIdFlag() {
      return this.hasCacheId;
   }

   public final int getRawCacheId() {
      return this.cacheId;
   }

   public final void setCacheId(int id) {
      this.cacheId = id;
      // -1 clears the flag and any other id sets it; for example, setCacheId(7) makes getCacheId
      // return 7, and setCacheId(-1) makes it return -1.
      this.hasCacheId = id != -1;
   }

   public final boolean isExternal() {
      return this.external;
   }
}
