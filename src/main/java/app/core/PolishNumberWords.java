/*
 * Supplies Polish words to the NumberFormatter base for spelling numbers as cardinals or ordinals.
 * The base drives these hooks with digit values, a digit position and flags. The arrays are word
 * tables: units and teens, tens from twenty, their ordinal forms, and stems used when a number
 * forms the front of a compound word. Most hooks test in the same order: suffix group first, then
 * position 0, then a position NumberFormatter.isCompoundForm reports, which takes a compound stem.
 * The chosen pieces are written through NumberFormatter.appendWord with a space or no separator.
 */
package app.core;

public final class PolishNumberWords extends NumberFormatter {
    /**
     * Cardinal words for 1 to 19 in order, so entry n - 1 spells n. ORDINAL_UNITS runs in step.
     */
    public static String[] UNITS = new String[]{"jeden", "dwa", "trzy", "cztery", "pięć", "sześć", "siedem", "osiem", "dziewięć", "dziesięć", "jedenaście", "dwanaście", "trzynaście", "czternaście", "piętnaście", "szesnaście", "siedemnaście", "osiemnaście", "dziewiętnaście"};
    public static String[] ORDINAL_UNITS = new String[]{"pierwszy", "drugi", "trzeci", "czwarty", "piąty", "szósty", "siódmy", "ósmy", "dziewiąty", "dziesiąty", "jedenasty", "dwunasty", "trzynasty", "czternasty", "piętnasty", "szesnasty", "siedemnasty", "osiemnasty", "dziewiętnasty"};
    /**
     * Eight tens words from twenty to ninety, with ORDINAL_TENS in step. Ten and the teens come
     * from the unit tables.
     */
    public static String[] TENS = new String[]{"dwadzieścia", "trzydzieści", "czterdzieści", "pięćdziesiąt", "sześćdziesiąt", "siedemdziesiąt", "osiemdziesiąt", "dziewięćdziesiąt"};
    public static String[] ORDINAL_TENS = new String[]{"dwudziesty", "trzydziesty", "czterdziesty", "pięćdziesiąty", "sześćdziesiąty", "siedemdziesiąty", "osiemdziesiąty", "dziewięćdziesiąty"};
    /**
     * Compound stems for the tens 10 to 90, indexed by tens digit minus one in unitWord, e.g.
     * index 2 gives dwudziesto.
     */
    public static String[] MULTIPLES_OF_TEN = new String[]{"dziesiącio", "dwudziesto", "trzydziesto", "czterdziesto", "pięćdziesiącio", "sześćdziesiącio", "siedemdziesiącio", "osiemdziesiącio", "dziewięćdziesiącio"};
    /**
     * Compound stems for 1 to 19, indexed by value minus one in multiplierWord, e.g. index 3 gives
     * trzy.
     */
    public static String[] MULTIPLIER_PREFIXES = new String[]{"jedno", "dwu", "trzy", "cztero", "piącio", "szeącio", "siedmio", "óąmio", "dziewiącio", "dziesiącio", "jedenasto", "dwunasto", "trzynasto", "czternasto", "piętnasto", "szesnasto", "siedemnasto", "osiemnasto", "dziewiętnasto"};

    /**
     * Writes one tens word whose form comes from unitWord, with isZeroSuffixGroup in unitWord's
     * suffix-group slot. The flag given to appendWord comes from isGroupSpoken.
     */
    @Override
    public final void appendTens(StringBuilder builder, int index, int thousandIndex, boolean isLast, boolean firstValueInVariant, boolean isSuffixGroup, boolean isZeroSuffixGroup, IntList variantDigits, int digitIndex) {
        boolean isGroupSpoken = isGroupSpoken(thousandIndex, isLast, firstValueInVariant, isZeroSuffixGroup, variantDigits, digitIndex);
        String unitWord = unitWord(index, isZeroSuffixGroup, variantDigits, digitIndex);

        NumberFormatter.appendWord(builder, unitWord, isGroupSpoken, getSeparator());
    }

