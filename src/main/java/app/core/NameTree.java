package app.core;

import java.util.Iterator;

/**
 * Looks up PackagePart2 entries by name. Iteration yields the map's values.
 */
public final class NameTree implements Iterable<PackagePart2>
{
    public StringMap map;
    
    public NameTree() {
        this.map = new StringMap(false);
    }
    
    public final PackagePart2 get(final String name) {
        return (PackagePart2)this.map.get(name);
    }
    
    @Override
    public final Iterator<PackagePart2> iterator() {
        return this.map.valuesView().iterator();
    }
}
