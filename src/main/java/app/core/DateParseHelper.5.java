package app.core;

import java.util.Arrays;

import shared.base.util.common.Strings;
import app.util.Helpers;

// Static helpers: carry-less arithmetic on binary-field limbs, unit conversions,
// sample packing and parsing of date fields.
public final class DateParseHelper {
   public static  long unpackLong(long packed) {
      return Strings.packPair((int) packed, (int) (packed >>> 32));
   }

   public static  boolean isZero(long value) {
      return value == 0L;
   }

   public static  float scaleFromInt(int value) {
      return (float)DateParseHelper.pointsToPixels((double)value / 12700.0D);
   }

   public static  int toScaled635(int value) {
      return MathUtil.toInt((double)value / 635.0D);
   }

   public static  int toScaledUnits(int value) {
      return MathUtil.toInt((double)value * 12700.0D);
   }

   public static  double twipsToPoints(int value) {
      // There are 20 twips per point, so 40 gives 2.0.
      return (double)value / 20.0D;
   }

   // Low word holds the first value, high word the second.
   public static  long packInts(int low, int high) {
      // The mask stops a negative low value from sign-extending over the high word, so
      // packInts(-1, 1) is 0x1FFFFFFFF.
      return (long)high << 32 | (long)low & 0xFFFFFFFFL;
   }

   public static  float highFloat(long packed) {
      return Float.intBitsToFloat((int)(packed >>> 32));
   }

   public static  float distance(long first, long second) {
      // Points are packed as float bits, with x in the low word and y in the high word.
      float deltaX = Float.intBitsToFloat((int)first) - Float.intBitsToFloat((int)second);
      float deltaY = highFloat(first) - highFloat(second);
      return (float)Math.sqrt((double)(deltaX * deltaX + deltaY * deltaY));
   }

   public static  boolean isValidField(long[] values) {
      return isClockwise((LongList2)null, values);
   }

   public static  Rect2 toPolygon(long[] values) {
      return boundingBox((LongList2)null, values);
   }

   public static  byte[] packSamples(ColorTriple source) {
      int sampleCount = Strings.readInt(source.first);
      int tailLength = Strings.readInt(source.first);
      if (sampleCount < 0) {
         throw new IllegalArgumentException(Helpers.concatInt("wrong sample count ", sampleCount));
      }

      ByteBuffer2 out = new ByteBuffer2(0);

      try {
         CodePageEncoding.getUnicodeEncoding();
         byte[] scratch = new byte[16];
         ColorRef input = source.second;
         // The array starts at no more than 256 entries and ensureCapacity grows it, so a large
         // declared count is not allocated before its samples are read.
         short[] samples = new short[Math.min(sampleCount, 256)];
         int index = 0;

         while(index < sampleCount) {
            short marker = input.readUnsigned();
            // Marker 251 expands to three samples and 252 to five, each copying the sample two
            // places back. checkRepeat rejects a marker before the third sample, or one that would
            // run past sampleCount.
            if (marker == 251) {
               // the sample two places back is repeated around one new sample
               checkRepeat(index, 3, sampleCount);
               samples = ensureCapacity(samples, index + 3, sampleCount);
               short repeated = samples[index - 2];
               samples[index++] = repeated;
               samples[index++] = Strings.readShort(input);
               samples[index++] = repeated;
            } else if (marker == 252) {
               // the sample two places back is repeated around two new samples
               checkRepeat(index, 5, sampleCount);
               samples = ensureCapacity(samples, index + 5, sampleCount);
               short repeated = samples[index - 2];
               samples[index++] = repeated;
               samples[index++] = Strings.readShort(input);
               samples[index++] = repeated;
               samples[index++] = Strings.readShort(input);
               samples[index++] = repeated;
            } else {
               // not a marker: step back so the byte is read as part of the sample
               input.buffer.data.add(input.buffer.data.position() - 1L);
               samples = ensureCapacity(samples, index + 1, sampleCount);
               samples[index++] = Strings.readShort(input);
            }
         }

         // Output is runs of up to 255 samples, each led by byte 65 and then the run length. For
         // example, 600 samples give runs of 255, 255 and 90.
         int offset = 0;
         while(offset < sampleCount) {
            int chunk = Math.min(255, sampleCount - offset);
            scratch[0] = 65;
            out.write(scratch, 0, 1);
            scratch[0] = (byte)chunk;
            out.write(scratch, 0, 1);

            for(int written = 0; written < chunk; ++written) {
               short value = (short)Strings.mapSample(samples[offset]);
               // Each mapped sample is written low byte first.
               scratch[0] = (byte)value;
               scratch[1] = (byte)(value >> 8);
               out.write(scratch, 0, 2);
               ++offset;
            }
         }

         // tailLength was read right after sampleCount, before any samples, from the same source.
         byte[] tail = source.third.readBytes(tailLength);
         out.write(tail, 0, tail.length);
         return out.toByteArray();
      } finally {
         // out is closed on both the return path and the exception path.
         out.close();
      }
   }

