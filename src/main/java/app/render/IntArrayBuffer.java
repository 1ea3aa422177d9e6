package app.render;

import java.util.ArrayList;

/**
 * The user names of protected ranges, in the order of the RTF user table.
 */
public final class IntArrayBuffer {
    public ArrayList<String> items = new ArrayList<String>();

    public final int count() {
        return this.items.size();
    }

    public final String get(int index) {
        return this.items.get(index);
    }
}
