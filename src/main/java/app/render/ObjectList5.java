package app.render;

import java.util.ArrayList;

/**
 * The stack of open elements of the HTML tree builder: index 0 is the root, last() the current
 * node.
 */
public final class ObjectList5 {
    public ArrayList<Element4> items = new ArrayList<Element4>();

    public final int size() {
        return this.items.size();
    }

    public final boolean isEmpty() {
        return this.items.isEmpty();
    }

    public final Element4 get(int index) {
        return this.items.get(index);
    }

    public final Element4 last() {
        return this.items.get(this.items.size() - 1);
    }

    public final Element4 removeLast() {
        return this.items.remove(this.items.size() - 1);
    }

    /**
     * Pops the element at index and every element above it.
     */
    public final void truncate(int index) {
        this.items.subList(index, this.items.size()).clear();
    }
}
