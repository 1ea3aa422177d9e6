/*
 * Supplies the Croatian word tables and spelling rules that the inherited NumberFormatter asks for
 * when it spells out numbers. The table getters hand back the static arrays below, and getUnitWord
 * and getTensWord from the base read them. The append methods pick a word for one digit group and
 * add it to the caller's StringBuilder through appendWord. getScaleWord chooses the word for
 * thousands, millions or billions, and for thousands the form depends on the number that comes
 * before it.
 */
package app.core;

/**
 * Number words for Croatian.
 */
public final class CroatianNumberWords extends NumberFormatter {
	/**
	 * Cardinal words for one through nineteen in ascending order, nineteen entries; ORDINAL_WORDS
	 * runs in parallel with the matching ordinals.
	 */
	public static String[] NUMBER_WORDS = { "jedan", "dva", "tri", "četiri", "pet",
			"šest", "sedam", "osam", "devet", "deset", "jedanaest", "dvanaest",
			"trinaest", "četrnaest", "petnaest", "šesnaest",
			"sedamnaest", "osamnaest", "devetnaest" };
	public static String[] ORDINAL_WORDS = { "prvi", "drugi", "treći",
			"četvrti", "peti", "šesti", "sedmi", "osmi",
			"deveti", "deseti", "jedanaesti", "dvanaesti",
			"trinaesti", "četrnaesti", "petnaesti", "šesnaesti",
			"sedamnaesti", "osamnaesti", "devetnaesti" };
	/**
	 * Eight entries for twenty through ninety, with no slots for zero or ten; TENS_ORDINAL_WORDS
	 * lines up with it entry for entry.
	 */
	public static String[] TENS_WORDS = { "dvadeset",
			"trideset", "četrdeset", "pedeset", "šezdeset",
			"sedamdeset", "osamdeset", "devedeset" };
	public static String[] TENS_ORDINAL_WORDS = { "dvadeseti",
			"trideseti", "četrdeseti", "pedeseti", "šezdeseti",
			"sedamdeseti", "osamdeseti", "devedeseti"};

	@Override
	public final String zeroWord(boolean maleGender) {
		// The flag alone picks the form: true gives the cardinal word, false gives the
		// ordinal-style word.
		if (maleGender) {
			return "nula";
		}
		return "nulti";
	}

	@Override
	public final String[] getTensWords() {
		return TENS_WORDS;
	}

	@Override
	public final String[] getOrdinalTensWords() {
		return TENS_ORDINAL_WORDS;
	}

	@Override
	public final String[] getUnitWords() {
		return NUMBER_WORDS;
	}

	@Override
	public final String[] getOrdinalUnitWords() {
		return ORDINAL_WORDS;
	}

	@Override
	public final String getWithWord() {
		return "i";
	}

	@Override
	public final String getSeparator() {
		return " ";
	}

	@Override
	public final boolean hasGender() {
		return false;
	}

	@Override
	public final String getOrdinalSuffix() {
		return "";
	}

	@Override
	public final String getScaleWord(int thousandPair, boolean ordinal, int suffixValue, IntList groups) {
		// Only 1, 2 and 3 are handled, for thousand, million and billion; any other index throws.
		switch (thousandPair) {
		case 1:
			// In the cardinal compound case the fixed word is returned before suffixValue is
			// looked at.
			if (!ordinal && isCompoundForm(groups, (thousandPair))) {
				return "tisućiti";
			}
			// The grammatical form follows the count. 23 gives last2Digits 23 and keyvalue 3, so
			// "tisuće". 12 falls in the teen range and keeps keyvalue -1, so "tisuća". 100 has
			// last two digits 0 and keyvalue 1, so "tisuću". 500 gives keyvalue 5, so "tisuća".
			int last2Digits = suffixValue % 100;
			int keyvalue = -1;
			if (last2Digits == 0) {
				keyvalue = suffixValue / 100;
			} else if (10 <= last2Digits && last2Digits < 20) {
			} else {
				keyvalue = suffixValue % 10;
			}
			if (keyvalue == 0 || keyvalue == 1) {
				return "tisuću";
			} else if (keyvalue == 2 || keyvalue == 3 || keyvalue == 4) {
				return "tisuće";
			} else {
				return "tisuća";
			}
		case 2:
			return "milijun";
		case 3:
			return "milijarda";
		default:
			throw new IllegalArgumentException("Parameter name: thousandIndex");
		}
	}

	@Override
	public final void appendUnits(StringBuilder sb, int group, int groupIndex, boolean ordinal, boolean adjectiveForm, boolean gendered, boolean heading, IntList groups, int thousandPair) {
		String word;
		// Cardinals, and any group below the thousands, come straight from the table. Ordinal
		// groups at a scale replace only 1 and 2 with fixed words.
		if (!ordinal || thousandPair == 0) {
			word = getUnitWord(group, ordinal);
		} else {
			switch (group) {
			case 1:
				word = "jedna";
				break;
			case 2:
				word = "dvije";
				break;
			default:
				word = getUnitWord(group, ordinal);
			}
		}
		appendWord(sb, word, true, " ");
	}

	@Override
	public final void appendTens(StringBuilder sb, int unit, int exponent, boolean ordinal, boolean adjectiveForm, boolean gendered, boolean heading, IntList groups, int thousandPair) {
		String word;
		// For an ordinal that is not a heading, a tens digit of 3 gets its own word.
		// appendTensAndUnits below repeats the same rule.
		if (ordinal && !heading && unit == 3) {
			word = "tridest";
		} else {
			word = getTensWord(unit, ordinal);
		}
		appendWord(sb, word, true, " ");
	}

	@Override
	public final void appendTensAndUnits(StringBuilder sb, int unit, int tens, int exponent, boolean ordinal, boolean adjectiveForm, boolean gendered, boolean heading, IntList groups, int thousandPair) {
		String word;
		if (ordinal && !heading && unit == 3) {
			word = "tridest";
		} else {
			word = getTensWord(unit, ordinal);
		}
		// The getTensWord(unit) word comes first, then getUnitWord(tens), joined by a single space.
		word += " " + getUnitWord(tens, ordinal);
		appendWord(sb, word, true, " ");
	}

	@Override
	public final void appendHundreds(StringBuilder sb, int hundreds, boolean ordinal, boolean adjectiveForm, boolean gendered, boolean heading, boolean isLastSegment, IntList groups, int thousandPair) {
		// A hundreds digit of 1 writes no prefix word, so only the hundred word is added. Any
		// other digit writes its prefix first.
		if (hundreds != 1) {
			String word;
			if (hundreds == 2) {
				word = "dvje";
			} else if (hundreds == 6 && (ordinal || adjectiveForm)) {
				word = "še";
			} else {
				// The prefix is read from the ordinal unit table (second argument true), not the
				// cardinal one.
				word = getUnitWord(hundreds, true);
			}
			appendWord(sb, word, true, getSeparator());
		}
		appendWord(sb, !ordinal && !adjectiveForm ? "stoti" : "sto", hundreds == 1, getSeparator());
	}
}
