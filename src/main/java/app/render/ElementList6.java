/*
 * An ArrayList that returns its elements as Node2 from both get and getNode; an element of another
 * type raises ClassCastException on read.
 */
package app.render;

import java.util.ArrayList;

public final class ElementList6 extends ArrayList {

    public final Node2 getNode(int index) {
        return (Node2) super.get(index);
    }

    @Override
    public final Node2 get(int index) {
        return (Node2) super.get(index);
    }
}
