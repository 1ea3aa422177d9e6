/*
 * Holds entries in a public mutable list, and iteration runs straight over that list.
 */
package app.render;

import java.util.ArrayList;
import java.util.Iterator;

public class ListEntryCollection implements Iterable<StyleNode2> {
    public ArrayList items = new ArrayList<>();

    @Override
    public Iterator iterator() {
        return items.iterator();
    }
}