    @Override
    public final void appendHundreds(StringBuilder builder, int index, boolean isLast, boolean firstValueInVariant, boolean isSuffixGroup, boolean isZeroSuffixGroup, boolean isLastInGroup, IntList variantDigits, int digitIndex) {
        boolean isGroupPrefixed = isGroupPrefixed(isLast, isSuffixGroup, variantDigits, digitIndex);

        String text = null;

        // digit word in front of the hundreds word, omitted for one hundred
        if (index != 1) {
            // The branches differ only for 2 and, in compound positions, 6. Last in group gives
            // dwie, position 0 gives dwie for the first value and dwu otherwise, a compound
            // position gives dwu, and other positions give dwie.
            if (isLastInGroup) {
                if (index == 2) {
                    text = "dwie";
                } else {
                    text = getUnitWord(index, true);
                }
            } else if (digitIndex == 0) {
                text = ((index != 2) ? getUnitWord(index, true) : (firstValueInVariant ? "dwie" : "dwu"));
            } else if (NumberFormatter.isCompoundForm(variantDigits, digitIndex)) {
                if (index == 2) {
                    text = "dwu";
                } else if (index == 6) {
                    text = "szeuść";
                } else {
                    text = getUnitWord(index, true);
                }
            } else {
                text = ((index != 2) ? getUnitWord(index, true) : "dwie");
            }

            NumberFormatter.appendWord(builder, text, isGroupPrefixed, getSeparator());
        }

        // Count endings apply for the last group, for the first value at position 0, or for a
        // non-compound later position. E.g. index 2 as last in group writes dwie then ście. At
        // position 0 for a later value, 2 writes dwu then setny, and compound positions give stu
        // below 5 and set from 5.
        if (isLastInGroup || (digitIndex == 0 && firstValueInVariant) || (digitIndex != 0 && !NumberFormatter.isCompoundForm(variantDigits, digitIndex))) {
            if (index == 1) {
                text = "sto";
            } else if (index == 2) {
                text = "ście";
            } else if (index == 3 || index == 4) {
                text = "sta";
            } else {
                text = "set";
            }
        } else if (digitIndex == 0) {
            text = "setny";
        } else if (index < 5) {
            text = "stu";
        } else {
            text = "set";
        }

        // Only one hundred passes the group-prefix flag here, since no digit word was written
        // above to carry it.
        NumberFormatter.appendWord(builder, text, (index == 1) && isGroupPrefixed, getSeparator());
    }

    /**
     * True when index is non-zero or isGroupPrefixed holds, and the position is not compound;
     * isZeroThousand or position 0 counts as non-compound. The second and third arguments become
     * isGroupPrefixed's first two.
     */
    public static boolean isGroupSpoken(int index, boolean isZeroSuffixGroup, boolean isSuffixGroup, boolean isZeroThousand, IntList variantDigits, int digitIndex) {
        return (index != 0 || isGroupPrefixed(isZeroSuffixGroup, isSuffixGroup, variantDigits, digitIndex)) && ((isZeroThousand || digitIndex == 0) || !NumberFormatter.isCompoundForm(variantDigits, digitIndex));
    }

    /**
     * Returns true at once for a first value or a non-suffix group. Otherwise it reads the next
     * digit value, which must exist at digitIndex + 1. Round tens give false, e.g. 30 (30 % 100 =
     * 30, 30 % 10 = 0), while 315 (15 < 20) and 42 give true.
     */
    public static boolean isGroupPrefixed(boolean firstValueInVariant, boolean isSuffixGroup, IntList variantDigits, int digitIndex) {
        if (firstValueInVariant || !isSuffixGroup) {
            return true;
        }

        return (variantDigits.get(digitIndex + 1) % 100) < 20 || (variantDigits.get(digitIndex + 1) % 10) != 0;
    }

    @Override
    public final boolean needsJoiner(boolean firstValueInVariant, int index, IntList variantDigits, int digitIndex) {
        if (!super.needsJoiner(firstValueInVariant, index, variantDigits, digitIndex)) {
            return false;
        }
        if (firstValueInVariant) {
            return true;
        }
        return !NumberFormatter.isCompoundForm(variantDigits, digitIndex);
    }

    @Override
    public final String zeroWord(boolean firstValueInVariant) {
        // zero for the first value, the ordinal form zerowy otherwise.
        return firstValueInVariant ? "zero" : "zerowy";
    }

    /**
     * The suffix-group test runs before the position test, so a suffix group at position 0 still
     * gets getTensWord with true. A compound stem needs index 1 to 9.
     */
    public final String unitWord(int index, boolean isSuffixGroup, IntList variantDigits, int digitIndex) {
        if (isSuffixGroup) {
            return getTensWord(index, true);
        }

        if (digitIndex == 0) {
            return getTensWord(index, false);
        }

        if (NumberFormatter.isCompoundForm(variantDigits, digitIndex)) {
            return MULTIPLES_OF_TEN[index - 1];
        }

        return getTensWord(index, true);
    }

