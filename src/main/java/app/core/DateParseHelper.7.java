package app.core;

import app.base.internal.util.Strings;
import java.util.ArrayList;

public final class DateParseHelper {
   public static void multiplyInto(long[] a, long[] b, long[] out) {
      // The product here is not reduced, and it is XORed into whatever out already holds.
      long[] tmp = new long[4];
      multiplyGF2Field4(a, b, tmp);
      addField(out, tmp, out);
   }

   public static ContainerNode2 buildFromLongs(long[][] chunks, boolean flag) {
      ContainerNode2 container = new ContainerNode2();

      // One child per chunk, in array order; an empty array yields an empty container.
      for(long[] chunk : chunks) {
         container.addChild(Bytes.encodeChunk(chunk, false, flag));
      }

      return container;
   }

   public static long scaleFixedPoint(long value) {
      // Each 32-bit half is read as a signed int in thousandths: a low half of 1500 gives 1.5f.
      float lo = (float)(int)value;
      float hi = (float)(int)(value >>> 32);
      return Strings.packPoint(lo / 1000.0F, hi / 1000.0F);
   }

   // Reads the digits after a decimal point; -1 when there are none.
   public static double parseFraction(ParseCursor pos) {
      double result = 0.0D;
      double scale = 0.1D;
      int count = 0;

      while(pos.hasMore()) {
         int ch = pos.current;
         if (!ParseCursor.isDigit((char)ch)) {
            break;
         }

         double digit = (double)(ch - 48);
         result += digit * scale;
         scale *= 0.1D;
         ++count;
      }

      return count > 0 ? result : -1.0D;
   }

   // Carry-less multiplication of two words, stored as two words at the offset.
   public static void gf2MulStore(long a, long b, long[] out, int offset) {
      long[] table = new long[8];
      table[1] = b;
      table[2] = b << 1;
      table[3] = table[2] ^ b;
      table[4] = b << 2;
      table[5] = table[4] ^ b;
      table[6] = table[3] << 1;
      table[7] = table[6] ^ b;
      long lo = table[(int)a & 7];
      long hi = 0L;

      int shift;
      // Shifts 48, 39, ..., 3 together with the low 3 bits read above cover bits 0 to 56 of a;
      // bits 57 to 63 of a are never read.
      for(shift = 48; shift > 0; shift -= 9) {
         long chunk = a >>> shift & 511L;
         // Each 9-bit chunk is looked up 3 bits at a time, so the table only needs b times every
         // 3-bit value.
         long it = table[(int)chunk >>> 0 & 7] ^ table[(int)chunk >>> 3 & 7] << 3 ^ table[(int)chunk >>> 6 & 7] << 6;
         lo ^= it << shift;
         // Java masks shift counts to 6 bits, so -shift acts as 64 - shift: for shift 48 this
         // keeps the 16 bits that spill past bit 63.
         hi ^= it >>> -shift;
      }

      // The product is stored in 57-bit limbs: the low limb keeps 57 bits and the rest is shifted
      // into the next word.
      out[offset] = lo & 0x1ffffffffffffffL;
      out[offset + 1] = ((a & 0x100804020100800L & b << 7 >> 63) >>> 8 ^ hi) << 7 ^ lo >>> 57;
   }

   public static int toEmu(double points) {
      // 12700 EMU per point, so 1pt gives 12700.
      return MathUtil.toInt(points * 12700.0D);
   }

   public static int pixelsFromPointsCeil(double px, double points) {
      // For example, 96 and 12pt give 16. The result is at least 1, so tiny, zero or negative
      // sizes still give 1.
      int result = (int)Math.ceil(px / 72.0D * points);
      return Math.max(result, 1);
   }

   public static long packFixedPoint(long value) {
      float lo = (float)(int)value;
      float hi = (float)(int)(value >> 32);
      return packFloats(lo / 1000.0F, hi / 1000.0F);
   }

