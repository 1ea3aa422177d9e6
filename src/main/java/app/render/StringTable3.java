/*
 * Interning table for strings: indexOfValue returns the position of a value, appending it on first
 * use so equal values share one index, and valueAt reads by index.
 */
package app.render;

import app.core.StringUtil;
import doc.util.Strings;
import java.util.ArrayList;

public final class StringTable3
{
    public ArrayList<String> values;
    
    public StringTable3() {
        this.values = new ArrayList<String>();
    }
    
    /**
     * Values StringUtil.isNotEmpty rejects raise NullPointerException; a repeat value returns its
     * existing index.
     */
    public final int indexOfValue(final String value) {
        if (!StringUtil.isNotEmpty(value)) {
            throw new NullPointerException("editor");
        }
        int n = this.values.indexOf(value);
        if (n == -1) {
            n = Strings.addAndGetIndex(this.values, value);
        }
        return n;
    }
    
    /**
     * Out-of-range indexes return "" instead of throwing; for example with two values, valueAt(2)
     * and valueAt(-1) both give "".
     */
    public final String valueAt(final int index) {
        if (index >= this.values.size() || index < 0) {
            return "";
        }
        return this.values.get(index);
    }
    
    public final int size() {
        return this.values.size();
    }
}
