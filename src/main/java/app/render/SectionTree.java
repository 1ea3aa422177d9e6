/*
 * Table of RunProperties keyed by integer access key, built on EncodingTable.
 */
package app.render;

import app.core.EncodingTable;

public final class SectionTree extends EncodingTable {
    public final RunProperties findNode(int accessKey) {
        return (RunProperties) super.fetch(accessKey);
    }

    public final RunProperties getNode(int accessKey) {
        return (RunProperties) super.find(accessKey);
    }

    /**
     * The entry at the position in key order (0 to count - 1).
     */
    public final RunProperties getEntry(int index) {
        return (RunProperties) super.getValueAt(index);
    }

    /**
     * Recurses through entry.index toward the root and copies each entry's data on the way back.
     * The outermost ancestor's data is therefore copied first and this key's data last. A missing
     * key ends the chain with an empty KeyWriter.
     */
    public final KeyWriter resolveSection(int accessKey) {
        RunProperties entry = (RunProperties) super.find(accessKey);
        if (entry == null) {
            return new KeyWriter();
        }
        KeyWriter ret = resolveSection(entry.index);
        entry.getData().copyTo(ret, null);
        return ret;
    }

    public final void attach(RunProperties entry) {
        // An entry whose id is already stored is ignored, so the first entry with a given id wins
        // and its shading is left untouched.
        if (find(entry.id) != null) {
            return;
        }
        store(entry.id, entry);
        entry.shading = this;
    }
}
