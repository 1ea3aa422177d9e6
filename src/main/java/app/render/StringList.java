/*
 * Wraps a raw ArrayList and iterates it directly, so removals through the iterator change items.
 */
package app.render;

import java.util.ArrayList;
import java.util.Iterator;

public class StringList implements Iterable<String> {
    public ArrayList items = new ArrayList();

    @Override
    public Iterator<String> iterator() {
        return this.items.iterator();
    }

}