   public static void writePrintTicketHeader(MarkupWriter writer) {
      writer.writeYesElement("psf:PrintTicket");
      writer.writeOptionalAttribute("version", "1");
      // These declare the psf, xsi, xsd, ns0000 and psk prefixes that later names and values in
      // the ticket rely on.
      writer.writeOptionalAttribute("xmlns:psf", "http://schemas.microsoft.com/windows/2003/08/printing/printschemaframework");
      writer.writeOptionalAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
      writer.writeOptionalAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
      writer.writeOptionalAttribute("xmlns:ns0000", "http://schemas.microsoft.com/windows/2006/06/printing/printschemakeywords/microsoftxpsdocumentwriter");
      writer.writeOptionalAttribute("xmlns:psk", "http://schemas.microsoft.com/windows/2003/08/printing/printschemakeywords");
   }

   public static int pointsToTwips(double points) {
      // 20 twips per point, so 12pt gives 240.
      return MathUtil.toInt(points * 20.0D);
   }

   // Reduces a 13-word product to a 409-bit field element of 7 words.
   public static void gf2ReduceWide13(long[] in, long[] out) {
      long x0 = in[0];
      long x1 = in[1];
      long x2 = in[2];
      long x3 = in[3];
      long x4 = in[4];
      long x5 = in[5];
      long x6 = in[6];
      long x7 = in[7];
      long x12 = in[12];
      long t7 = x7 ^ x12 >>> 2;
      long x11 = in[11];
      long t6 = x6 ^ (x12 >>> 25 ^ x12 << 62) ^ x11 >>> 2;
      long x10 = in[10];
      long x9 = in[9];
      long x8 = in[8];
      long carry = t6 >>> 25;
      out[0] = x0 ^ t7 << 39 ^ carry;
      out[1] = carry << 23 ^ (x1 ^ x8 << 39 ^ (t7 >>> 25 ^ t7 << 62));
      out[2] = x2 ^ x9 << 39 ^ (x8 >>> 25 ^ x8 << 62) ^ t7 >>> 2;
      out[3] = x3 ^ x10 << 39 ^ (x9 >>> 25 ^ x9 << 62) ^ x8 >>> 2;
      out[4] = x4 ^ x11 << 39 ^ (x10 >>> 25 ^ x10 << 62) ^ x9 >>> 2;
      out[5] = x5 ^ x12 << 39 ^ (x11 >>> 25 ^ x11 << 62) ^ x10 >>> 2;
      // 409 = 6 * 64 + 25, so only 25 bits of the top word are kept.
      out[6] = t6 & 0x1ffffffL;
   }

   public static int toHalfPoints(double points) {
      // Rounds to the nearest half point, so 10.3pt gives 21.
      return (int)Math.round(points * 2.0D);
   }

   public static void gf2MulReduce13(long[] a, long[] b, long[] out) {
      long[] tmp = new long[14];
      multiplyField(a, b, tmp);
      gf2ReduceWide13(tmp, out);
   }

   public static int mmToTwips(double millimeters) {
      // 1440 / 25.4 twips per millimetre, so 10mm gives about 567.
      return MathUtil.toInt(millimeters * 56.69291338582678D);
   }

   public static boolean isDistanceLessThan(long a, long b, float threshold) {
      return distance(a, b) < threshold;
   }

   public static int pointsToMicrometers(double sizePt) {
      // The divisor is points per micrometre (72 / 25400), so 1pt gives about 353.
      return MathUtil.toInt(sizePt / 0.0028346457984298468D);
   }

