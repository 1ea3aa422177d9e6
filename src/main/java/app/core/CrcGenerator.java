/*
 * Builds a 256-entry lookup table for a 32-bit CRC that reflects its input bits, together with the
 * starting register value. The constructor replaces every field default, so the initial values 16,
 * 4129 and 65535 have no effect, and the table is ready as soon as construction ends. reverseBits
 * is the only helper, used to mirror bytes and whole remainders.
 */
package app.core;

public final class CrcGenerator {
  public int width = 16;

  public long polynomial = 4129L;

  public int reflectIn = 0;

  public int reflectOut = 0;

  public int reflectRemainder = 1;

  public long mask = 65535L;

  public long initialRegister;

  public long initialValue = 0L;

  public long topBit;

  public long outputMask;

  public long[] table = new long[256];

  public CrcGenerator() {
    width = 32;
    reflectRemainder = 1;
    polynomial = 79764919L;
    mask = 4294967295L;
    initialValue = 4294967295L;
    reflectIn = 1;
    reflectOut = 1;
    outputMask = 4294967295L;
    // With width 32 this is 1L << 31 = 2147483648, the bit whose value decides whether the
    // polynomial is XORed in after a shift.
    topBit = 1L << (width - 1);
    long curByte, remainder;
    for (int n = 0; n < 256; n++) {
      curByte = n;
      if (reflectIn != 0) {
        // Input bytes are mirrored first, so entry n is computed from the bit-reversed byte; for
        // example n = 1 starts as 128.
        curByte = reverseBits(curByte, 8);
      }
      // The byte is moved into the top 8 of the 32 bits; bits pushed above bit 31 by later shifts
      // stay in the long but never affect the topBit test.
      remainder = curByte << (width - 8);
      for (int j = 0; j < 8; j++) {
        if ((remainder & topBit) != 0L) {
          remainder <<= 1;
          remainder ^= polynomial;
        } else {
          remainder <<= 1;
        }
      }
      if (reflectIn != 0) {
        // Mirroring the 32-bit remainder reads only bits 0 to 31, which drops the overflow bits
        // collected during the shifts.
        remainder = reverseBits(remainder, width);
      }
      // Entry 0 stays 0, because a zero byte never sets topBit and so the polynomial is never
      // applied.
      table[n] = remainder & outputMask;
    }
    if (reflectRemainder == 0) {
      remainder = mask;
      for (int n = 0; n < width; n++) {
        if ((remainder & topBit) != 0L) {
          remainder <<= 1;
          remainder ^= polynomial;
        } else {
          remainder <<= 1;
        }
      }
      initialRegister = remainder & outputMask;
    } else {
      // reflectRemainder is 1 after the constructor, so this branch runs and initialRegister ends
      // up equal to mask, 4294967295.
      remainder = mask;
      initialRegister = remainder;
      for (int n = 0; n < width; n++) {
        curByte = remainder & 1L;
        if (curByte != 0L) {
          remainder ^= polynomial;
        }
        remainder >>= 1;
        if (curByte != 0L) {
          remainder |= topBit;
        }
      }
    }
  }

  /**
   * Mirrors the lowest digits bits of value and ignores higher bits: maxPos walks down from bit
   * digits-1 while bitPos walks up from bit 0. For example, reverseBits(6, 3) reads 110 and
   * returns 3, and reverseBits(1, 8) returns 128.
   */
  public static long reverseBits(long value, int digits) {
    long revValue = 0L;
    long usevalue = value;
    int revDigits = digits;
    long bitPos = 1L;
    long maxPos = 1L << (revDigits - 1);
    while (maxPos != 0) {
      if ((usevalue & maxPos) != 0) {
        revValue = revValue | bitPos;
      }
      bitPos <<= 1;
      maxPos >>= 1;
    }
    return revValue;
  }
}
