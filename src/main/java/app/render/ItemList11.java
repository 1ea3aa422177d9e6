/*
 * Holds a mutable items list and lets a for-each loop walk that list directly.
 */
package app.render;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemList11 implements Iterable {
    public ItemList11() {
        super();
        this.items = new ArrayList();
    }

    @Override
    public final Iterator iterator() {
        return this.items.iterator();
    }

    public ArrayList items;
}
