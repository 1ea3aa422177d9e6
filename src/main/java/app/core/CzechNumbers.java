/*
 * Produces Czech number words for a NumberFormatter, supplying word tables and the rules for
 * hundreds, thousand scale words, spacing and joining. Cardinal and ordinal forms use separate
 * tables. The compound flag changes both the chosen hundreds word and where spaces go.
 */
package app.core;

public final class CzechNumbers extends NumberFormatter {
	public static String[] cardinalUnits = new String[]{"jedna", "dva", "tři", "čtyři", "pět", "šest", "sedm", "osm", "devět", "deset", "jedenáct", "dvanáct", "třináct", "čtrnáct", "patnáct", "šestnáct", "sedmnáct", "osmnáct", "devatenáct"};
	public static String[] ordinalUnits = new String[]{"první", "druhý", "třetí", "čtvrtý", "pátý", "šestý", "sedmý", "osmý", "devátý", "desátý", "jedenáctý", "dvanáctý", "třináctý", "čtrnáctý", "patnáctý", "šestnáctý", "sedmnáctý", "osmnáctý", "devatenáctý"};
	/**
	 * Indexed by digit - 1 for ordinal hundreds. The empty first slot goes unused, because digit 1
	 * writes no prefix for ordinals.
	 */
	public static String[] thousandPrefixes = new String[]{"", "dvou", "tří", "čtyř", "pěti", "šesti", "sedmi", "osmi", "devíti"};
	/**
	 * Tens words for 20 through 90, eight entries.
	 */
	public static String[] tens = new String[]{"dvacet", "třicet", "čtyřicet", "padesát", "šedesát", "sedmdesát", "osmdesát", "devadesát"};
	public static String[] ordinalTens = new String[]{"dvacátý", "třicátý", "čtyřicátý", "padesátý", "šedesátý", "sedmdesátý", "osmdesátý", "devadesátý"};

	@Override
	public final void appendTens(StringBuilder builder, int digit, int remainder, boolean leading, boolean plural, boolean compound, boolean cardinal, IntList forms, int groupIndex) {
		boolean spaced = omitsSpace(cardinal, remainder, compound);
		NumberFormatter.appendWord(builder, this.getTensWord(digit, cardinal), spaced, this.getSeparator());
	}

	@Override
	public final void appendHundreds(StringBuilder builder, int digit, boolean leading, boolean plural, boolean hasRest, boolean compound, boolean cardinal, IntList forms, int groupIndex) {
		// A prefix is written for any digit but 1, and for 1 too when cardinal and compound.
		if (digit != 1 || cardinal && compound) {
			String prefix = !cardinal ? thousandPrefixes[digit - 1] : (!compound && digit == 2 ? "dvě" : this.getUnitWord(digit, true));
			NumberFormatter.appendWord(builder, prefix, true, this.getSeparator());
		}

		boolean spaced = false;
		// The hundred word gets the space flag for cardinals that are not compound, and for
		// ordinals only when the digit is 1.
		if (cardinal ? !compound : digit == 1) {
			spaced = true;
		}

		String hundredWord = "sto";
		if (cardinal) {
			// Example: cardinal non-compound gives dvě stě, tři sta and pět set; ordinal 4 gives
			// čtyř and then stý without the space flag.
			if (!compound && digit != 1) {
				hundredWord = digit != 2 ? (digit != 3 && digit != 4 ? "set" : "sta") : "stě";
			}
		} else {
			hundredWord = "stý";
		}

		NumberFormatter.appendWord(builder, hundredWord, spaced, this.getSeparator());
	}

	public static boolean omitsSpace(boolean cardinal, int remainder, boolean compound) {
		// True for ordinals, for a zero remainder or for non-compound use; callers pass it on as
		// the spacing flag.
		return !cardinal || remainder == 0 || !compound;
	}

	@Override
	public final boolean needsJoiner(boolean cardinal, int value, IntList forms, int groupIndex) {
		if (!super.needsJoiner(cardinal, value, forms, groupIndex)) {
			return false;
		} else {
			// Cardinals need a joiner unless the last two digits are 00. Ordinals skip it for
			// endings 10, 70 and 80, as in 170.
			int lastTwoDigits = value % 100;
			if (cardinal) {
				return lastTwoDigits != 0;
			} else {
				return lastTwoDigits != 10 && lastTwoDigits != 70 && lastTwoDigits != 80;
			}
		}
	}

	@Override
	public final String zeroWord(boolean cardinal) {
		return cardinal ? "nula" : "nultý";
	}

	@Override
	public final String[] getTensWords() {
		return tens;
	}

	@Override
	public final String[] getOrdinalTensWords() {
		return ordinalTens;
	}

	@Override
	public final String[] getUnitWords() {
		return cardinalUnits;
	}

	@Override
	public final String[] getOrdinalUnitWords() {
		return ordinalUnits;
	}

	@Override
	public final boolean hasGender() {
		return false;
	}

	@Override
	public final String getSeparator() {
		return " ";
	}

	@Override
	public final String getWithWord() {
		return "a";
	}

	@Override
	public final String getOrdinalSuffix() {
		return "";
	}

	@Override
	public final String getScaleWord(int thousandIndex, boolean cardinal, int count, IntList forms) {
		switch (thousandIndex) {
			case 1:
				if (!cardinal) {
					return "tisící";
				}
				// Cardinal thousands take tisíce after 200, 300 or 400, or after a last digit of
				// 2–4 outside 10–20. So 23 gives tisíce, while 13 and 5 give tisíc.
				if (count != 200 && count != 300 && count != 400) {
					int lastTwoDigits = count % 100;
					int lastDigit = count % 10;
					if (lastDigit != 2 && lastDigit != 3 && lastDigit != 4 || lastTwoDigits >= 10 && lastTwoDigits <= 20) {
						return "tisíc";
					}
				}

				return "tisíce";
			// Higher scales return one fixed form whatever the count or cardinal flag; any other
			// index throws.
			case 2:
				return "miliónů";
			case 3:
				return "miliarda";
			default:
				throw new IllegalArgumentException("Parameter name: thousandIndex");
		}
	}

	@Override
	public final void appendTensAndUnits(StringBuilder builder, int tensDigit, int unitDigit, int remainder, boolean leading, boolean plural, boolean compound, boolean cardinal, IntList forms, int groupIndex) {
		boolean spaced = omitsSpace(cardinal, remainder, compound);
		// Ordinal compound tens 70 and 80 join the unit word directly; every other case uses a
		// space.
		String joiner = !cardinal && compound && (tensDigit == 7 || tensDigit == 8) ? "" : " ";
		String tensWord = this.getTensWord(tensDigit, cardinal);
		String unitWord = this.getUnitWord(unitDigit, cardinal);
		NumberFormatter.appendWord(builder, tensWord + joiner + unitWord, true, spaced ? " " : "");
	}

	@Override
	public final void appendUnits(StringBuilder builder, int digit, int remainder, boolean leading, boolean plural, boolean compound, boolean cardinal, IntList forms, int groupIndex) {
		boolean spaced = omitsSpace(cardinal, remainder, compound);
		NumberFormatter.appendWord(builder, this.getUnitWord(digit, cardinal), true, spaced ? " " : "");
	}
}
