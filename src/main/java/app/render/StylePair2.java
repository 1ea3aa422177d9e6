/*
 * Pairs a NodeList4 head with a PropertyBag tail.
 */
package app.render;

public final class StylePair2 {

    public NodeList4 head;
    public PropertyBag tail;

    public StylePair2(NodeList4 head, PropertyBag tail) {
        this.head = head;
        this.tail = tail;
    }
}