   private static void checkRepeat(int index, int written, int sampleCount) {
      if (index < 2 || sampleCount - index < written) {
         throw new IllegalArgumentException(Helpers.concatInt("wrong repeat marker at sample ", index));
      }
   }

   private static short[] ensureCapacity(short[] samples, int required, int sampleCount) {
      if (required <= samples.length) {
         return samples;
      }

      long doubled = (long)samples.length * 2L;
      // Growth doubles the array but never goes beyond sampleCount, which the loop and checkRepeat
      // keep as the bound on index.
      int capacity = (int)Math.min((long)sampleCount, Math.max((long)required, doubled));
      return Arrays.copyOf(samples, capacity);
   }

   // Parses a zone offset such as +5, -05:30 or +0530.
   public static  TimeOffset parseTimeZoneOffset(ParseCursor cursor) {
      cursor.peek();
      if (ParseCursor.token.length != 1) {
         return null;
      }

      String text = ParseCursor.token.text;
      int start = ParseCursor.token.start;
      int minutes = 0;
      char sign = text.charAt(start);
      if (sign != '+' && sign != '-') {
         return null;
      }

      cursor.consume();
      cursor.peek();
      if (ParseCursor.token.kind != 2) {
         return null;
      }

      int hours = ParseCursor.token.value;
      int digits = ParseCursor.token.length;
      if (digits != 1 && digits != 2) {
         if (digits != 3 && digits != 4) {
            return null;
         }

         // hours and minutes written together as one number
         int parsedHours = hours / 100;
         // A 3- or 4-digit number holds hours*100+minutes, so 530 and 0530 both give 5 hours 30
         // minutes.
         minutes = hours % 100;
         cursor.consume();
         hours = parsedHours;
      } else {
         cursor.consume();
         cursor.peek();
         if (ParseCursor.token.length == 1 && ParseCursor.token.text.charAt(ParseCursor.token.start) == ':') {
            cursor.consume();
            cursor.peek();
            if (ParseCursor.token.kind != 2) {
               return null;
            }

            int minuteDigits = ParseCursor.token.length;
            if (minuteDigits <= 0 || minuteDigits > 2) {
               return null;
            }

            minutes = ParseCursor.token.value;
            cursor.consume();
         }
      }

      // Minutes outside 0..59 make the offset invalid, while hours get no range check here. Tokens
      // consumed before a null return are not put back.
      if (minutes >= 0 && minutes < 60) {
         TimeOffset offset = new TimeOffset(hours, minutes);
         // The sign is applied once, to the offset built from both hours and minutes.
         return sign == '-' ? offset.negate() : offset;
      }

      return null;
   }

   public static  int pagesForItems(int count) {
      int fullPages = count / 50;
      // This rounds up: 100 items need 2 pages, 101 need 3, and 0 need 0.
      int partialPage = count % 50 == 0 ? 0 : 1;
      return fullPages + partialPage;
   }

   public static  ContainerNode2 fromBytes(long[] values, boolean flag) {
      ContainerNode2 node = new ContainerNode2();
      node.addChild(PathBuilder.build(values, false, flag));
      return node;
   }

   public static  int toMillis(int seconds) {
      return MathUtil.toInt((double)(seconds * 1000));
   }

   public static  double pointsToUnits(double first, double second) {
      return Helpers.divMulDiv(first, second, 72.0D, 2.834645669291339D);
   }

   public static  int scaledPixels(float size, float scale, double dpi, int minimum) {
      if (scale <= 0.0F) {
         throw new IllegalArgumentException("Parameter name: scale");
      }
      if (dpi <= 0.0D) {
         throw new IllegalArgumentException("Parameter name: dpi");
      }

      double scaledSize = (double)(size * scale);
      // size is in points at 72 per inch, so 12 at scale 1 and 96 dpi gives 16. The result is
      // never below minimum.
      return Math.max((int)Math.ceil(scaledSize / 72.0D * dpi), minimum);
   }

