/*
 * Inclusive level range whose default is 1 to 9. It has a validity check for levels 1 to 9 and a
 * pattern that captures two single digits separated by non-digits, as in "1-3".
 */
package app.render;

import app.core.RegexPattern;

public final class LevelRange {
    public static LevelRange DEFAULT = new LevelRange((byte) 0);
    public static RegexPattern PATTERN = new RegexPattern("\\A\\D*(\\d)\\D+(\\d)\\D*\\z", 0);
    public int max;
    public int min;

    public static boolean isValidLevel(int i) {
        return i > 0 && i <= 9;
    }

    public final boolean inRange(int i) {
        return i >= min && i <= max;
    }

    public LevelRange(byte b) {
        min = 1;
        max = 9;
    }

    public LevelRange() {
        this((byte) 0);
    }
}
