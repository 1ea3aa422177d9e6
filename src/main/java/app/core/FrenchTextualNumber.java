/*
 * Spells numbers as French cardinal or ordinal words by overriding the base formatter's hooks.
 * writeTens spells values from 1 to 99, appendHundreds spells a hundreds digit, finishWithoutUnits
 * turns a trailing word into an ordinal, and getScaleWord names thousands, millions and milliards.
 * Words come from the static tables: units up to sixteen and round tens up to sixty, with
 * seventies built as sixty plus ten to nineteen and eighties and nineties as quatre-vingt plus
 * zero to nineteen. The generic table getters inherited from the base class throw instead.
 */
package app.core;

public final class FrenchTextualNumber extends NumberFormatter {
    public static String[] CARDINAL_UNITS = new String[]{"un", "deux", "trois", "quatre", "cinq", "six", "sept", "huit", "neuf", "dix", "onze", "douze", "treize", "quatorze", "quinze", "seize"};
    public static String[] ORDINAL_UNITS = new String[]{"unième", "deuxième", "troisième", "quatrième", "cinquième", "sixième", "septième", "huitième", "neuvième", "dixième", "onzième", "douzième", "treizième", "quatorzième", "quinzième", "seizième"};
    public static String[] CARDINAL_TENS = new String[]{"dix", "vingt", "trente", "quarante", "cinquante", "soixante"};
    public static String[] ORDINAL_TENS = new String[]{"dixième", "vingtième", "trentième", "quarantième", "cinquantième", "soixantième"};
    public static String[] LARGE_SCALES = new String[]{"mille", "million", "milliard"};

    @Override
    public final void writeTens(StringBuilder sb, int i, int i2, boolean z, boolean z2, boolean z3, boolean z4, IntList list, int i3) {
        // Zero writes nothing.
        if (i != 0) {
            int b = i / 10;
            int units = i - (b * 10);
            // Below 70 the static helper spells the value; the bare value 1 becomes "premier" only
            // when z, z2 and z3 are all false.
            if (i < 70) {
                if (i != 1 || z || z2 || z3) {
                    NumberFormatter.appendWord(sb, tensAndUnits(i, z), true, getSeparator());
                    return;
                } else {
                    NumberFormatter.appendWord(sb, "premier", true, getSeparator());
                    return;
                }
            } else if (i < 80) {
                // Seventies are soixante plus the word for 10 to 19, e.g. 71 gives "soixante et
                // onze", 77 gives "soixante-dix-sept" and 70 gives "soixante-dix".
                NumberFormatter.appendWord(sb, tensWord(6, true) + linkWord(7, units) + tensAndUnits(i - 60, z), true, getSeparator());
                return;
            } else if (i == 80) {
                String str = "quatre-vingt";
                if (z4) {
                    str = "quatre-vingts";
                } else if (!z3) {
                    str = "quatre-vingtième";
                }
                NumberFormatter.appendWord(sb, str, true, getSeparator());
                return;
            } else {
                // For 81 to 99 the tens digit is 8 or 9, so the link is always a hyphen: 81 gives
                // "quatre-vingt-un" and 91 gives "quatre-vingt-onze".
                NumberFormatter.appendWord(sb, ("quatre-vingt" + linkWord(b, units)) + tensAndUnits(i - 80, z), true, getSeparator());
                return;
            }
        }
    }

    @Override
    public final void finishWithoutUnits(StringBuilder sb) {
        // Dropping a final 'e' before "ième" turns "quatre" into "quatrième" and "mille" into
        // "millième".
        if (sb.charAt(sb.length() - 1) == 'e') {
            sb.setLength(sb.length() - 1);
        }
        sb.append("ième");
    }

    @Override
    public final void appendHundreds(StringBuilder sb, int i, boolean z, boolean z2, boolean z3, boolean z4, boolean z5, IntList list, int i2) {
        // The multiplier word is written only for digits other than 1. With neither z nor z2 set
        // the word is "centième". Otherwise it is "cents" for 2 to 9 without z2 (e.g. "trois
        // cents") and "cent" in every other case.
        boolean z6 = z || z2;
        if (i != 1) {
            NumberFormatter.appendWord(sb, unitWord(i, true), true, getSeparator());
        }
        String str = "centième";
        if (z6) {
            str = i != 1 && !z2 ? "cents" : "cent";
        }
        NumberFormatter.appendWord(sb, str, true, getSeparator());
    }

    /**
     * Spells 1 to 69. Values up to 16 come from the unit table and round tens from the tens table;
     * any other value is tens word, link and unit word, where only the unit takes the ordinal
     * form, so ordinal 21 gives "vingt et unième". Values of zero or less, and of 70 or more, give
     * an empty string.
     */
    public static String tensAndUnits(int num, boolean cardinal) {
        if (num <= 0) {
            return "";
        }
        if (num < 17) {
            return unitWord(num, cardinal);
        }
        if (num >= 70) {
            return "";
        }
        int ten = num / 10;
        int rem = num - (ten * 10);
        if (rem == 0) {
            return tensWord(ten, cardinal);
        }
        return (tensWord(ten, true) + linkWord(ten, rem)) + unitWord(rem, cardinal);
    }

    /**
     * tens is 1-based: 1 gives dix and 6 gives soixante, and values outside 1 to 6 fall outside
     * the array.
     */
    public static String tensWord(int tens, boolean cardinal) {
        return cardinal ? CARDINAL_TENS[tens - 1] : ORDINAL_TENS[tens - 1];
    }

    /**
     * units is 1-based and covers 1 to 16.
     */
    public static String unitWord(int units, boolean cardinal) {
        return cardinal ? CARDINAL_UNITS[units - 1] : ORDINAL_UNITS[units - 1];
    }

    /**
     * " et " joins a unit of one to tens up to seven (vingt et un, soixante et onze); every other
     * pair, including 81, uses a hyphen.
     */
    public static String linkWord(int tens, int units) {
        return (tens <= 7 && units == 1) ? " et " : "-";
    }

    @Override
    public final String zeroWord(boolean z) {
        return "zéro";
    }

    /**
     * French forms seventy to ninety from other tens, so the flat tables of the base class are not
     * provided and each getter throws.
     */
    @Override
    public final String[] getTensWords() {
        throw new UnsupportedOperationException("The CardinalTens property not actual for FrenchTextualNumber");
    }

    @Override
    public final String[] getOrdinalTensWords() {
        throw new UnsupportedOperationException("The OrdinalTens property not actual for FrenchTextualNumber");
    }

    @Override
    public final String[] getUnitWords() {
        throw new UnsupportedOperationException("The CardinalFirst19 property not actual for FrenchTextualNumber");
    }

    @Override
    public final String[] getOrdinalUnitWords() {
        throw new UnsupportedOperationException("The OrdinalFirst19 property not actual for FrenchTextualNumber");
    }

    @Override
    public final String getWithWord() {
        return "et";
    }

    @Override
    public final boolean hasGender() {
        return false;
    }

    @Override
    public final String getOrdinalSuffix() {
        return "ième";
    }

    /**
     * i is 1-based (1 mille, 2 million, 3 milliard); the other arguments are ignored, so no plural
     * is chosen here.
     */
    @Override
    public final String getScaleWord(int i, boolean z, int i2, IntList list) {
        return LARGE_SCALES[i - 1];
    }
}
