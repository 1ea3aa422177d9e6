/*
 * Node of type 12 holding an integer count. It dispatches visitors to visitNumberedElement and
 * passes the visitor's result through Node2.isValidVisitorAction.
 */
package app.render;

public class NumberedElement extends Node2 {

    public int count;

    public NumberedElement(Document3 doc) {
        super(doc);
    }

    public NumberedElement(Document3 doc, int count) {
        super(doc);
        this.count = count;
    }

    @Override
    public boolean accept(NodeVisitor4 visitor) {
        return Node2.isValidVisitorAction(visitor.visitNumberedElement(this));
    }

    @Override
    public int getNodeType() {
        return 12;
    }

    @Deprecated
    public void setCount(int n) {
        count = n;
    }

    @Deprecated
    public int getCount() {
        return count;
    }
}
