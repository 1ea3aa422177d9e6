package app.core;

import java.util.Iterator;

/**
 * Looks up PackagePart2 entries by name. Iteration yields the map's values.
 */
public final class NameTree implements Iterable<PackagePart2>
{
    public OrderedCollection map;
    /** The same map, under the names the package readers and writers use. */
    public OrderedCollection entries;
    public OrderedCollection lock;
    
    public NameTree() {
        this.map = new OrderedCollection(false);
        this.entries = this.map;
        this.lock = this.map;
    }
    
    public final PackagePart2 get(final String name) {
        return (PackagePart2)this.map.get(name);
    }
    
    @Override
    public final Iterator<PackagePart2> iterator() {
        return this.map.values().iterator();
    }
}
