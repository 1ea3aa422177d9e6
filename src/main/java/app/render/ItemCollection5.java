package app.render;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A collection of items belonging to a resolver.
 */
public final class ItemCollection5 implements Iterable {
    public Resolver owner;

    public ArrayList items = new ArrayList();

    public ItemCollection5(Resolver parser) {
        this.owner = parser;
    }

    /**
     * Returns the live list iterator, so changing items while iterating fails.
     */
    @Override
    public final Iterator iterator() {
        return items.iterator();
    }
}
