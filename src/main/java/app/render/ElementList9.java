/*
 * Wraps a public, mutable ArrayList of items and makes it iterable by handing out that same list's
 * own iterator.
 */
package app.render;

import java.util.ArrayList;
import java.util.Iterator;

public final class ElementList9 implements Iterable<ObjectList2>
{
    public ArrayList items;
    
    public ElementList9() {
        this.items = new ArrayList<>();
    }
    
    @Override
    public final Iterator iterator() {
        return this.items.iterator();
    }
}
