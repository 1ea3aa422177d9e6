/*
 * Holds helpers for arithmetic on seven-word values. Wide products and squares land in 14-word
 * scratch arrays, and reduce folds them back to seven words. reduce multiplies each high word by
 * 6803 and adds the result into one low word, then adds the same high word once into the next
 * word, with carries chained upward. A last check calls addReduction when the result still reaches
 * modulusWords.
 */
package app.core;

import doc.util.Strings;

public final class FieldReducer {

	public static final int[] modulusWords = {
		-6803, -2, -1, -1, -1, -1, -1
	};

	public static final int[] reductionWords = {
		46280809, 13606, 1, 0, 0, 0, 0,
		-13606, -3, -1, -1, -1, -1, -1
	};

	public static final int[] negModulusWords = {
		-46280809, -13607, -2, -1, -1, -1, -1, 13605, 2
	};

	public static void addSmall(int x, int[] z) {
		if (x != 0) {
			long chain = 0;

			{
				long x0 = x & 0xFFFFFFFFL;
				long z0 = z[0] & 0xFFFFFFFFL;
				long m0 = 6803L;

				// Folds x the same way reduce folds a high word: x times 6803 goes into word 0 and
				// x itself into word 1, and the carry ripples upward.
				long sub = x0 * m0;
				chain += z0 + sub;
				z[0] = (int) chain;
				chain >>>= 32;
			}

			{
				long x1 = x & 0xFFFFFFFFL;
				long z1 = z[1] & 0xFFFFFFFFL;

				chain += z1 + x1;
				z[1] = (int) chain;
				chain >>>= 32;
			}

			{
				long z2 = z[2] & 0xFFFFFFFFL;

				chain += z2;
				z[2] = (int) chain;
				chain >>>= 32;
			}

			if (0 != chain && Strings.propagateCarry(7, z, 3) != 0) {
				Strings.addReduction(7, 6803, z);

				return;
			}
		}

		if (z[6] == -1 && Strings.isAtLeast224(z, modulusWords)) {
			Strings.addReduction(7, 6803, z);
		}

	}

	public static void squareMod(int[] x, int[] z) {
		int len = 14;
		int[] tt = new int[len];

		Strings.squareWide(x, tt);
		reduce(tt, z);
	}

	public static void reduce(int[] xx, int[] z) {
		long x7 = xx[7] & 0xFFFFFFFFL;
		long cc = x7 * 6803L + (xx[0] & 0xFFFFFFFFL);
		z[0] = (int) cc;

		long x8 = xx[8] & 0xFFFFFFFFL;
		cc = x8 * 6803L + x7 + (xx[1] & 0xFFFFFFFFL) + (cc >>> 32);
		z[1] = (int) cc;

		long x9 = xx[9] & 0xFFFFFFFFL;
		cc = x9 * 6803L + x8 + (xx[2] & 0xFFFFFFFFL) + (cc >>> 32);
		z[2] = (int) cc;

		long x10 = xx[10] & 0xFFFFFFFFL;
		cc = x10 * 6803L + x9 + (xx[3] & 0xFFFFFFFFL) + (cc >>> 32);
		z[3] = (int) cc;

		long x11 = xx[11] & 0xFFFFFFFFL;
		cc = x11 * 6803L + x10 + (xx[4] & 0xFFFFFFFFL) + (cc >>> 32);
		z[4] = (int) cc;

		long x12 = xx[12] & 0xFFFFFFFFL;
		cc = x12 * 6803L + x11 + (xx[5] & 0xFFFFFFFFL) + (cc >>> 32);
		z[5] = (int) cc;

		long x13 = xx[13] & 0xFFFFFFFFL;
		cc = x13 * 6803L + x12 + (xx[6] & 0xFFFFFFFFL) + (cc >>> 32);
		z[6] = (int) cc;

		// Fold the remaining high part back into the low words
		long extra = (cc >>> 32) + x13;
		// extra gathers the carry out of word 6 plus x13, whose once-added share would have landed
		// in word 7. It is folded back in the same pattern: times 6803 into word 0, and once into
		// word 1.
		long extraLow = extra & 0xFFFFFFFFL;
		cc = extraLow * 6803L + (z[0] & 0xFFFFFFFFL);
		z[0] = (int) cc;

		long extraHigh = extra >>> 32;
		cc = 6803L * extraHigh + extraLow + (z[1] & 0xFFFFFFFFL) + (cc >>> 32);
		z[1] = (int) cc;

		cc = extraHigh + (z[2] & 0xFFFFFFFFL) + (cc >>> 32);
		z[2] = (int) cc;

		cc = (cc >>> 32) + (z[3] & 0xFFFFFFFFL);
		z[3] = (int) cc;

		// One more addReduction is needed in two cases: when a carry leaves the top word, or when
		// the top word is all ones and the value still reaches modulusWords.
		if ((cc >>> 32 != 0 && Strings.propagateCarry(7, z, 4) != 0)
				|| (z[6] == -1 && Strings.isAtLeast224(z, modulusWords))) {
			Strings.addReduction(7, 6803, z);
		}
	}

	public static void multiplyMod(int[] x, int[] y, int[] z) {
		if (Strings.multiplyWordsCarry(x, y, z) != 0) {
			Strings.addReductionWords(7, 6803, z);
		}
	}

	public static void multiplyThenReduce(int[] x, int[] y, int[] z) {
		int[] xy = new int[14];
		Strings.multiplyWide(x, y, xy);
		reduce(xy, z);
	}

	/**
	 * The first square happens before the loop. So count 3 squares three times (the loop runs
	 * while the decremented count is 2 and then 1), and any count below 2 squares once. The
	 * separate zz buffer lets z be the same array as x.
	 */
	public static void squareRepeated(int[] x, int count, int[] z) {
		int len = 14;
		int[] zz = new int[len];

		Strings.squareWide(x, zz);
		reduce(zz, z);

		while (--count > 0) {
			Strings.squareWide(z, zz);
			reduce(zz, z);
		}
	}
}
