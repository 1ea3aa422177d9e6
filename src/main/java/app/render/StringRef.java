package app.render;

import app.core.StringDictionary;

/**
 * A chart data reference: the formula naming the cells and the values cached from them. mode
 * tells what the values are: 1 text points, 2 numbers, 3 multi-level text, 0 unknown.
 */
public final class StringRef {
    public int mode;
    public String formula;
    public Series values;
    public StringDictionary extensions;

    public StringRef(int mode) {
        this.mode = mode;
    }

    /**
     * The copy holds its own copy of the cached values; formula and extensions are shared.
     */
    public final StringRef copy() {
        StringRef result = new StringRef(this.mode);
        result.formula = this.formula;
        result.extensions = this.extensions;
        if (this.values != null) {
            result.values = this.values.copySeries();
        }
        return result;
    }
}
