/*
 * Holds a head node and an index taken from props.
 */
package app.render;

public class IndexedRef2 {
    public Node2 head;
    public int index;

    public IndexedRef2(Node2 head, Node2 pgStde, Node2 embSpad, int props) {
        this.head = head;
        index = props;
    }
}
