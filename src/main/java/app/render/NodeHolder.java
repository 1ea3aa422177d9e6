/*
 * Wraps a ByteStream so that a node compares and hashes by it: equals, hashCode and toString all
 * delegate to the held stream. equals accepts only objects whose class is exactly NodeHolder, so a
 * subclass instance never equals one.
 */
package app.render;

import app.core.ByteStream;
import doc.util.Strings;

public class NodeHolder extends AbstractNodeBase {
    public ByteStream holder;

    @Override
    public boolean equals(Object other) {
        if (Strings.referenceEquals(null, other)) {
            return false;
        } else if (Strings.referenceEquals(this, other)) {
            return true;
        } else if (other.getClass() != NodeHolder.class) {
            return false;
        } else {
            NodeHolder node = (NodeHolder) other;
            return this.holder.equals(node.holder);
        }
    }

    @Override
    public int hashCode() {
        return this.holder.hashCode();
    }

    public NodeHolder(ByteStream holder) {
        this.holder = holder;
    }

    @Override
    public String toString() {
        return this.holder.toString();
    }
}
