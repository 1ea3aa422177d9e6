/*
 * Orders strings character by character using collation weights rather than character codes.
 * Listed punctuation ranks by its position in a fixed symbol table. Letters and digits rank after
 * every symbol, without regard to case. When one string runs out first, the shorter one sorts
 * first.
 */
package app.render;

import app.core.IntHashMap;
import java.util.Comparator;

public final class CollationComparator implements Comparator {
    public static Comparator INSTANCE = new CollationComparator();
    // sort weights of punctuation characters, in their collation order
    public static IntHashMap weights;

    static {
        int[] symbols = new int[]{33, 34, 35, 36, 37, 38, 40, 41, 42, 44, 46, 47, 58, 59, 63, 64, 91, 92, 39, 45, 93, 94, 95, 96, 123, 124, 125, 126, 43, 60, 61, 62};
        weights = new IntHashMap();
        // Each symbol is stored with the map size read just before it is added, so its weight is
        // its array position: 33 gets 0, 34 gets 1, and 62 gets 31.
        for (int i = 0; i < 32; i++) {
            int symbol = symbols[i];
            IntHashMap map = weights;
            map.putInternal(symbol, map.getSize(), true);
        }
    }

    public static int getWeight(char ch) {
        if (!Character.isLetterOrDigit(ch)) {
            int weight = weights.get(ch);
            // A character that is neither a letter, a digit nor a listed symbol also gets 0, so it
            // ties with the first symbol.
            return IntHashMap.isEmptyKey(weight) ? 0 : weight;
        }
        // Offsets count from '0' and start after all 32 symbols: '0' gives 32, and both 'a' and
        // 'A' give 32 + 49 = 81.
        int offset = Character.toLowerCase(ch) - 48;
        return weights.getSize() + offset;
    }

    @Override
    public final int compare(Object first, Object second) {
        // The identity test covers two nulls and a string compared with itself; null sorts before
        // any string.
        if (first == second) {
            return 0;
        } else if (first == null) {
            return -1;
        } else if (second == null) {
            return 1;
        } else {
            String firstText = (String) first;
            String secondText = (String) second;
            int firstLength = firstText.length();
            int secondLength = secondText.length();
            int i = 0;
            int j = 0;
            for (; i < firstLength && j < secondLength; i++, j++) {
                int firstWeight = getWeight(firstText.charAt(i));
                int secondWeight = getWeight(secondText.charAt(j));
                if (firstWeight != secondWeight) {
                    return firstWeight - secondWeight;
                }
            }

            // Both strings matched weight for weight up to the shorter length, so the length
            // difference decides: "ab" sorts before "abc".
            return firstLength - secondLength;
        }
    }
}
