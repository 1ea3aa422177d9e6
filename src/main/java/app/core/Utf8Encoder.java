package app.core;

import java.io.IOException;
import java.io.OutputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Map;

/**
 * Converts UTF-16 strings and code points into UTF-8 byte sequences,
 * optionally using the old behaviour selected by a system property. Surrogate
 * pairs are encoded as one code point; an unpaired surrogate is written as
 * '?'.
 */
public final class Utf8Encoder {

  /**
   * Encodes {@code input} and writes the byte sequence to {@code os}.
   *
   * @param input the UTF-16 sequence to encode; <b>must</b> not be {@code null}
   * @param os    the UTF-8 byte sequence to write to; <b>must</b> not be {@code
   * null}
   * @throws IOException if writing to {@code os} fails
   */
  public static void writeUtf8String(String input, OutputStream os)
    throws IOException {
    // codePointAt returns an unpaired surrogate as itself, and charCount then advances by one char
    // instead of two.
    for (int i = 0, strLen = input.length(); i < strLen; ) {
      int codePoint = input.codePointAt(i);
      i += Character.charCount(codePoint);

      if (!Character.isValidCodePoint(codePoint) ||
          // surrogates are only valid as an adjacent pair
          (codePoint >= 0xD800 && codePoint <= 0xDBFF) ||
          (codePoint >= 0xDC00 && codePoint <= 0xDFFF)) {

        os.write('?');
        continue;
      }

      // Legacy mode writes two '?' so the output keeps one byte per UTF-16 char of the pair.
      if (legacyUtf8 && codePoint >= 0x10000) {

        os.write('?');
        os.write('?');
        // one '?' for each char of the surrogate pair
        continue;
      }

      if (codePoint < 128) {
        // only one byte for ASCII
        os.write(codePoint);
      } else {
        int additionalBits;
        if (codePoint < 0x800) {
          // 2 byte
          additionalBits = 1;
        } else if (codePoint < 0x10000) {
          // 3 byte
          additionalBits = 2;

        } else if (codePoint < 0x200000) {
          // 4 byte
          additionalBits = 3;

        } else if (codePoint < 0x4000000) {
          // 5 byte
          additionalBits = 4;

        } else if (codePoint <= 0x7FFFFFFF) {
          // 6 byte: max UTF-8 value
          additionalBits = 5;
        } else {
          // not a UTF-8 value
          os.write('?');
          continue;
        }

        // Example: U+00E9 gives shift 6. The lead byte is (byte)(254 << 5) = 0xC0 ORed with 0xE9
        // >>> 6 = 3, giving 0xC3. The loop then writes 0xA9.
        int shift = 6 * additionalBits;
        // lead byte: length marker followed by the highest bits
        os.write((byte) (254 << 6 - additionalBits | codePoint >>> shift));

        // One continuation byte is written per additional 6-bit group, from the highest group
        // down.
        for (int j = additionalBits - 1; j >= 0; j--) {
          shift -= 6;
          // continuation byte 10xxxxxx
          os.write((byte) (codePoint >>> shift & 0x3F | 0x80));
        }
      }
    }
  }

  /**
   * Encodes a single code point as a byte sequence and writes the bytes to
   * {@code os}.
   *
   * @param cp a single code point; invalid code points and surrogates are
   *           written as '?'
   * @param os the UTF-8 byte sequence to write to; <b>must</b> not be {@code
   * null}
   * @throws IOException if writing to {@code os} fails
   */
  public static void writeCodePoint(int cp, OutputStream os)
    throws IOException {
    if (!Character.isValidCodePoint(cp) || (cp >= 0xD800 && cp <= 0xDBFF) ||
        (cp >= 0xDC00 && cp <= 0xDFFF)) {

      os.write('?');
      // surrogates are not single code points
      return;
    }
    // Same legacy rule as in writeUtf8String: two '?' per supplementary code point.
    if (legacyUtf8 && cp >= 0x10000) {
      os.write('?');
      os.write('?');
      // one '?' for each char of the surrogate pair
      return;
    }

    if (cp < 128) {
      // only one byte for ASCII
      os.write(cp);
      return;
    }
    int byteCount;
    if (cp < 0x800) {
      // 2 byte
      byteCount = 1;

    } else if (cp < 0x10000) {
      // 3 byte
      byteCount = 2;

    } else if (cp < 0x200000) {
      // 4 byte
      byteCount = 3;

    } else if (cp < 0x4000000) {
      // 5 byte
      byteCount = 4;

    } else if (cp <= 0x7FFFFFFF) {
      // 6 byte: max UTF-8 value
      byteCount = 5;
    } else {
      // not a UTF-8 value
      os.write('?');
      return;
    }

    // Same lead-byte and continuation scheme as writeUtf8String, written straight to os.
    int shift = 6 * byteCount;
    // lead byte: length marker followed by the highest bits
    os.write((byte) (254 << 6 - byteCount | cp >>> shift));

    for (int j = byteCount - 1; j >= 0; j--) {
      shift -= 6;
      // continuation byte 10xxxxxx
      os.write((byte) (cp >>> shift & 0x3F | 0x80));
    }
  }

