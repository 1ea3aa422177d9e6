/*
 * Maps small integer codes to compact indices through a static IntHashMap. Codes 0 to 9 map to
 * themselves, and 65, 105 and 107 map to 10, 11 and 12. mapCode returns 4095 for anything else.
 */
package app.render;

import app.core.IntHashMap;

public final class TextUtil {

    public static IntHashMap table;

    static {
        TextUtil.table = new IntHashMap();
        table.putInternal(0, 0, true);
        table.putInternal(1, 1, true);
        table.putInternal(2, 2, true);
        table.putInternal(3, 3, true);
        table.putInternal(4, 4, true);
        table.putInternal(5, 5, true);
        table.putInternal(6, 6, true);
        table.putInternal(7, 7, true);
        table.putInternal(8, 8, true);
        table.putInternal(9, 9, true);
        table.putInternal(65, 10, true);
        table.putInternal(105, 11, true);
        table.putInternal(107, 12, true);
    }

    /**
     * True for 1 to 9; 0 is excluded although the table holds it.
     */
    public static boolean isSingleDigit(int code) {
        return code > 0 && code <= 9;
    }

    /**
     * Scans every slot rather than hashing, since it searches by value; with the table as built it
     * is true exactly for 0 to 12.
     */
    public static boolean containsValue(int value) {
        IntHashMap map = TextUtil.table;
        boolean found = false;
        for(int index = 0; index < map.size; ++index) {
            // negative hashes mark free slots
            if(map.hashes[index] >= 0 && map.values[index] == value) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Example: mapCode(65) is 10. A code outside the table, such as 50, gets a result isEmptyKey
     * flags, so the method returns 4095.
     */
    public static int mapCode(int code) {
        int mapped = TextUtil.table.get(code);
        if(IntHashMap.isEmptyKey(mapped)) {
            mapped = 4095;
        }

        return mapped;
    }

    /**
     * Only 65 and 105 count here; 107, the third extra key in the table, does not.
     */
    public static boolean isSpecialType(StyleNode4 node) {
        int type = node.styleType;
        return type == 65 || type == 105;
    }

    /**
     * A name missing from ConnectorType.styleNames is passed through unchanged to
     * ThemeAttributes.getIdByName.
     */
    public static int resolveCode(String name) {
        return ThemeAttributes.getIdByName(ConnectorType.styleNames.lookup(name, name));
    }
}