   // Reduces an 8-word product to a 239-bit field element of 4 words.
   public static void gf2ReduceWide8(long[] in, long[] out) {
      long x0 = in[0];
      long x1 = in[1];
      long x2 = in[2];
      long x3 = in[3];
      long x4 = in[4];
      long x5 = in[5];
      long x6 = in[6];
      long x7 = in[7];
      long t6 = x6 ^ x7 >>> 17;
      long t5 = x5 ^ x7 << 47 ^ t6 >>> 17;
      long t4 = x4 ^ x7 >>> 47 ^ t6 << 47 ^ t5 >>> 17;
      long t3 = x3 ^ x7 << 17 ^ t6 >>> 47 ^ t5 << 47 ^ t4 >>> 17;
      long carry = t3 >>> 47;
      out[0] = x0 ^ t4 << 17 ^ carry;
      out[1] = x1 ^ t5 << 17 ^ t4 >>> 47;
      out[2] = carry << 30 ^ (x2 ^ t6 << 17 ^ t5 >>> 47 ^ t4 << 47);
      // 239 = 3 * 64 + 47, so the top word keeps 47 bits.
      out[3] = 0x7fffffffffffL & t3;
   }

   public static void gf2MulReduce8(long[] a, long[] b, long[] out) {
      long[] tmp = new long[8];
      multiplyGF2Field1(a, b, tmp);
      gf2ReduceWide8(tmp, out);
   }

   // Reduces an 8-word product to a 233-bit field element of 4 words.
   public static void gf2ReduceWideAlt8(long[] in, long[] out) {
      long x0 = in[0];
      long x1 = in[1];
      long x2 = in[2];
      long x3 = in[3];
      long x4 = in[4];
      long x5 = in[5];
      long x6 = in[6];
      long x7 = in[7];
      long t5 = x5 ^ x7 >>> 31;
      long t4 = x4 ^ (x7 >>> 41 ^ x7 << 33) ^ x6 >>> 31;
      long t3 = x3 ^ x7 << 23 ^ (x6 >>> 41 ^ x6 << 33) ^ t5 >>> 31;
      long carry = t3 >>> 41;
      out[0] = x0 ^ t4 << 23 ^ carry;
      out[1] = carry << 10 ^ (x1 ^ t5 << 23 ^ (t4 >>> 41 ^ t4 << 33));
      out[2] = x2 ^ x6 << 23 ^ (t5 >>> 41 ^ t5 << 33) ^ t4 >>> 31;
      // 233 = 3 * 64 + 41, so the top word keeps 41 bits.
      out[3] = 0x1ffffffffffL & t3;
   }

   public static void gf2SquareNTimes13(long[] in, int times, long[] out) {
      long[] tmp = new long[13];
      expandField7(in, tmp);

      // The body runs once even when times is zero or negative; each later pass reads the previous
      // output back in.
      do {
         gf2ReduceWide13(tmp, out);
         --times;
         if (times <= 0) {
            return;
         }

         expandField7(out, tmp);
      } while(true);
   }

   public static long addFloatPair(long a, long b) {
      float lo = Float.intBitsToFloat((int)a) + Float.intBitsToFloat((int)b);
      float hi = highFloat(a);
      return packFloats(lo, Strings.unpackHigh(b) + hi);
   }

   public static void gf2MulReduceAlt8(long[] a, long[] b, long[] out) {
      long[] tmp = new long[8];
      multiplyGF2Field2(a, b, tmp);
      gf2ReduceWideAlt8(tmp, out);
   }

   public static boolean isSamePair(long a, long b) {
      return a == b;
   }

   // Reduces a 7-word product to a 193-bit field element of 4 words.
   public static void gf2ReduceWide7(long[] in, long[] out) {
      long x0 = in[0];
      long x1 = in[1];
      long x2 = in[2];
      long x3 = in[3];
      long x4 = in[4];
      long x5 = in[5];
      long x6 = in[6];
      long t4 = x4 ^ x6 >>> 50;
      long t3 = x3 ^ (x6 >>> 1 ^ x6 << 14) ^ x5 >>> 50;
      long carry = t3 >>> 1;
      out[0] = x0 ^ t4 << 63 ^ carry ^ carry << 15;
      out[1] = carry >>> 49 ^ (x1 ^ x5 << 63 ^ (t4 >>> 1 ^ t4 << 14));
      out[2] = x2 ^ x6 << 63 ^ (x5 >>> 1 ^ x5 << 14) ^ t4 >>> 50;
      // 193 = 3 * 64 + 1, so only bit 0 of the top word survives.
      out[3] = 1L & t3;
   }

