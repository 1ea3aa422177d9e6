/*
 * Holds one mutable list, created empty by the constructor.
 */
package app.render;

import java.util.ArrayList;

public final class ItemBuffer {

    public ArrayList items;

    public ItemBuffer() {
        items = new ArrayList();
    }
}
