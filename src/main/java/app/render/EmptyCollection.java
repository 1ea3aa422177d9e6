/*
 * Always-empty NodeCollection: iteration yields nothing, lookup by name gives null and the count
 * is 0, while every call that would insert, append, create, fetch by index or remove throws
 * IllegalStateException.
 */
package app.render;

import app.core.ArrayIterator;
import java.util.Iterator;

public final class EmptyCollection implements NodeCollection {
    @Override
    public final Iterator iterator() {
        StyledElement2[] elements = new StyledElement2[0];
        return new ArrayIterator(elements);
    }

    @Override
    public final void insertAt(int i, DocTreeNode node) {
        throw new IllegalStateException();
    }

    @Override
    public final void append(DocTreeNode node) {
        throw new IllegalStateException();
    }

    @Override
    public final StyledElement2 findByName(String str) {
        return null;
    }

    @Override
    public final StyledElement2 create(String str, int i, int i2) {
        throw new IllegalStateException();
    }

    @Override
    public final int getCount() {
        return 0;
    }

    @Override
    public final DocTreeNode get(int i) {
        // No index is valid, so this throws rather than returning null.
        throw new IllegalStateException();
    }

    @Override
    public final void remove(DocTreeNode node) {
        throw new IllegalStateException();
    }
}
