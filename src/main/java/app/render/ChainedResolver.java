/*
 * Looks a key up through a chain of DefaultProperties2 nodes, following parent links. It returns
 * the first non-null entry, or else the value in the shared static defaults table.
 */
package app.render;

public abstract class ChainedResolver {
    public DefaultProperties2 chain;

    public final Object lookup(int key) {
        DefaultProperties2 defaultsNode = this.chain;
        if (defaultsNode == null) {
            // A null chain fails here with NullPointerException, because throwing null does that.
            throw null;
        }
        do {
            Object entryValue = defaultsNode.values.get(key);
            if (entryValue != null) {
                return entryValue;
            }
            defaultsNode = defaultsNode.parent;
        } while (defaultsNode != null);
        return DefaultProperties2.defaults.get(key);
    }

    public ChainedResolver(DefaultProperties2 chain2) {
        this.chain = chain2;
    }
}
