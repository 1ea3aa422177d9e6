/*
 * Maps letters, Greek letters and digits to replacement code points for a pair of style indices,
 * which packKey joins into one int key. For each key, charRanges gives five group offsets and
 * charMappings gives optional per-character overrides. On first use, mapChar merges the two under
 * a lock into a lookup map kept in charCache, and it answers later calls from that map. isMappable
 * and containsSorted test membership in the two sorted char arrays, which are separate from the
 * style tables.
 */
package app.render;

import doc.util.Strings;
import app.core.IntHashMap;
import app.core.IntHashMap2;
import app.core.MessageFormatter;

/**
 * Holds offset and override tables used to map letters, Greek letters and digits
 * to replacement code points, keyed by a pair of style indices.
 */
public final class GlyphTables {

    /**
     * Both arrays are searched by binary search, so they must be sorted ascending; rangeChars is
     * also bounded by its first and last element.
     */
    public static char[] primaryChars = new char[0];
    public static char[] rangeChars  = new char[0];

    /**
     * Keyed by packKey(format, variant). Each value holds five offsets in the order a-z, A-Z,
     * Greek lowercase, Greek uppercase, digits; an empty array counts as all zeros.
     */
    public static IntHashMap2 charRanges    = new IntHashMap2();
    /**
     * Keyed like charRanges; each value maps single characters to code points, and a key with no
     * entry has no overrides.
     */
    public static IntHashMap2 charMappings  = new IntHashMap2();
    /**
     * Holds the merged map for each key, filled lazily by mapChar; entries are only added when
     * absent, never replaced.
     */
    public static IntHashMap2 charCache     = new IntHashMap2();
    public static Object   lock            = new Object();

    static {
        // Offsets added per group: {a-z, A-Z, Greek lowercase, Greek uppercase, digits}
        charRanges.put(packKey(0, 0), new int[] { 0, 0, 0, 0, 0 });
        // Only the (0, 0) pair lists offsets, all zero, and every other pair is empty, so these
        // tables shift no group.
        charRanges.put(packKey(0, 3), new int[] {});
        charRanges.put(packKey(0, 2), new int[] {});
        charRanges.put(packKey(0, 5), new int[] {});
        charRanges.put(packKey(0, 4), new int[] {});
        charRanges.put(packKey(0, 1), new int[] {});
        charRanges.put(packKey(2, 0), new int[] {});
        charRanges.put(packKey(2, 3), new int[] {});
        charRanges.put(packKey(2, 2), new int[] {});
        charRanges.put(packKey(2, 5), new int[] {});
        charRanges.put(packKey(2, 4), new int[] {});
        charRanges.put(packKey(2, 1), new int[] {});
        charRanges.put(packKey(1, 0), new int[] {});
        charRanges.put(packKey(1, 3), new int[] {});
        charRanges.put(packKey(1, 2), new int[] {});
        charRanges.put(packKey(1, 5), new int[] {});
        charRanges.put(packKey(1, 4), new int[] {});
        charRanges.put(packKey(1, 1), new int[] {});
        charRanges.put(packKey(3, 0), new int[] {});
        charRanges.put(packKey(3, 3), new int[] {});
        charRanges.put(packKey(3, 2), new int[] {});
        charRanges.put(packKey(3, 5), new int[] {});
        charRanges.put(packKey(3, 4), new int[] {});
        charRanges.put(packKey(3, 1), new int[] {});

        // Per-character overrides applied on top of the offsets
        charMappings.put(packKey(0, 3), buildCharMap(new char[] {}, new int[] {}));
        // Every override map here is empty, and pairs such as (0, 0) or (1, 5) have no entry, so
        // mapChar gets null for them and skips the override step.
        charMappings.put(packKey(0, 2), buildCharMap(new char[] {}, new int[] {}));
        charMappings.put(packKey(0, 1), buildCharMap(new char[] {}, new int[] {}));
        charMappings.put(packKey(2, 0), buildCharMap(new char[] {}, new int[] {}));
        charMappings.put(packKey(2, 3), buildCharMap(new char[] {}, new int[] {}));
        charMappings.put(packKey(2, 2), buildCharMap(new char[] {}, new int[] {}));
        charMappings.put(packKey(2, 1), buildCharMap(new char[] {}, new int[] {}));
        charMappings.put(packKey(1, 0), buildCharMap(new char[] {}, new int[] {}));
        charMappings.put(packKey(1, 3), buildCharMap(new char[] {}, new int[] {}));
        charMappings.put(packKey(1, 4), buildCharMap(new char[] {}, new int[] {}));
        charMappings.put(packKey(3, 3), buildCharMap(new char[] {}, new int[] {}));
        charMappings.put(packKey(3, 0), buildCharMap(new char[] {}, new int[] {}));
        charMappings.put(packKey(3, 4), buildCharMap(new char[] {}, new int[] {}));
    }

