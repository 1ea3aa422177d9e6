package app.core;

/**
 * Hebrew numerals as dates write them: letters from the highest value down, a geresh (') after a
 * single letter and a gershayim (") before the last of several, as in "ט״ו" for 15 or "תשפ״ד" for
 * 784. digits gives, for each letter from alef (U+05D0) to tav (U+05EA), its kind and its value;
 * transitions is the parser's state machine over those kinds, with -1 for a sequence that is not
 * a numeral and 100 for a complete one.
 */
public final class HebrewNumber {
	/** Kinds: tav (400), the hundreds 100 to 300, the tens, the units, the geresh and gershayim. */
	public static final int TAV = 0;
	public static final int HUNDREDS = 1;
	public static final int TENS = 2;
	public static final int UNITS = 3;
	public static final int GERESH = 8;
	public static final int GERSHAYIM = 9;

	public static final class Digit {
		public final int token;
		public final int value;

		public Digit(int token, int value) {
			this.token = token;
			this.value = value;
		}
	}

	public static final Digit[] digits = {
			new Digit(UNITS, 1), new Digit(UNITS, 2), new Digit(UNITS, 3), new Digit(UNITS, 4),
			new Digit(UNITS, 5), new Digit(UNITS, 6), new Digit(UNITS, 7), new Digit(UNITS, 8),
			new Digit(UNITS, 9), new Digit(TENS, 10), new Digit(TENS, 20), new Digit(TENS, 20),
			new Digit(TENS, 30), new Digit(TENS, 40), new Digit(TENS, 40), new Digit(TENS, 50),
			new Digit(TENS, 50), new Digit(TENS, 60), new Digit(TENS, 70), new Digit(TENS, 80),
			new Digit(TENS, 80), new Digit(TENS, 90), new Digit(TENS, 90), new Digit(HUNDREDS, 100),
			new Digit(HUNDREDS, 200), new Digit(HUNDREDS, 300), new Digit(TAV, 400) };

	/**
	 * States: 0 start; 1 and 2 after tav, 3 and 4 after hundreds, 5 and 6 after tens, 7 and 8
	 * after units (the odd one after a single letter); 10 to 13 after a gershayim that followed
	 * tav, hundreds, tens or units, where one more letter completes the numeral. Units follow
	 * units only there, for 15 and 16 written as 9 + 6 and 9 + 7.
	 */
	public static final int[][] transitions = {
			{ 1, 3, 5, 7, -1, -1, -1, -1, -1, -1 },
			{ 2, 4, 6, 8, -1, -1, -1, -1, 100, 10 },
			{ 2, 4, 6, 8, -1, -1, -1, -1, -1, 10 },
			{ -1, -1, 6, 8, -1, -1, -1, -1, 100, 11 },
			{ -1, -1, 6, 8, -1, -1, -1, -1, -1, 11 },
			{ -1, -1, -1, 8, -1, -1, -1, -1, 100, 12 },
			{ -1, -1, -1, 8, -1, -1, -1, -1, -1, 12 },
			{ -1, -1, -1, -1, -1, -1, -1, -1, 100, 13 },
			{ -1, -1, -1, -1, -1, -1, -1, -1, -1, 13 },
			{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
			{ 100, 100, 100, 100, -1, -1, -1, -1, -1, -1 },
			{ -1, -1, 100, 100, -1, -1, -1, -1, -1, -1 },
			{ -1, -1, -1, 100, -1, -1, -1, -1, -1, -1 },
			{ -1, -1, -1, 100, -1, -1, -1, -1, -1, -1 } };

	private HebrewNumber() {
	}

	/**
	 * Whether c is a Hebrew letter that counts in a numeral.
	 */
	public static boolean isDigit(char c) {
		return c >= '\u05D0' && c <= '\u05EA';
	}
}