  /**
   * Encodes {@code input} using the given {@code cache} and writes the byte
   * sequence to {@code os}.
   *
   * @param input the UTF-16 sequence to encode; <b>must</b> not be {@code null}
   * @param os    the UTF-8 byte sequence to write to; <b>must</b> not be {@code
   * null}
   * @param cache a cache of already encoded UTF-16 sequences; new encodings
   *              are added to it
   * @throws IOException if writing to {@code os} fails
   */
  public static void writeCachedUtf8(String input, OutputStream os,
                                     Map<String, byte[]> cache)
    throws IOException {
    // A cached array is written as is, and later calls get that same instance back.
    byte[] oneByteString = cache.get(input);
    if (oneByteString == null) {
      int strLen = input.length();

      // Until a multi-byte character appears, each char yields at most one byte. A legacy "??"
      // covers two chars, so strLen bytes suffice.
      byte[] strBytes = new byte[strLen];
      int pos = 0;
      boolean multiByte = false;
      for (int i = 0; i < strLen; ) {
        int codePoint = input.codePointAt(i);
        i += Character.charCount(codePoint);
        if (!Character.isValidCodePoint(codePoint) ||
            // surrogates are only valid as an adjacent pair
            (codePoint >= 0xD800 && codePoint <= 0xDBFF) ||
            (codePoint >= 0xDC00 && codePoint <= 0xDFFF)) {

          strBytes[pos++] = '?';
          continue;
        }

        if (legacyUtf8 && codePoint >= 0x10000) {

          strBytes[pos++] = '?';
          strBytes[pos++] = '?';
          // one '?' for each char of the surrogate pair
          continue;
        }

        if (codePoint < 128) {
          // only one byte for ASCII
          strBytes[pos++] = (byte) codePoint;
          continue;
        }

        if (!multiByte) {
          // at least one multi-byte character
          // => keep the contents written so far
          // => increase the array size for potential 6-byte chars
          multiByte = true;

          // Six bytes per char bounds every branch below, so pos cannot run past the end.
          byte[] reallocBytes = new byte[strLen * 6];

          System.arraycopy(strBytes, 0, reallocBytes, 0, pos);
          strBytes = reallocBytes;
        }

        int byteCount;
        if (codePoint < 0x800) {
          // 2 byte
          byteCount = 1;

        } else if (codePoint < 0x10000) {
          // 3 byte
          byteCount = 2;

        } else if (codePoint < 0x200000) {
          // 4 byte
          byteCount = 3;

        } else if (codePoint < 0x4000000) {
          // 5 byte
          byteCount = 4;

        } else if (codePoint <= 0x7FFFFFFF) {
          // 6 byte:  maximum UTF-8 value
          byteCount = 5;
        } else {
          // not a UTF-8 value
          strBytes[pos++] = '?';
          continue;
        }

        int shift = 6 * byteCount;
        // lead byte: length marker followed by the highest bits
        strBytes[pos++] = (byte) (254 << 6 - byteCount | codePoint >>> shift);

        for (int j = byteCount - 1; j >= 0; j--) {
          shift -= 6;
          // continuation byte 10xxxxxx
          strBytes[pos++] = (byte) (codePoint >>> shift & 0x3F | 0x80);
        }
      }
      if (multiByte) {
        // trim to the bytes actually written
        oneByteString = new byte[pos];
        System.arraycopy(strBytes, 0, oneByteString, 0, pos);
      } else {
        // ASCII only: the buffer holds exactly the encoded bytes
        oneByteString = strBytes;
      }
      // The cache must not be null. Empty input caches and writes a zero-length array.
      cache.put(input, oneByteString);
    }

    os.write(oneByteString);
  }

  /**
   * The property is read once at class initialization, so later changes have no effect. It is true
   * only when set to "true", ignoring case.
   */
  public static final boolean legacyUtf8 =
    AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
      @Override
      public Boolean run() {
        return Boolean.getBoolean(
          "org.apache.xml.security.c14n.oldUtf8");
      }
    });
}
