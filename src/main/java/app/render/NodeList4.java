/*
 * Holds NameMatcher2 items in an ArrayList and iterates them in insertion order; one constructor
 * starts empty and the other with a single item.
 */
package app.render;

import java.util.ArrayList;
import java.util.Iterator;

public final class NodeList4 implements Iterable<NameMatcher2> {
    public ArrayList items;

    @Override
    public final Iterator iterator() {
        return this.items.iterator();
    }

    public NodeList4() {
        this.items = new ArrayList();
    }

    public NodeList4(NameMatcher2 item) {
        ArrayList elements = new ArrayList();
        this.items = elements;
        elements.add(item);
        elements.size();
    }
}
