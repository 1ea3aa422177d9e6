/*
 * Supplies Romanian words and rules to NumberFormatter. It covers unit and tens words, gendered
 * counts before scale words, hundreds, the "al ... lea" ordinal framing, and the scale words for
 * thousands, millions and billions. The append methods choose word forms through unitWord and
 * quantityWord and add them with a space separator. Ordinal lookups reuse the cardinal arrays, so
 * ordinals differ only through the prefix, the suffix and the stems that unitWord picks.
 */
package app.core;

public final class RomanianNumberWriter
        extends NumberFormatter {

    /**
     * Nineteen words, for one through nineteen in order.
     */
    public static String[] units = {
            "unu",  "doi",      "trei",        "patru",   "cinci",     "\u0219ase",   "\u0219apte",
            "opt",  "nouă",     "zece",        "unsprezece", "doisprezece", "treisprezece",
            "paisprezece", "cincisprezece", "\u0219aisprezece", "\u0219aptesprezece",
            "optsprezece", "nouăsprezece"};
    /**
     * Eight words, for twenty through ninety in order.
     */
    public static String[] tens = {
            "douăzeci", "treizeci", "patruzeci", "cincizeci", "\u0219aizeci", "\u0219aptezeci",
            "optzeci", "nouăzeci"};

    public final String quantityWord(
            int n, boolean isNumberOne, int precedence) {
        switch (n) {
            case 1:
                // Below 2 the count is feminine, as in "o mie" when appendUnits passes thousand
                // index 1. From 2 up it is "un", as in "un milion".
                return precedence < 2 ? "o" : "un";
            case 2:
                // Two before a scale word is "două" at every precedence.
                return "două";
            default:
                return getUnitWord(n, isNumberOne);
        }
    }

    public final String unitWord(
            int absNumber, boolean isMasculine, boolean reversed, int precedence,
            boolean isNumberOne) {
        // appendUnits passes the thousand group index as precedence, so any non-zero group uses
        // the count forms.
        if (precedence > 0) {
            return quantityWord(absNumber, isMasculine, precedence);
        }

        // With reversed false, one without isNumberOne gives "întâi" and eight gives the stem
        // "optu". Every other case falls through to the plain unit word.
        if (!reversed) {
            if (absNumber == 1 && !isNumberOne) {
                return "întâi";
            }

            if (absNumber == 8) {
                return "optu";
            }
        }

        return getUnitWord(absNumber, isMasculine);
    }

    @Override
    public final String ordinalSuffix(int n, boolean isNegative) {
        // Example: n = 5 gives "lea" and n = 1_000_000 gives "ulea". Negative numbers and n of 1
        // or less get no suffix, just as ordinalPrefix gives them no "al".
        return !isNegative && n > 1 ? n < 1_000_000 ? "lea" : "ulea" : "";
    }

    @Override
    public final String[] getTensWords() {
        return tens;
    }

    @Override
    public final String[] getOrdinalTensWords() {
        // Ordinals reuse the cardinal tens; the framing comes from ordinalPrefix and
        // ordinalSuffix.
        return tens;
    }

    @Override
    public final String[] getUnitWords() {
        return units;
    }

    @Override
    public final String[] getOrdinalUnitWords() {
        return units;
    }

    @Override
    public final String getWithWord() {
        return "\u015fi";
    }

    @Override
    public final String ordinalPrefix(int n, boolean isNegative) {
        // Example: 2 gets "al" and, from ordinalSuffix, "lea". 1 and negative numbers get neither.
        return !isNegative && n > 1 ? "al " : "";
    }

    @Override
    public final String getSeparator() {
        return " ";
    }

    @Override
    public final boolean hasGender() {
        return true;
    }

    @Override
    public final String getOrdinalSuffix() {
        return "";
    }

    @Override
    public final String getScaleWord(
            int thousandIndex, boolean isMasculine, int n, IntList thousands) {
        // Last two digits of 0 or 20 and above take "de mii", as in "douăzeci de mii". Digits 2 to
        // 19 take "mii". Only thousandIndex values 1 to 3 are accepted.
        boolean teens = n % 100 == 1;

        switch (thousandIndex) {
            case 1:
                return teens ? "mie" : n % 100 == 0 || n % 100 >= 20 ? "de mii" : "mii";
            case 2:
                // Millions and billions always get the singular word, whatever n is.
                return "milion";
            case 3:
                return "miliard";
            default:
                throw new IllegalArgumentException("Parameter name: thousandIndex");
        }
    }

    @Override
    public final String zeroWord(boolean negative) {
        return "zero";
    }

    @Override
    public final void appendUnits(
            StringBuilder destination, int simpleNumber, int power, boolean negative,
            boolean reverseLetterOrder, boolean useFeminine,
            boolean ordinalForLastNumber, IntList thousands, int thousandIndex) {
        // The arguments are passed in a different order from their names. negative goes in as
        // isMasculine, ordinalForLastNumber as reversed, thousandIndex as precedence and
        // reverseLetterOrder as isNumberOne.
        String s = unitWord(
                simpleNumber, negative,
                ordinalForLastNumber, thousandIndex, reverseLetterOrder);
        appendWord(destination, s,
                true, " ");
    }

    @Override
    public final void appendHundreds(
            StringBuilder destination, int n, boolean negative, boolean useComma,
            boolean reverseLetterOrder, boolean isNumberOne,
            boolean ordinalForLastNumber, IntList thousands, int thousandIndex) {
        // The count is always gendered true with precedence 0. So 1 gives "o sută", 2 gives "două
        // sute", and 3 takes its word from getUnitWord before "sute".
        String word = quantityWord(
                n, true, 0);
        appendWord(destination, word,
                true, getSeparator());
        String s = n == 1 ? "sută" : "sute";
        appendWord(destination, s, true,
                getSeparator());
    }

    @Override
    public final void appendTensAndUnits(
            StringBuilder destination, int i, int simpleNumber, int power,
            boolean negative, boolean useComma, boolean reversed,
            boolean useFeminine, IntList thousands,
            int thousandIndex) {
        String s = getTensWord(i, negative);
        // isNumberOne is passed as true, so one never becomes "întâi" here. Eight becomes "optu"
        // when useFeminine is false, because useFeminine is passed as reversed.
        s = s + " \u0219i "
                + unitWord(
                        simpleNumber, negative, useFeminine, 0,
                        true);
        appendWord(destination, s, true,
                " ");
    }

    @Override
    public final void appendTens(
            StringBuilder destination, int n, int power, boolean negative,
            boolean reverseLetterOrder, boolean useFeminine,
            boolean ordinalForLastNumber, IntList thousands, int thousandIndex) {
        // Only the tens word is added; any units are handled by appendTensAndUnits.
        String word = getTensWord(n, negative);
        appendWord(destination, word,
                true, getSeparator());
    }
}
