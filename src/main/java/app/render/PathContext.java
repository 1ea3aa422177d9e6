/*
 * Groups an owning PoolingVisitor with an int index and an AttributeContainer path.
 */
package app.render;

public final class PathContext {
    public PoolingVisitor owner;

    public int index;

    public AttributeContainer path;

    public PathContext(PoolingVisitor owner) {
        this.owner = owner;
    }
}
