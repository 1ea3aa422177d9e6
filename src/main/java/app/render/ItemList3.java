/*
 * Holds one mutable list, created empty with each instance.
 */
package app.render;

import java.util.ArrayList;

public final class ItemList3 {
    public ArrayList items = new ArrayList();
}