    /**
     * Maps a character to its replacement for the given style pair.
     * '*', '-' and U+2061 have fixed replacements.
     */
    public static String mapChar(char glyph, int format, int variant) {
        int result;
        // These three characters bypass the tables and the cache, whatever the style pair.
        switch (glyph) {
            case '-':  result = 8210;   break;
            case '*':  result = 8727;   break;
            case '\u2061': result = 32; break;
            default:
                // For example, format 2 and variant 3 give 2 | (3 << 8) = 770.
                int key = packKey(format, variant);
                // The unlocked check lets later calls skip the lock. The second check inside the
                // lock keeps two threads from building the same key, and addEntry stores the map
                // only once it is complete.
                if (charCache.get(key) == null) {
                    synchronized (lock) {
                        if (charCache.get(key) == null) {
                            int[] ranges = (int[]) charRanges.get(key);
                            // A pair whose offsets are not given shifts no group.
                            if (ranges.length == 0) {
                                // A new int[5] is all zeros, so each character maps to itself
                                // before overrides.
                                ranges = new int[5];
                            }
                            IntHashMap dict = new IntHashMap();

                            // Each group adds its offset to the character's own code: with offset
                            // 0, 'a' (97) maps to 97. The five loops cover 26 + 26 + 25 + 25 + 10
                            // = 112 characters.
                            for (char ch = 97; ch <= 122; ++ch) { // a-z
                                dict.putInternal(ch, ranges[0] + ch, false);
                            }
                            for (char ch = 65; ch <= 90; ++ch) { // A-Z
                                dict.putInternal(ch, ranges[1] + ch, false);
                            }
                            for (char ch = 945; ch <= 969; ++ch) { // Greek lowercase
                                dict.putInternal(ch, ranges[2] + ch, false);
                            }
                            for (char ch = 913; ch <= 937; ++ch) { // Greek uppercase
                                dict.putInternal(ch, ranges[3] + ch, false);
                            }
                            for (char ch = 48; ch <= 57; ++ch) { // digits
                                dict.putInternal(ch, ranges[4] + ch, false);
                            }

                            // Overrides are written after the group loops, so for a character a
                            // group already placed, the override is the later write.
                            IntHashMap overrides = (IntHashMap) charMappings.get(key);
                            if (overrides != null) {
                                // The walk reads the backing arrays directly. Slots 0 to size - 1
                                // with a non-negative hash are occupied, and a modCount change
                                // during the walk throws IllegalStateException.
                                int version = overrides.modCount;
                                int index = -1;
                                while (true) {
                                    if (version != overrides.modCount) {
                                        throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
                                    }
                                    // Advance to the next occupied slot.
                                    boolean found = false;
                                    while (true) {
                                        index++;
                                        if (index >= overrides.size) {
                                            index = -1;
                                            break;
                                        }
                                        if (overrides.hashes[index] >= 0) {
                                            found = true;
                                            break;
                                        }
                                    }
                                    if (!found) {
                                        break;
                                    }
                                    if (index == -1) {
                                        throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                                    }
                                    int k = overrides.keys[index];
                                    if (index == -1) {
                                        throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                                    }
                                    int v = overrides.values[index];
                                    dict.putInternal(k, v, false);
                                }
                            }
                            charCache.addEntry(key, dict, false);
                        }
                    }
                }
                IntHashMap map = (IntHashMap) charCache.get(key);
                // A glyph in no group and no override gives the map's empty-key value, which is
                // handled below.
                result = map.get(glyph);
                break;
        }

        // Without a mapping the original character is returned
        if (IntHashMap.isEmptyKey(result)) {
            // With the tables shown, a character such as '+' comes back unchanged as a
            // one-character string for any style pair.
            return MessageFormatter.repeat(glyph, 1);
        } else {
            return Strings.fromCodePoint(result);
        }
    }

    /** Packs two indices into a single map key. */
    public static int packKey(int a, int b) {
        // a fills the low 8 bits and b is shifted above them, so keys stay distinct only while a
        // lies between 0 and 255.
        return a | (b << 8);
    }

    /** Checks whether a character is in either of the sorted character tables. */
    public static boolean isMappable(char glyph) {
        boolean result = containsSorted(primaryChars, glyph);
        if (!result) {
            // The first-and-last bounds test avoids searching for characters outside the table's
            // span; an empty table gives false.
            result = rangeChars.length > 0 && glyph >= rangeChars[0] && glyph <= rangeChars[rangeChars.length - 1];
            if (result) {
                result = containsSorted(rangeChars, glyph);
            }
        }
        return result;
    }

    /** Binary search for character in a sorted char array. */
    public static boolean containsSorted(char[] array, char target) {
        int lo = 0;
        // hi starts at the last index, so an empty array skips the loop and returns false.
        int hi = (array.length + 0) - 1;
        while (lo <= hi) {
            int mid = (lo + hi) / 2;
            char val = array[mid];
            if (val == target) {
                return true;
            }
            if (val < target) {
                lo = mid + 1;
            } else {
                hi = mid - 1;
            }
        }
        return false;
    }

    /** Builds a dictionary mapping chars to Unicode target code points. */
    public static IntHashMap buildCharMap(char[] keys, int[] values) {
        // Keys and values pair up by index, so arrays of different lengths are rejected before
        // anything is added.
        if (keys.length != values.length) {
            throw new IllegalArgumentException("Both arrays must be of the same length");
        }
        IntHashMap dict = new IntHashMap();

        for (int i = 0; i < keys.length; i++) {
            dict.putInternal(keys[i], values[i], false);
        }
        return dict;
    }
}
