/*
 * Holds one mutable LinkedList, created empty for each instance.
 */
package app.render;

import java.util.LinkedList;

public final class ListHolder {

    public LinkedList items = new LinkedList();
}
