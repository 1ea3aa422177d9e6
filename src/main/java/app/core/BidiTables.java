package app.core;

import android.icu.lang.UCharacter;
import android.icu.lang.UProperty;
import android.icu.text.Normalizer2;

/**
 * Unicode character data for bidi layout and normalisation, read from the platform's Unicode
 * tables. Bidi classes are numbered as in the Unicode reference implementation: L 0, LRE 1,
 * LRO 2, R 3, AL 4, RLE 5, RLO 6, PDF 7, EN 8, ES 9, ET 10, AN 11, CS 12, NSM 13, BN 14, B 15,
 * S 16, WS 17, ON 18. The isolates, which the layout does not handle, count as ON.
 */
public final class BidiTables {
    // Reference class of each java.lang.Character directionality constant, by its value.
    private static final int[] CLASS_OF_DIRECTIONALITY = {
        0, 3, 4, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 1, 2, 5, 6, 7, 18, 18, 18, 18
    };

    /**
     * Canonical compositions: get(starter << 16 | mark) is the composed char, or U+FFFF when the
     * two do not compose.
     */
    public static final Compositions compositions = new Compositions();

    /**
     * Decompositions, canonical or compatibility, one level deep: get(c) is the String that c
     * stands for, or null when it has none.
     */
    public static final Decompositions decompositions = new Decompositions();

    public static int bidiClass(char c) {
        byte d = Character.getDirectionality(c);
        return d >= 0 && d < CLASS_OF_DIRECTIONALITY.length ? CLASS_OF_DIRECTIONALITY[d] : 0;
    }

    public static int getBidiClass(char c) {
        return bidiClass(c);
    }

    public static int classOf(char c) {
        return bidiClass(c);
    }

    public static int typeOf(char c) {
        return bidiClass(c);
    }

    public static int getCharType(char c) {
        return bidiClass(c);
    }

    /**
     * The canonical combining class: 0 for starters, otherwise the order in which marks sort.
     */
    public static int canonicalClass(char c) {
        return UCharacter.getCombiningClass(c);
    }

    public static int getCombiningClass(char c) {
        return canonicalClass(c);
    }

    /**
     * 0 when c has no decomposition or a canonical one, otherwise the kind of its compatibility
     * decomposition.
     */
    public static int combiningType(char c) {
        int type = UCharacter.getIntPropertyValue(c, UProperty.DECOMPOSITION_TYPE);
        return type == UCharacter.DecompositionType.CANONICAL ? 0 : type;
    }

    public static final class Compositions {
        public char get(int pair) {
            int composed = Normalizer2.getNFCInstance().composePair(pair >>> 16, pair & 0xFFFF);
            return composed < 0 || composed > 0xFFFF ? '\uffff' : (char) composed;
        }
    }

    public static final class Decompositions {
        public Object get(char c) {
            return Normalizer2.getNFKDInstance().getRawDecomposition(c);
        }
    }
}
