/*
 * Style attribute table with 62 slots indexed by integers that StyleKeys assigns. Lookup goes
 * through three layers: explicit overrides first, then converted values, then the static defaults.
 * put and parseStyleString write only overrides. copy builds an instance that shares the same
 * parent and holds this one's effective values for the KEYS subset in its converted layer.
 */
package app.render;

import app.core.FormatUtils;
import app.core.StringUtil;

public final class StyleAttributes {
    public static String[] DEFAULTS;
    public static int[] KEYS;

    static {
        (StyleAttributes.DEFAULTS = new String[62])[2] = "Times New Roman";
        StyleAttributes.DEFAULTS[3] = "12";
        StyleAttributes.DEFAULTS[6] = "normal";
        StyleAttributes.DEFAULTS[8] = "normal";
        StyleAttributes.DEFAULTS[36] = "#000000";
        StyleAttributes.DEFAULTS[60] = "start";
        StyleAttributes.DEFAULTS[19] = "visible";
        StyleAttributes.DEFAULTS[51] = "1";
        StyleAttributes.DEFAULTS[37] = "1";
        StyleAttributes.DEFAULTS[23] = "1";
        StyleAttributes.KEYS = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 19, 36, 23, 45, 52};
    }

    public String[] overrides = new String[62];
    public String[] converted = new String[62];
    public StyleContext4 parent;

    /**
     * Parses slot n and caps it by the number in slot 23, whose default is "1". With no value set
     * for slot 23, a value of 3 yields 1.
     */
    public final float getClampedFloat(final int n) {
        return Math.min((float) FormatUtils.parseNumber(this.getString(n)), this.getNumber(23));
    }

    public StyleAttributes(final StyleContext4 parent) {
        this.parent = parent;
    }

    public final void put(final String key, final String value) {
        final int index = StyleKeys.indexOf(key);
        // Index 0 is never stored, so any key that StyleKeys maps to 0 is ignored.
        if (index != 0) {
            this.overrides[index] = value;
        }
    }

    public final float getConverted(final int n) {
        return StyleKeys.parseLength(this.getString(n), this.parent);
    }

    public final float getNumber(final int n) {
        return (float) FormatUtils.parseNumber(this.getString(n));
    }

    // Порядок поиска: заданное значение, унаследованное, значение по умолчанию.
    public final String getString(final int n) {
        String s = this.overrides[n];
        if (s == null) {
            s = this.converted[n];
        }
        return (s == null) ? StyleAttributes.DEFAULTS[n] : s;
    }

    public final void parseStyleString(final String s) {
        final String[] split = StringUtil.split(s, ';');
        for (int length = split.length, i = 0; i < length; ++i) {
            final String[] split2 = StringUtil.split(split[i], ':');
            if (split2.length >= 2) {
                final int index = StyleKeys.indexOf(StringUtil.trim(split2[0]));
                // The first declaration of a key wins, so later duplicates and keys already set by
                // put are skipped: for "a:1;a:2" the slot keeps "1". Parts without a colon are
                // ignored.
                if (index != 0 && this.overrides[index] == null) {
                    this.overrides[index] = StringUtil.trim(split2[1]);
                }
            }
        }
    }

    public final StyleAttributes copy() {
        final StyleAttributes copy = new StyleAttributes(this.parent);
        for (int length = StyleAttributes.KEYS.length, i = 0; i < length; ++i) {
            final int n = StyleAttributes.KEYS[i];
            if (this.converted[n] != null) {
                copy.converted[n] = this.converted[n];
            }
            // An override replaces the converted value, so the copy sees each key's effective
            // value. Slots outside KEYS start empty in the copy.
            if (this.overrides[n] != null) {
                copy.converted[n] = this.overrides[n];
            }
        }
        return copy;
    }
}
