package app.core;

import java.util.Arrays;

public final class Base64 {
  public static final char[] ALPHABET = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K',
      'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd',
      'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w',
      'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/'};

  /**
   * -1 marks characters outside the alphabet, which are skipped. '=' maps to 0, so it counts
   * toward length and adds zero bits.
   */
  public static final int[] DECODE_TABLE = new int[256];

  static {
    Arrays.fill(DECODE_TABLE, -1);
    for (int i = 0, iS = ALPHABET.length; i < iS; i++)
      DECODE_TABLE[ALPHABET[i]] = i;
    // pad char
    DECODE_TABLE['='] = 0;
  }

  public static final byte[] decode(String str) {
    byte dest[];
    int len = str != null ? str.length() : 0;

    if (len == 0) { // Shortcut, 0-length input.
      dest = new byte[0];
      return dest;
    }

    // Compute the number of invalid characters.
    int ignore = 0;
    for (int idx = 0; idx < len; ++idx) {
      // The table has 256 entries, so a char above 0xFF throws ArrayIndexOutOfBoundsException.
      if (DECODE_TABLE[str.charAt(idx)] < 0) {
        ignore++;
      }
    }

    // Make sure the length is valid...
    if (((len - ignore) % 4) != 0) {
      return null;
    }

    int validLen = (len - ignore);

    // Count the pad characters
    int padding = 0;
    // Walks back over characters decoding to 0 or below, counting only '='. Index 0 is never
    // examined.
    for (int idx = len - 1; idx > 0 && DECODE_TABLE[str.charAt(idx)] <= 0; --idx) {
      if (str.charAt(idx) == '=') {
        padding++;
      }
    }
    // For "TWE=", validLen is 4: 4·6/8 = 3, minus 1 padding, gives 2 bytes.
    int decLen = (validLen * 6) / 8 - padding;
    dest = new byte[decLen];

    int bits6 = 0;
    int firstChar_p = 0;
    for (int i = 0; i < decLen; bits6 = 0) {
      // Four successive valid input characters yield the next three
      // bytes of the out array
      for (int j = 0; j < 4; j++, firstChar_p++) {
        int value = DECODE_TABLE[str.charAt(firstChar_p)];
        if (value >= 0) {
          int shift = 18 - j * 6;
          bits6 |= (value << shift);
        } else {
          // A skipped character must not use a slot, so j steps back until four valid characters
          // are gathered.
          j = j - 1;
        }
      }

      dest[i++] = (byte) (bits6 >> 16);
      // Bytes beyond decLen belong to padding and are not written.
      if (i < decLen) {
        dest[i++] = (byte) (bits6 >> 8);
        if (i < decLen) {
          dest[i++] = (byte) (bits6);
        }
      }
    }
    return dest;
  }

  public static final String encode(byte binary[]) {
    return encodeRange(binary, 0, binary.length);
  }

  public static final String encodeRange(byte[] chunk, int start, int length) {
    char[] out = {};
    // The empty check uses the array length, not the requested length.
    if (chunk.length == 0) {
      return new String(out);
    }
    int lengthDiv3 = (length / 3) * 3;
    // Four characters per started group of three. For example, length 4 gives ((3)/3+1)·4 = 8.
    int lengthOut = ((length - 1) / 3 + 1) << 2; // *4
    out = new char[0 + lengthOut];
    int b = 0;
    int outcount = 0;
    for (int i = start; i < lengthDiv3 + start; i += 3) {
      b = ((chunk[i] & 0xff) << 16);
      b |= ((chunk[i + 1] & 0xff) << 8);
      b |= ((chunk[i + 2] & 0xff));
      out[outcount++] = ALPHABET[(b >>> 18) & 0x3f]; // 18 = 24 - 6
      out[outcount++] = ALPHABET[(b >>> 12) & 0x3f]; // 12 = 24 - (6 * 2)
      out[outcount++] = ALPHABET[(b >>> 6) & 0x3f]; // 6 = 24 - (6 * 3)
      out[outcount++] = ALPHABET[(b & 0x3f)]; // 0 = 24 - (6 * 4)
    }
    if (lengthDiv3 < length) {
      // Leftover bytes are aligned so that b >> 12 yields the first six bits. One byte 0xFF
      // encodes as "/w==".
      b = ((chunk[start + lengthDiv3] & 0xff) << 10);
      if ((length - lengthDiv3) == 2) {
        b |= ((chunk[start + length - 1] & 0xff) << 2);
      }
      out[lengthOut - 4] = ALPHABET[b >> 12];
      out[lengthOut - 3] = ALPHABET[(b >>> 6) & 0x3f];
      // Two leftover bytes need one '=', one leftover byte needs two.
      out[lengthOut - 2] = ((length - lengthDiv3) == 2) ? ALPHABET[b & 0x3f] : '=';
      out[lengthOut - 1] = '=';
    }
    return new String(out);
  }

}
