/*
 * Arithmetic on binary polynomials held as 9 64-bit words, with word 0 holding the lowest bits,
 * reduced modulo x^571 + x^10 + x^5 + x^2 + 1 so the top word keeps only 59 bits. multiply builds
 * an unreduced 18-word product with a 4-bit-window comb. reduce folds 18 words back to 9.
 * multiplyMod, squareMod and squareRepeated chain the two through a fresh 18-word buffer.
 */
package app.core;

import doc.util.Strings;

public final class BinaryFieldMath {
	public static final long[] REDUCTION_TABLE = new long[]{3161836309350906777L, -7642453882179322845L, -3821226941089661423L, 7312758566309945096L, -556661012383879292L, 8945041530681231562L, -4750851271514160027L, 6847946401097695794L, 541669439031730457L};

	/**
	 * Adds the product into zz by XOR, which is addition here; zz must hold 18 words and is not
	 * cleared first.
	 */
	public static void multiplyAccumulate(long[] x, long[] y, long[] zz) {
		long[] product = new long[18];
		multiply(x, y, product);

		for (int i = 0; i < 18; ++i) {
			zz[i] ^= product[i];
		}

	}

	/**
	 * Passes word i to Strings.expandBits with target offset 2i, so 9 input words fill all 18
	 * words of zz, which squareMod then hands to reduce.
	 */
	public static void spreadSquare(long[] x, long[] zz) {
		for (int i = 0; i < 9; ++i) {
			Strings.expandBits(x[i], zz, i << 1);
		}

	}

	/**
	 * zz must hold 18 zeroed words, because every write XORs into it; multiplyMod and
	 * multiplyAccumulate both pass a fresh array.
	 */
	public static void multiply(long[] x, long[] y, long[] zz) {
		// table of the 16 multiples of y for 4-bit windows
		long[] table = new long[144];
		System.arraycopy(y, 0, table, 9, 9);

		int position = 0;
		for (int round = 7; round > 0; --round) {
			// Entry k lives at offset 9k and entry 0 stays zero. Each round makes entry 2r by
			// shifting entry r left one bit: round one builds entry 2 from entry 1, then entry 3 =
			// y ^ entry 2.
			position += 18;
			int half = position >>> 1;
			long carry = 0L;

			for (int j = 0; j < 9; ++j) {
				long word = table[half + j];
				table[position + j] = word << 1 | carry >>> 63;
				carry = word;
			}

			// The one-bit shift can set bit 571. Folding it keeps every entry reduced, which the
			// 4-bit shift below relies on.
			reduceTop(table, position);

			int next = position + 9;
			for (int j = 0; j < 9; ++j) {
				table[next + j] = table[j + 9] ^ table[position + j];
			}
		}

		// same table shifted left by 4 bits
		long[] shifted = new long[144];
		long carry = 0L;

		for (int i = 0; i < 144; ++i) {
			long word = table[i];
			// carry >>> -4 equals carry >>> 60. Because reduced entries keep their top word below
			// 2^59, no bits cross from one entry into the next.
			shifted[i] = word << 4 | carry >>> -4;
			carry = word;
		}

		int shift = 56;
		// Odd words go first, one byte per round from bits 56 down to 0, added at offset j-1; the
		// even words follow at offset j, with no shift after their last round.
		for (int oddShift = 56; oddShift >= 0; oddShift -= 8) {
			for (int j = 1; j < 9; j += 2) {
				int bits = (int) (x[j] >>> oddShift);
				// The low nibble picks k·y and the high nibble picks k·y shifted by 4, so their
				// sum is the whole byte times y.
				xorCombine(table, (bits & 0xf) * 9, shifted, (bits >>> 4 & 0xf) * 9, zz, j - 1);
			}

			Strings.shiftUp(16, zz, 0L);
		}

		for (; shift >= 0; shift -= 8) {
			for (int j = 0; j < 9; j += 2) {
				int bits = (int) (x[j] >>> shift);
				xorCombine(table, (bits & 0xf) * 9, shifted, (bits >>> 4 & 0xf) * 9, zz, j);
			}

			if (shift > 0) {
				Strings.shiftUp(18, zz, 0L);
			}
		}
	}

	public static void reduceTop(long[] words, int offset) {
		int topIndex = offset + 8;
		long top = words[topIndex];
		// Example: top = 1L << 59 gives overflow 1, so word 0 is XORed with 1061 (bits 0, 2, 5,
		// 10) and the top word becomes 0.
		long overflow = top >>> 59;
		words[offset] = overflow << 10 ^ (overflow << 2 ^ overflow ^ overflow << 5) ^ words[offset];
		words[topIndex] = top & 576460752303423487L;
	}

	public static void squareMod(long[] x, long[] z) {
		long[] spread = new long[18];
		spreadSquare(x, spread);
		reduce(spread, z);
	}

	public static void reduce(long[] product, long[] result) {
		long middle = product[9];
		long highest = product[17];
		// Word 9 starts at bit 576, and x^576 reduces to x^15 + x^10 + x^7 + x^5, hence these
		// shifts. For example, product[9] = 1 with all else zero ends as result[0] = 33952.
		long folded = middle ^ highest >>> 59 ^ highest >>> 57 ^ highest >>> 54 ^ highest >>> 49;
		long carry = highest << 15 ^ (product[8] ^ highest << 5 ^ highest << 7 ^ highest << 10);

		for (int i = 16; i >= 10; --i) {
			long word = product[i];
			result[i - 8] = carry ^ word >>> 59 ^ word >>> 57 ^ word >>> 54 ^ word >>> 49;
			// carry holds product[i-9] plus the low parts of word i, and becomes result[i-9] in
			// the next round once the high parts of word i-1 join it.
			carry = product[i - 9] ^ word << 5 ^ word << 7 ^ word << 10 ^ word << 15;
		}

		result[1] = carry ^ folded >>> 59 ^ folded >>> 57 ^ folded >>> 54 ^ folded >>> 49;
		long low = folded << 15 ^ (product[0] ^ folded << 5 ^ folded << 7 ^ folded << 10);
		// Folding can push result[8] past bit 59 again, so the same top fold as reduceTop finishes
		// the job.
		long top = result[8];
		long overflow = top >>> 59;
		result[0] = low ^ overflow ^ overflow << 2 ^ overflow << 5 ^ overflow << 10;
		result[8] = 576460752303423487L & top;
	}

	public static void multiplyMod(long[] x, long[] y, long[] z) {
		long[] product = new long[18];
		multiply(x, y, product);
		reduce(product, z);
	}

	/**
	 * Squares at least once even when count is 0 or negative. After the first pass, z is squared
	 * in place through the spread buffer.
	 */
	public static void squareRepeated(long[] x, int count, long[] z) {
		long[] spread = new long[18];

		while (true) {
			spreadSquare(x, spread);
			reduce(spread, z);
			--count;
			if (count <= 0) {
				return;
			}

			x = z;
		}
	}

	public static void xorCombine(long[] first, int firstOffset, long[] second, int secondOffset, long[] target, int targetOffset) {
		for (int i = 0; i < 9; ++i) {
			target[targetOffset + i] ^= first[firstOffset + i] ^ second[secondOffset + i];
		}

	}
}