   public static ContainerNode2 fromLongs(long[] values) {
      ContainerNode2 container = new ContainerNode2();
      container.addChild(Bytes.encode(values));
      return container;
   }

   public static void gf2MulReduce7(long[] a, long[] b, long[] out) {
      // Only in[0] to in[6] are read by the reduction; the eighth word is just scratch space.
      long[] tmp = new long[8];
      multiplyGF2Field3(a, b, tmp);
      gf2ReduceWide7(tmp, out);
   }

   public static boolean applyDefaults(FieldState state, int fallbackFlags) {
      // -1 marks a missing field. With no date at all, today's date is used unless fallback bit 8
      // is set, which gives 1-1-1 instead. A year alone becomes January 1 of that year, and any
      // other gap takes the current year or 1.
      if (state.year == -1 || state.month == -1 || state.day == -1) {
         DateTimeValue reference = DateTimeValue.now();
         if (state.month == -1 && state.day == -1) {
            if (state.year == -1) {
               if ((fallbackFlags & 8) == 0) {
                  state.year = reference.getYear();
                  state.month = reference.getMonth();
                  state.day = reference.getDay();
               } else {
                  state.year = 1;
                  state.month = 1;
                  state.day = 1;
               }
            } else {
               state.month = 1;
               state.day = 1;
            }
         } else {
            if (state.year == -1) {
               state.year = reference.getYear();
            }

            if (state.month == -1) {
               state.month = 1;
            }

            if (state.day == -1) {
               state.day = 1;
            }
         }
      }

      // Missing time parts default to zero; this method always returns true.
      if (state.hour == -1) {
         state.hour = 0;
      }

      if (state.minute == -1) {
         state.minute = 0;
      }

      if (state.second == -1) {
         state.second = 0;
      }

      if (state.fraction == -1) {
         state.fraction = 0;
      }

      return true;
   }

   public static long packFloats(float lo, float hi) {
      // Masking stops a negative low float, whose raw bits sign-extend, from overwriting the high
      // 32 bits.
      long lower = (long)Float.floatToRawIntBits(lo) & 4294967295L;
      long upper = (long)Float.floatToRawIntBits(hi);
      return upper << 32 | lower;
   }

   // Reduces a 4-word product to a 113-bit field element of 2 words.
   public static void gf2ReduceWide4(long[] in, long[] out) {
      long x0 = in[0];
      long x1 = in[1];
      long x2 = in[2];
      long x3 = in[3];
      long t2 = x2 ^ (x3 >>> 40 ^ x3 >>> 49);
      long t1 = x1 ^ (x3 << 15 ^ x3 << 24) ^ (t2 >>> 40 ^ t2 >>> 49);
      long carry = t1 >>> 49;
      out[0] = x0 ^ (t2 << 15 ^ t2 << 24) ^ carry ^ carry << 9;
      // 113 = 64 + 49, so the second word keeps 49 bits.
      out[1] = 0x1ffffffffffffL & t1;
   }

   public static void gf2MulReduce4(long[] a, long[] b, long[] out) {
      long[] tmp = new long[4];
      multiplyGF2Field4(a, b, tmp);
      gf2ReduceWide4(tmp, out);
   }

   public static boolean applyIndexed(FieldState s, FormatSpec spec, LocaleDateFormats fmt) {
      int[] values = spec.numbers;
      int idx0 = values[0];
      int idx1 = values[1];

      int order = detectFieldOrder(fmt);
      // An order of -1 or any unknown order leaves s unchanged.
      if (order == -1) {
         return false;
      } else if (order == 1) {
         // Orders 1 and 2 map the same way: the second number is the year and the first is the
         // day. The month always comes from spec.month.
         s.setDate(expandYearIfShort(idx1), spec.month, idx0);
         return true;
      } else if (order == 0) {
         s.setDate(expandYearIfShort(idx0), spec.month, idx1);
         return true;
      } else if (order == 2) {
         s.setDate(expandYearIfShort(idx1), spec.month, idx0);
         return true;
      } else {
         return false;
      }
   }

