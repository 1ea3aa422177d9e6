/*
 * A list-backed stack of Element4 items with the end of the list as the top. truncate removes
 * items from the top until at most length remain.
 */
package app.render;

import app.util.Helpers;
import java.util.ArrayList;

public final class OpenElementStack {
    public ArrayList items = new ArrayList();

    public final void truncate(int length) {
        while (items.size() > length) {
            items.remove(length);
        }
    }

    public final int size() {
        return items.size();
    }

    public final boolean isEmpty() {
        return items.size() == 0;
    }

    public final Element4 get(int index) {
        return (Element4) items.get(index);
    }

    /**
     * On an empty stack remove(-1) throws IndexOutOfBoundsException.
     */
    public final void removeLast() {
        items.remove(items.size() - 1);
    }

    public final Element4 last() {
        return (Element4) Helpers.getFromStart(items, -1);
    }
}
