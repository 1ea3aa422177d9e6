/*
 * Name-keyed lookup of PackagePart2 values backed by an OrderedCollection; iteration walks the
 * collection's values in the order it keeps them.
 */
package app.core;

import java.util.Iterator;

public final class NameTree implements Iterable<PackagePart2>
{
    public OrderedCollection map;
    
    public NameTree() {
        this.map = new OrderedCollection(false);
    }
    
    public final PackagePart2 get(final String name) {
        return (PackagePart2)this.map.get(name);
    }
    
    @Override
    public final Iterator<PackagePart2> iterator() {
        return this.map.values().iterator();
    }
}