   // Splits 7 words into 59-bit limbs.
   public static void gf2ReduceLimbs7x59(long[] in, long[] out) {
      out[0] = in[0] & 0x7ffffffffffffffL;
      out[1] = (in[0] >>> 59 ^ in[1] << 5) & 0x7ffffffffffffffL;
      out[2] = (in[1] >>> 54 ^ in[2] << 10) & 0x7ffffffffffffffL;
      out[3] = (in[2] >>> 49 ^ in[3] << 15) & 0x7ffffffffffffffL;
      out[4] = (in[3] >>> 44 ^ in[4] << 20) & 0x7ffffffffffffffL;
      out[5] = (in[4] >>> 39 ^ in[5] << 25) & 0x7ffffffffffffffL;
      // The last limb is not masked and keeps every remaining high bit: 6 * 59 = 354 bits go to
      // the lower limbs.
      out[6] = in[5] >>> 34 ^ in[6] << 30;
   }

   public static int detectMonthDayOrder(String pattern) {
      int count = 0;
      int mPos = -1;
      int dPos = -1;
      boolean inQuote = false;

      for(int i = 0; i < pattern.length() && count < 2; ++i) {
         char ch = pattern.charAt(i);
         // Either quote character toggles the state, so a span opened with ' can be closed by ".
         if (ch == '"' || ch == '\'') {
            inQuote = !inQuote;
         }

         if (!inQuote) {
            if (ch == 'M') {
               mPos = count;
               ++count;

               while(i + 1 < pattern.length() && pattern.charAt(i + 1) == 'M') {
                  ++i;
               }
            } else if (ch == 'd') {
               // Only d or dd count as the day; longer runs such as ddd are skipped without taking
               // a position.
               int len = 1;

               while(i + 1 < pattern.length() && pattern.charAt(i + 1) == 'd') {
                  ++len;
                  ++i;
               }

               if (len <= 2) {
                  dPos = count;
                  ++count;
               }
            }
         }
      }

      // 6 means month before day, 7 means day before month, and -1 means neither order was found
      // in the first two fields.
      if (mPos == 0 && dPos == 1) {
         return 6;
      } else {
         return dPos == 0 && mPos == 1 ? 7 : -1;
      }
   }

   public static boolean parseSign(ParseCursor pos) {
      // Every character up to and including the first sign is consumed; anything else before it is
      // skipped.
      while(pos.hasMore()) {
         char ch = (char)pos.next();
         if (ch == '+') {
            return true;
         }

         if (ch == '-') {
            return false;
         }
      }

      throw new IllegalStateException(" A sign symbol ('+' or '-') is expected. However, end of string is encountered.");
   }

   // Splits 4 words into 60-bit limbs.
   public static void gf2ReduceLimbs4x60(long[] in, long[] out) {
      out[0] = in[0] & 0xfffffffffffffffL;
      out[1] = (in[0] >>> 60 ^ in[1] << 4) & 0xfffffffffffffffL;
      out[2] = (in[1] >>> 56 ^ in[2] << 8) & 0xfffffffffffffffL;
      // The top limb is left unmasked, so bits from 180 upward all land in it.
      out[3] = in[2] >>> 52 ^ in[3] << 12;
   }

   public static int detectYearMonthOrder(String pattern) {
      int count = 0;
      int yPos = -1;
      int mPos = -1;
      boolean inQuote = false;

      for(int i = 0; i < pattern.length() && count < 2; ++i) {
         char ch = pattern.charAt(i);
         if (ch == '"' || ch == '\'') {
            inQuote = !inQuote;
         }

         if (!inQuote) {
            if (ch == 'y') {
               yPos = count;
               ++count;

               while(i + 1 < pattern.length() && pattern.charAt(i + 1) == 'y') {
                  ++i;
               }
            } else if (ch == 'M') {
               mPos = count;
               ++count;

               while(i + 1 < pattern.length() && pattern.charAt(i + 1) == 'M') {
                  ++i;
               }
            }
         }
      }

      // 4 means year before month, 5 means month before year, and -1 otherwise.
      if (yPos == 0 && mPos == 1) {
         return 4;
      } else {
         return mPos == 0 && yPos == 1 ? 5 : -1;
      }
   }

