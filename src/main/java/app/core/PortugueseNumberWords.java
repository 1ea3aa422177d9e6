package app.core;

/**
 * Handles the formatting of numbers in Portuguese.
 */
public final class PortugueseNumberWords
        extends NumberFormatter {

    /**
     * Index 0 is one, so a value n sits at n - 1. tens starts at twenty.
     */
    public static String[] units = new String[]{"um", "dois", "tr\u00eas", "quatro", "cinco", "seis", "sete",
            "oito", "nove", "dez", "onze", "doze", "treze", "catorze", "quinze", "dezesseis",
            "dezessete", "dezoito", "dezenove"};
    public static String[] ordinals = new String[]{"primeiro", "segundo", "terceiro", "quarto", "quinto", "sexto"
            , "s\u00e9timo", "oitavo", "nono", "d\u00e9cimo", "d\u00e9cimo primeiro", "d\u00e9cimo segundo", "d\u00e9cimo terceiro"
            , "d\u00e9cimo quarto", "d\u00e9cimo quinto", "d\u00e9cimo sexto", "d\u00e9cimo s\u00e9timo", "d\u00e9cimo oitavo", "d\u00e9cimo nono"};
    public static String[] tens = new String[]{"vinte", "trinta", "quarenta", "cinquenta", "sessenta",
            "setenta", "oitenta", "noventa"};
    public static String[] tensOrdinals = new String[]{"vig\u00e9simo", "trig\u00e9simo", "quadrag\u00e9simo", "quinquag\u00e9simo",
            "sexag\u00e9simo", "septuag\u00e9simo", "octog\u00e9simo", "nonag\u00e9simo"};
    public static String[] hundreds = new String[]{"cento", "duzentos", "trezentos", "quatrocentos",
            "quinhentos", "seiscentos", "setecentos", "oitocentos", "novecentos"};
    public static String[] hundredsOrdinals = new String[]{"cent\u00e9simo", "ducent\u00e9simo", "trecent\u00e9simo", "quadringent\u00e9simo",
            "quingent\u00e9simo", "sexcent\u00e9simo", "septingent\u00e9simo", "octingent\u00e9simo", "nongent\u00e9simo"};
    public static String[] bigUnits = new String[]{"mil", "milh\u00e3o", "bilh\u00e3o"};

    /**
     * Appends the words for a number below 100. A cardinal joins tens and units with " e ", so 45
     * gives "quarenta e cinco"; an ordinal puts them side by side, "quadrag\u00e9simo quinto".
     */
    @Override
    public void writeTens(StringBuilder sb, int number, int unitIndex, boolean plural, boolean trailingCurrency, boolean formatStart,
                            boolean isOrdinal, IntList hasHundred, int adjustedIndex) {
        // 1 to 19 are single words. 0 appends nothing here.
        if (number < 20) {
            if (number > 0) {
                appendWord(sb, getUnitWord(number, plural), true, this.getSeparator());
            }
            return;
        }
        int tens = number / 10;
        int units = number - (tens * 10);
        if (units == 0) {
            appendWord(sb, getTensWord(tens, plural), true, this.getSeparator());
        } else {
            appendWord(sb, getTensWord(tens, plural) + (plural ? " e " : " ") + getUnitWord(units, plural), true, this.getSeparator());
        }
    }

    /**
     * Appends the word for the given number of hundreds (1 to 9). A hundred with nothing after it
     * is "cem"; with a rest it is "cento", as in "cento e vinte".
     */
    @Override
    public void appendHundreds(StringBuilder sb, int ones, boolean plural, boolean hasRest, boolean capitalize,
                               boolean trailingCurrency, boolean suppressYears, IntList isOrdinal, int unitIndex) {
        String word;
        if (!plural) {
            word = hundredsOrdinals[ones - 1];
        } else if (ones == 1 && !hasRest) {
            word = "cem";
        } else {
            word = hundreds[ones - 1];
        }
        appendWord(sb, word, true, this.getSeparator());
    }

    @Override
    public String zeroWord(boolean plural) {
        return "zero";
    }

    /**
     * Um and dois have feminine forms, uma and duas.
     */
    @Override
    public boolean hasGender() {
        return true;
    }

    @Override
    public String[] getTensWords() {
        return tens;
    }

    @Override
    public String[] getOrdinalTensWords() {
        return tensOrdinals;
    }

    @Override
    public String[] getUnitWords() {
        return units;
    }

    @Override
    public String[] getOrdinalUnitWords() {
        return ordinals;
    }

    @Override
    public String getWithWord() {
        return "com";
    }

    @Override
    public String getAndWord() {
        return " e ";
    }

    @Override
    public boolean isSuffixed() {
        return false;
    }

    @Override
    public String getOrdinalSuffix() {
        return "\u00e9simo";
    }

    /**
     * unitIndex is 1-based: 1 gives "mil", 2 "milh\u00e3o" and 3 "bilh\u00e3o"; more than one million
     * or billion takes the plural, "milh\u00f5es" or "bilh\u00f5es".
     */
    @Override
    public String getScaleWord(int unitIndex, boolean plural, int number, IntList isOrdinal) {
        if (number > 1 && unitIndex == 2) {
            return "milh\u00f5es";
        }
        if (number > 1 && unitIndex == 3) {
            return "bilh\u00f5es";
        }
        return bigUnits[unitIndex - 1];
    }
}
