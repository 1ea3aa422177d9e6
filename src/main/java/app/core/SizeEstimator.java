package app.core;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

/**
 * Size helpers for input streams and encoded integers.
 */
public final class SizeEstimator {

  /**
   * Maximum memory in bytes.
   */
  public static final long maxMemory = Runtime.getRuntime().maxMemory();

  /**
   * Returns the number of available bytes in the given input stream.
   *
   * @param is
   *          the source
   * @return number of available bytes
   */
  public static int availableBytes(InputStream is) {
    // Extended types
    if (is instanceof LimitedInputStream) {
      return ((LimitedInputStream)is).getRemaining();
    } else if (is instanceof Asn1InputStream) {
      return ((Asn1InputStream)is).limit;
    }
    // Standard types
    if (is instanceof ByteArrayInputStream) {
      return ((ByteArrayInputStream)is).available();
    } else if (is instanceof FileInputStream) {
      try {
        final FileChannel fc = ((FileInputStream)is).getChannel();
        // A null channel counts as unknown. This is the file's whole size, not what remains after
        // the current position.
        final long bytesAvailable = fc != null ? fc.size() : Integer.MAX_VALUE;
        if (bytesAvailable < Integer.MAX_VALUE) {
          return (int)bytesAvailable;
        }
      } catch (IOException ipe) {
        // ignore error, fall back below
      }
    }

    // unknown stream type: fall back to the maximum heap size
    if (maxMemory > Integer.MAX_VALUE) {
      // Clamp to int, e.g. an 8 GiB heap gives Integer.MAX_VALUE.
      return Integer.MAX_VALUE;
    }
    return (int)maxMemory;
  }

  /**
   * Returns the number of bytes a variable sized integer would take up.
   *
   * @param i
   *          signed integer value
   * @return number of bytes
   */
  public static int varIntSize(int i) {
    // Values below 31, negatives included, take 1 byte, and values below 128 take 2. Larger values
    // add one byte per 7 bits: 128 gives 3 and 16384 gives 4.
    if (i < 0b00011111) {
      return 1;
    }
    if (i < 0b10000000) {
      return 2;
    }

    int c = 4;
    final byte[] buf = new byte[5];

    do {
      i >>= 7;
      buf[--c] = (byte)(i & 0x7F | 0x80);
    } while (i > 127);

    return 5 - c + 1;
  }

  /**
   * Returns the number of bytes an unsigned integer would take up.
   *
   * @param i
   *          unsigned integer value
   * @return number of bytes
   */
  public static int unsignedIntSize(int i) {
    // Values up to 127, and all negatives, take 1 byte. Otherwise the result is one plus the count
    // of significant bytes: 200 gives 2 and 300 gives 3.
    if (i > 127) {
      int count = 1;
      int length = 1;

      while ((i >>>= 8) != 0) {
        length++;
      }

      for (int k = (length - 1) * 8; k >= 0; k -= 8) {
        count++;
      }

      return count;
    }

    return 1;
  }
}
