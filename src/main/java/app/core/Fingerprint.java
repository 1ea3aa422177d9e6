package app.core;

public final class Fingerprint {

  public String label ;
  public int count ;
  public long offset;
  public long length;
  
  /**
   * Adds up the data as big-endian 32-bit words. A trailing partial word is
   * padded with zero bytes on its low end.
   */
  public static int sumWords(byte[] data) {
    // The sum is int arithmetic, so it wraps modulo 2^32. Example: bytes 01 02 03 04 05 give
    // 0x01020304 + 0x05000000 = 0x06020304.
    final int groups = data.length / 4;
    int sum = 0;

    int i = 0;
    for (int j = 0; j < groups; ++j) {
      int b0 = data[i++] & 0xFF;
      int b1 = data[i++] & 0xFF;
      int b2 = data[i++] & 0xFF;
      int b3 = data[i++] & 0xFF;

      sum += b0 << 24 | b1 << 16 | b2 << 8 | b3;
    }

    // One to three leftover bytes fill the high end of a final word. Empty input returns 0.
    int remainder = data.length % 4;
    int phr = 0;
    if (remainder >= 1) {
      phr |= (data[i++] & 0xFF) << 24;
    }

    if (remainder >= 2) {
      phr |= (data[i++] & 0xFF) << 16;
    }

    if (remainder == 3) {
      phr |= (data[i++] & 0xFF) << 8;
    }

    return sum + phr;
  }
}