   // Splits 4 words into 59-bit limbs.
   public static void gf2ReduceLimbs4x59(long[] in, long[] out) {
      out[0] = in[0] & 0x7ffffffffffffffL;
      out[1] = (in[0] >>> 59 ^ in[1] << 5) & 0x7ffffffffffffffL;
      out[2] = (in[1] >>> 54 ^ in[2] << 10) & 0x7ffffffffffffffL;
      out[3] = in[2] >>> 49 ^ in[3] << 15;
   }

   public static int pixelsFromPoints(double px, double pt) {
      return MathUtil.toInt(px / 72.0D * pt);
   }

   public static boolean matchKeyword(ParseCursor pos, String keyword) {
      int kwLen = keyword.length();
      int inputLen = pos.input.length();
      // This length check keeps the region compare from running past the end of the input.
      if (kwLen > inputLen - pos.pos) {
         return false;
      } else {
         boolean match = ParseCursor.compareRegion(pos.input, pos.pos, keyword, 0) == 0;
         if (!match) {
            return false;
         } else {
            int end = pos.pos + keyword.length();
            // The match must end at a word boundary, so "May" does not match the start of
            // "Mayday".
            if (end < pos.input.length() && Character.isLetter(pos.input.charAt(end))) {
               return false;
            } else {
               pos.pos = end;
               // When end reaches the limit, current is left unchanged.
               if (end < pos.limit) {
                  pos.current = pos.input.charAt(end);
               }

               return true;
            }
         }
      }
   }

   // Splits 4 words into 49-bit limbs.
   public static void gf2ReduceLimbs3x49(long[] in, long[] out) {
      out[0] = in[0] & 0x1ffffffffffffL;
      out[1] = (in[0] >>> 49 ^ in[1] << 15) & 0x1ffffffffffffL;
      out[2] = (in[1] >>> 34 ^ in[2] << 30) & 0x1ffffffffffffL;
      out[3] = in[2] >>> 19 ^ in[3] << 45;
   }

   public static int parseCount(ParseCursor pos, int count) {
      // A one-letter field passes 1 and 2; longer fields pass their own letter count for both
      // values.
      return count == 1 ? parseDigits(pos, 1, 2) : parseDigits(pos, count, count);
   }

   public static boolean listsEqual(ArrayList<?> a, ArrayList<?> b) {
      int sizeA = a.size();
      int sizeB = b.size();
      if (sizeA != sizeB) {
         return false;
      } else {
         boolean result = true;

         // Elements are compared pairwise in order, stopping at the first mismatch; two empty
         // lists are equal.
         for(int i = 0; i < a.size(); ++i) {
            result &= Strings.objectsEqual(a.get(i), b.get(i));
            if (!result) {
               break;
            }
         }

         return result;
      }
   }

   public static long sumFloatPairs(long a, long b) {
      float lo = Float.intBitsToFloat((int)a) + Float.intBitsToFloat((int)b);
      float hi = highFloat(a);
      return packFloats(lo, Strings.unpackHigh(b) + hi);
   }

   public static boolean isNearlyEqual(long a, long b) {
      // A fixed tolerance of 0.001 is applied to the distance between the packed pairs.
      return distance(a, b) < 0.001F;
   }

   public static void gf2SquareNTimes8(long[] in, int times, long[] out) {
      long[] tmp = new long[8];
      expandField4(in, tmp);

      do {
         gf2ReduceWide8(tmp, out);
         --times;
         if (times <= 0) {
            return;
         }

         expandField4(out, tmp);
      } while(true);
   }
}
