package app.core;

/**
 * The namespace bindings of one scope, by prefix, in an open-addressed table: slotFor gives the
 * slot of a prefix, or the empty slot where it would go. clone copies the table, not the entries.
 */
public final class NamespaceStack implements Cloneable {
    public String[] keys = new String[23];
    public NodeInfo[] entries = new NodeInfo[23];
    /**
     * Empty slots left before the table grows.
     */
    public int free = 23;

    /**
     * The slot of key, or the first empty slot its probe sequence meets.
     */
    public final int slotFor(String key) {
        int length = this.keys.length;
        int index = (key.hashCode() & 0x7fffffff) % length;
        while (this.keys[index] != null && !this.keys[index].equals(key)) {
            index = (index + 1) % length;
        }
        return index;
    }

    public final void put(String key, NodeInfo value) {
        int index = this.slotFor(key);
        boolean added = this.keys[index] == null;
        this.keys[index] = key;
        this.entries[index] = value;
        // the table keeps a quarter of its slots empty so that probing always ends
        if (added && --this.free <= this.keys.length / 4) {
            this.rehash(this.keys.length * 2 + 1);
        }
    }

    public final NodeInfo get(String key) {
        return this.entries[this.slotFor(key)];
    }

    private void rehash(int capacity) {
        String[] oldKeys = this.keys;
        NodeInfo[] oldEntries = this.entries;
        this.keys = new String[capacity];
        this.entries = new NodeInfo[capacity];
        this.free = capacity;
        for (int i = 0; i < oldKeys.length; i++) {
            if (oldKeys[i] != null) {
                int index = this.slotFor(oldKeys[i]);
                this.keys[index] = oldKeys[i];
                this.entries[index] = oldEntries[i];
                this.free--;
            }
        }
    }

    @Override
    public final Object clone() {
        try {
            NamespaceStack copy = (NamespaceStack) super.clone();
            copy.keys = this.keys.clone();
            copy.entries = this.entries.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
