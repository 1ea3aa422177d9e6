/*
 * Abstract tree node with a child count whose copy clones the node, then replaces the clone's data
 * and attributes with the results of copyState and copyAttributes.
 */
package app.render;

public abstract class DocumentNode extends TextBase implements Cloneable {
    public CopyableFlags data = new CopyableFlags();

    public abstract int countChildren();

    public final DocumentNode copy() {
        try {
            DocumentNode clone = (DocumentNode) clone();
            clone.data = this.data.copyState();
            clone.attributes = copyAttributes();
            return clone;
        } catch (CloneNotSupportedException e) {
            // A failed clone is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
