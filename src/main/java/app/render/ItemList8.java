/*
 * Iterable collection backed by a public ArrayList that starts empty.
 */
package app.render;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemList8 implements Iterable {
    public ArrayList items;

    @Override
    public final Iterator iterator() {
        return items.iterator();
    }

    public ItemList8() {
        items = new ArrayList();
    }
}