    /**
     * Same tests as unitWord applied to unit words. Compound positions read MULTIPLIER_PREFIXES,
     * so index must be 1 to 19.
     */
    public final String multiplierWord(int index, boolean isSuffixGroup, IntList variantDigits, int digitIndex) {
        if (isSuffixGroup) {
            return getUnitWord(index, true);
        }

        if (digitIndex == 0) {
            return getUnitWord(index, false);
        }

        if (NumberFormatter.isCompoundForm(variantDigits, digitIndex)) {
            return MULTIPLIER_PREFIXES[index - 1];
        }

        return getUnitWord(index, true);
    }

    @Override
    public final String[] getTensWords() {
        return TENS;
    }

    @Override
    public final String[] getOrdinalTensWords() {
        return ORDINAL_TENS;
    }

    @Override
    public final String[] getUnitWords() {
        return UNITS;
    }

    @Override
    public final String[] getOrdinalUnitWords() {
        return ORDINAL_UNITS;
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
    public final String getScaleWord(int thousandIndex, boolean isCardinal, int lastVariantValue, IntList variantDigits) {
        // Group 1 is thousands, 2 millions and 3 milliards; any other group throws. For thousands
        // the count in lastVariantValue picks the form: 23 gives tysiące and 13 or 25 give
        // tysięcy. In ordinal use with a zero first digit, 1 gives tysiączny and others tysięczny.
        switch (thousandIndex) {
            case 1:
                // "tysiące" for counts ending in 2-4, except 12-14
                return (lastVariantValue == 1) ? ((!isCardinal && variantDigits.get(0) == 0) ? "tysiączny" : "tysiąc") : ((!isCardinal && variantDigits.get(0) == 0) ? "tysięczny" : ((lastVariantValue % 10 == 2 || lastVariantValue % 10 == 3 || lastVariantValue % 10 == 4) && (lastVariantValue % 100 < 10 || lastVariantValue % 100 > 20)) ? "tysiące" : "tysięcy");
            case 2:
                return isCardinal ? "milion" : "milionowy";
            case 3:
                return isCardinal ? "miliard" : "miliardowy";
            default:
                throw new IllegalArgumentException("Parameter name: thousandIndex");
        }
    }

    @Override
    public final void appendTensAndUnits(StringBuilder builder, int index, int thousandIndex, int suffixIndex, boolean firstValueInVariant, boolean isZeroSuffixGroup, boolean isLastInGroup, boolean isSuffixGroup, IntList variantDigits, int digitIndex) {
        boolean isGroupSpoken = isGroupSpoken(suffixIndex, firstValueInVariant, isZeroSuffixGroup, isSuffixGroup, variantDigits, digitIndex);
        // The words run together for a later value's last group or a compound later position
        // outside a suffix group, and are space-separated otherwise.
        String separator = (firstValueInVariant || !isLastInGroup) && (isSuffixGroup || digitIndex == 0 || !NumberFormatter.isCompoundForm(variantDigits, digitIndex)) ? " " : "";
        // multiplierWord gets thousandIndex as its unit value. E.g. in a compound position, index
        // 2 and thousandIndex 3 give dwudziesto plus trzy, joined with no space.
        String unitWord = unitWord(index, isSuffixGroup, variantDigits, digitIndex) + separator + multiplierWord(thousandIndex, isSuffixGroup, variantDigits, digitIndex);

        NumberFormatter.appendWord(builder, unitWord, true, isGroupSpoken ? " " : "");
    }

    @Override
    public final void appendUnits(StringBuilder builder, int index, int thousandIndex, boolean isLast, boolean firstValueInVariant, boolean isSuffixGroup, boolean isLastInGroup, IntList variantDigits, int digitIndex) {
        // multiplierWord gets isLastInGroup in its suffix-group slot. isGroupSpoken picks a space
        // or no separator for appendWord.
        boolean isGroupSpoken = isGroupSpoken(thousandIndex, isLast, firstValueInVariant, isLastInGroup, variantDigits, digitIndex);
        String multiplierWord = multiplierWord(index, isLastInGroup, variantDigits, digitIndex);

        NumberFormatter.appendWord(builder, multiplierWord, true, isGroupSpoken ? " " : "");
    }
}