   // Approximates the curve length by summing ten straight segments.
   public static  double curveLength(long start, long control1, long control2, long end) {
      long previous = cubicBezierPoint(start, control1, control2, end, 0.0F);
      double length = 0.0D;

      for(float t = 0.1F; t <= 1.0F; t += 0.1F) {
         long current = cubicBezierPoint(start, control1, control2, end, t);
         double deltaXSquared = Math.pow((double)(Float.intBitsToFloat((int)previous) - Float.intBitsToFloat((int)current)), 2.0D);
         length += Math.sqrt(deltaXSquared + Math.pow((double)(highFloat(previous) - highFloat(current)), 2.0D));
         previous = current;
      }

      return length;
   }

   // Reads between minDigits and maxDigits decimal digits; returns -1 and restores the position if too few.
   public static  int parseDigits(ParseCursor cursor, int minDigits, int maxDigits) {
      int start = cursor.pos;
      int count = 0;

      int value;
      for(value = 0; count < maxDigits; ++count) {
         if (!cursor.nextIsDigit()) {
            --cursor.pos;
            break;
         }

         value = value * 10 + cursor.digitValue();
      }

      // With fewer than minDigits digits, the start position is restored and -1 is returned, the
      // same value defaultIfUnset treats as unset.
      if (count < minDigits) {
         cursor.pos = start;
         return -1;
      } else {
         return value;
      }
   }

   public static  int expandYear(int year) {
      if (year < 0) {
         throw new IllegalArgumentException(Helpers.concatInt("wrong year ", year));
      } else {
         // Years 0..99 become 2000 plus the year, so 24 gives 2024. Larger years pass through
         // unchanged.
         return year < 100 ? (20 - (year > 99 ? 1 : 0)) * 100 + year : year;
      }
   }

   public static  int expandYearIfShort(int year) {
      return year < 100 ? expandYear(year) : year;
   }

   public static  int defaultIfUnset(int value, int fallback) {
      if (value == -1) {
         value = fallback;
      }

      return value;
   }

   public static  void initFromDefault(ParseCursor.FieldState state) {
      state.text = CalendarSource.getInstance().getValue();
   }

   public static  void xorField4(long[] first, long[] second, long[] result) {
      // Field addition is XOR. Each index is read before it is written, so result may be the same
      // array as either input.
      result[0] = first[0] ^ second[0];
      result[1] = first[1] ^ second[1];
      result[2] = first[2] ^ second[2];
      result[3] = first[3] ^ second[3];
   }

   public static  void xorField6(long[] first, long[] second, long[] result) {
      result[0] = first[0] ^ second[0];
      result[1] = first[1] ^ second[1];
      result[2] = first[2] ^ second[2];
      result[3] = first[3] ^ second[3];
      result[4] = first[4] ^ second[4];
      result[5] = first[5] ^ second[5];
      result[6] = first[6] ^ second[6];
   }

   public static  void xorField7(long[] first, long[] second, long[] result) {
      result[0] = first[0] ^ second[0];
      result[1] = first[1] ^ second[1];
      result[2] = first[2] ^ second[2];
      result[3] = first[3] ^ second[3];
      result[4] = first[4] ^ second[4];
      result[5] = first[5] ^ second[5];
      result[6] = first[6] ^ second[6];
      result[7] = first[7] ^ second[7];
   }

   public static  void xorField8(long[] first, long[] second, long[] result) {
      result[0] = first[0] ^ second[0];
      result[1] = first[1] ^ second[1];
      result[2] = first[2] ^ second[2];
      result[3] = first[3] ^ second[3];
      result[4] = first[4] ^ second[4];
      result[5] = first[5] ^ second[5];
      result[6] = first[6] ^ second[6];
      result[7] = first[7] ^ second[7];
   }

   // Squaring in a binary field: each limb's bits are spread into two limbs.
   public static  void squareField(long[] source, long[] target) {
      // Squaring over GF(2) has no cross terms, so each 64-bit limb spreads into two output words.
      Strings.spreadBits(source[0], target, 0);
      Strings.spreadBits(source[1], target, 2);
      Strings.spreadBits(source[2], target, 4);
      long top = source[3];
      // The top limb's low half spreads into target[6] and its high half into target[7], which is
      // kept to 32 bits.
      target[6] = Strings.spreadInt((int)top);
      target[7] = Strings.spreadHalf((int)(top >>> 32)) & 4294967295L;
   }

   public static  void squareFieldAlt(long[] source, long[] target) {
      Strings.spreadBits(source[0], target, 0);
      Strings.spreadBits(source[1], target, 2);
      Strings.spreadBits(source[2], target, 4);
      long top = source[3];
      target[6] = Strings.spreadInt((int)top);
      target[7] = Strings.spreadHalf((int)(top >>> 32)) & 4294967295L;
   }

