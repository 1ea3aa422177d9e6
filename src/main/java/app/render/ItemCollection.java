/*
 * Exposes its items list for iteration; the iterator returned is the list's own.
 */
package app.render;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemCollection
implements Iterable<StyleBinding> {
    public ArrayList items = new ArrayList();

    @Override
    public final Iterator iterator() {
        return this.items.iterator();
    }
}
