/*
 * Cloneable node of type 4 holding a colour array, a tail colour, an owning ContainerNode2 and an
 * offset. apply passes every colour, including the tail, through the visitor before deferring to
 * the base class. copy clones the node and gives the copy a duplicated owner. cloneObject returns
 * a clone that still shares the owner.
 */
package app.core;

public class ObjectArrayNode
extends PointSetBase
implements Cloneable {
    public DrColor[] children;
    public ContainerNode2 owner;
    public long offset = 0L;
    public DrColor tail;

    @Override
    public final void apply(Visitor visitor) {
        // Each colour is replaced in place by whatever the visitor returns.
        for (int i = 0; i < this.children.length; ++i) {
            this.children[i] = visitor.transform(this.children[i]);
        }
        this.tail = visitor.transform(this.tail);
        super.apply(visitor);
    }

    @Override
    public final Brush copy() {
        Object copied;
        try {
            copied = this.clone();
        }
        catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new IllegalStateException(cloneNotSupportedException);
        }
        // Object.clone is shallow, so the copy shares the children array. A later apply on either
        // node rewrites colours seen by both.
        ObjectArrayNode objectArrayNode = (ObjectArrayNode) copied;
        objectArrayNode.owner = this.owner.duplicate();
        return objectArrayNode;
    }

    @Override
    public final Object cloneObject() {
        try {
            return this.clone();
        }
        catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new IllegalStateException(cloneNotSupportedException);
        }
    }

    public ObjectArrayNode(ContainerNode2 owner, long offset) {
        super(4);
        this.owner = owner;
        this.offset = offset;
        // The type is given to the base constructor and also assigned directly.
        this.type = 4;
    }
}