   public static  void squareField7(long[] source, long[] target) {
      for(int index = 0; index < 6; ++index) {
         Strings.spreadBits(source[index], target, index << 1);
      }

      target[12] = Strings.spreadInt((int)source[6]);
   }

   public static  void squareFieldLow(long[] source, long[] target) {
      Strings.spreadBits(source[0], target, 0);
      Strings.spreadBits(source[1], target, 2);
      Strings.spreadBits(source[2], target, 4);
      // Only bit 0 of the top limb is kept, and squaring a single bit leaves it unchanged.
      target[6] = source[3] & 1L;
   }

   public static  void squareField2(long[] source, long[] target) {
      Strings.spreadBits(source[0], target, 0);
      Strings.spreadBits(source[1], target, 2);
   }

   // Squares the value the given number of times, reducing after each step.
   public static  void squareRepeated4(long[] source, int times, long[] target) {
      long[] wide = new long[4];
      squareField2(source, wide);

      while(true) {
         // The reduction runs before times is tested, so at least one squaring happens even when
         // times is 0 or less. After that, target is squared again through wide.
         gf2ReduceWide4(wide, target);
         if (--times <= 0) {
            return;
         }

         squareField2(target, wide);
      }
   }

   public static  void squareRepeated8(long[] source, int times, long[] target) {
      long[] wide = new long[8];
      squareField(source, wide);

      while(true) {
         gf2ReduceWideAlt8(wide, target);
         if (--times <= 0) {
            return;
         }

         squareField(target, wide);
      }
   }

   public static  void squareRepeated8Alt(long[] source, int times, long[] target) {
      long[] wide = new long[8];
      squareFieldLow(source, wide);

      while(true) {
         gf2ReduceWide7(wide, target);
         if (--times <= 0) {
            return;
         }

         squareFieldLow(target, wide);
      }
   }

   // Multiplies two field elements held as 59-bit limbs and repacks the product into 64-bit words.
   public static  void multiplyField(long[] first, long[] second, long[] result) {
      long[] firstLimbs = new long[7];
      long[] secondLimbs = new long[7];
      gf2ReduceLimbs7x59(first, firstLimbs);
      gf2ReduceLimbs7x59(second, secondLimbs);

      for(int row = 0; row < 7; ++row) {
         long multiplier = secondLimbs[row];
         long[] table = new long[8];
         table[1] = multiplier;
         // Limbs below 59 bits keep table[7] under 62 bits, so shifting any entry left by 3 still
         // fits in 64 bits.
         table[2] = table[1] << 1;
         table[3] = table[2] ^ multiplier;
         table[4] = table[2] << 1;
         table[5] = table[4] ^ multiplier;
         table[6] = table[3] << 1;
         table[7] = table[6] ^ multiplier;

         for(int column = 0; column < 7; ++column) {
            long operand = firstLimbs[column];
            int bits = (int)operand;
            // The low six bits are handled first. The loop then takes 6-bit windows from bit 54
            // down to bit 6, and product >>> -shift (that is, >>> 64 - shift) catches the bits
            // pushed past bit 63.
            long low = table[bits & 7] ^ table[bits >>> 3 & 7] << 3;
            int shift = 54;
            long high = 0L;

            do {
               int chunk = (int)(operand >>> shift);
               long product = table[chunk & 7] ^ table[chunk >>> 3 & 7] << 3;
               low ^= product << shift;
               high ^= product >>> -shift;
               shift -= 6;
            } while(shift > 0);

            int position = row + column;
            // Each product of two 59-bit limbs can reach 118 bits. The low 59 stay at position
            // row+column and the rest carries into the next position, so result must start zeroed
            // and hold at least 14 words.
            result[position] ^= low & 0x7FFFFFFFFFFFFFFL;
            result[position + 1] ^= low >>> 59 ^ high << 5;
         }
      }

      long limb0 = result[0];
      long limb1 = result[1];
      long limb2 = result[2];
      long limb3 = result[3];
      long limb4 = result[4];
      long limb5 = result[5];
      long limb6 = result[6];
      long limb7 = result[7];
      long limb8 = result[8];
      long limb9 = result[9];
      long limb10 = result[10];
      long limb11 = result[11];
      long limb12 = result[12];
      long limb13 = result[13];
      // Repacks the 59-bit limbs into 64-bit words. Limb k starts at bit 59k, so word 1 is limb1
      // >>> 5 joined with limb2 << 54, and so on. Fourteen 59-bit limbs fit in 13 words, so the
      // last word is cleared.
      result[0] = limb0 ^ limb1 << 59;
      result[1] = limb1 >>> 5 ^ limb2 << 54;
      result[2] = limb2 >>> 10 ^ limb3 << 49;
      result[3] = limb3 >>> 15 ^ limb4 << 44;
      result[4] = limb4 >>> 20 ^ limb5 << 39;
      result[5] = limb5 >>> 25 ^ limb6 << 34;
      result[6] = limb6 >>> 30 ^ limb7 << 29;
      result[7] = limb7 >>> 35 ^ limb8 << 24;
      result[8] = limb8 >>> 40 ^ limb9 << 19;
      result[9] = limb9 >>> 45 ^ limb10 << 14;
      result[10] = limb10 >>> 50 ^ limb11 << 9;
      result[11] = limb11 >>> 55 ^ limb12 << 4 ^ limb13 << 63;
      result[12] = limb12 >>> 60 ^ limb13 >>> 1;
      result[13] = 0L;
   }

