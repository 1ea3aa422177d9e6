/*
 * Produces a copy through Object.clone, then replaces owner and extraData with their own copies
 * when they are non-null, so the clone does not share those two objects with the source; a
 * CloneNotSupportedException is rethrown as IllegalStateException.
 */
package app.render;

public abstract class CopyableNode implements Cloneable {
    public DocNode owner;

    public DocumentNode extraData;

    public abstract int getSize();

    public final CopyableNode cloneDeep() {
        Object copy;

        try {
            copy = this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }

        CopyableNode node = (CopyableNode) copy;
        DocNode currentOwner = this.owner;
        if (currentOwner != null) {
            node.owner = currentOwner.deepCopy();
        }

        DocumentNode currentExtra = this.extraData;
        if (currentExtra != null) {
            node.extraData = currentExtra.copy();
        }

        return node;
    }
}
