/*
 * Wraps an ArrayList of RunProperties with typed accessors for the size, for lookup by index and
 * for the last element.
 */
package app.render;

import app.util.Helpers;
import java.util.ArrayList;

/**
 * Wraps a list of RunProperties.
 */
public final class ListHolder2 {
    public ListHolder2() {
        this.items = new ArrayList();
    }

    public ArrayList items;

    public final int size() {
        return items.size();
    }

    public final RunProperties get(int index) {
        return (RunProperties) items.get(index);
    }

    public final RunProperties last() {
        if (items.size() > 0) {
            // An empty list returns null; a non-empty one is read through Helpers.getFromStart
            // with index -1.
            return (RunProperties) Helpers.getFromStart(items, -1);
        }
        return null;
    }
}