   // Carry-less multiply of two words with a table of multiples, XORed into result[offset..offset+1].
   public static  void multiplyWindowWide(long operand, long multiplier, long[] result, int offset) {
      long[] table = new long[8];
      table[1] = multiplier;
      table[2] = table[1] << 1;
      table[3] = table[2] ^ multiplier;
      table[4] = table[2] << 1;
      table[5] = table[4] ^ multiplier;
      table[6] = table[3] << 1;
      table[7] = table[6] ^ multiplier;
      int bits = (int)operand;
      // The low six bits go first, then 15-bit windows at shifts 36, 21 and 6, each split into
      // five 3-bit table lookups.
      long low = table[bits & 7] ^ table[bits >>> 3 & 7] << 3;
      long high = 0L;
      int shift = 36;

      do {
         bits = (int)(operand >>> shift);
         long partial = table[bits & 7] ^ table[bits >>> 3 & 7] << 3 ^ table[bits >>> 6 & 7] << 6 ^ table[bits >>> 9 & 7] << 9;
         long product = partial ^ table[bits >>> 12 & 7] << 12;
         low ^= product << shift;
         high ^= product >>> -shift;
         shift -= 15;
      } while(shift > 0);

      // Only the low 49 bits stay in this word. Bits 49 and up move to the next word, where high
      // (bits 64 and up) lands at bit 15.
      result[offset] ^= low & 562949953421311L;
      result[offset + 1] ^= low >>> 49 ^ high << 15;
   }

   public static  void multiplyWindowLow(long operand, long multiplier, long[] result, int offset) {
      long[] table = new long[8];
      table[1] = multiplier;
      table[2] = table[1] << 1;
      table[3] = table[2] ^ multiplier;
      table[4] = table[2] << 1;
      table[5] = table[4] ^ multiplier;
      table[6] = table[3] << 1;
      table[7] = table[6] ^ multiplier;
      int bits = (int)operand;
      long low = table[bits & 7] ^ table[bits >>> 3 & 7] << 3;
      long high = 0L;
      int shift = 54;

      do {
         bits = (int)(operand >>> shift);
         long product = table[bits & 7] ^ table[bits >>> 3 & 7] << 3;
         low ^= product << shift;
         high ^= product >>> -shift;
         shift -= 6;
      } while(shift > 0);

      // This uses the same scheme with 60-bit words: the low 60 bits stay here and the rest shifts
      // into the next word.
      result[offset] ^= low & 1152921504606846975L;
      int next = offset + 1;
      // corrects the bits lost from the top of the table entries
      result[next] = ((operand & 0x820820820820820L & multiplier << 4 >> 63) >>> 5 ^ high) << 4 ^ low >>> 60 ^ result[next];
   }

   public static  void multiplyWindowHigh(long operand, long multiplier, long[] result, int offset) {
      long[] table = new long[8];
      table[1] = multiplier;
      table[2] = table[1] << 1;
      table[3] = table[2] ^ multiplier;
      table[4] = table[2] << 1;
      table[5] = table[4] ^ multiplier;
      table[6] = table[3] << 1;
      table[7] = table[6] ^ multiplier;
      int bits = (int)operand;
      long low = table[bits & 7] ^ table[bits >>> 3 & 7] << 3;
      long high = 0L;
      int shift = 54;

      do {
         bits = (int)(operand >>> shift);
         long product = table[bits & 7] ^ table[bits >>> 3 & 7] << 3;
         low ^= product << shift;
         high ^= product >>> -shift;
         shift -= 6;
      } while(shift > 0);

      // This uses the same scheme with 59-bit words.
      result[offset] ^= low & 576460752303423487L;
      result[offset + 1] ^= low >>> 59 ^ high << 5;
   }
}
