package app.core;

import java.util.ArrayList;

public final class IndexEntry {

    public Buffers table;
    public int depth;
    public String name;
    public int nextIndex = 0;
    public ArrayList children = new ArrayList();
    /**
     * The marked-content sequences of this page with the structure elements they belong to
     * (MarkedItem), filed when the structure tree is built.
     */
    public ArrayList items = new ArrayList();

    public IndexEntry(String value, int level, Buffers table) {
        this.name = value;
        this.depth = level;
        this.table = table;
    }

    /**
     * Objects with index 0 are ignored. Each registered item takes the next sequence number from
     * the shared table.
     */
    public final void register(LinkAnnotation link, IdReference obj) {
        if (obj.index == 0) {
            return;
        }

        IndexItem item = new IndexItem(this.name, link, obj.index);

        this.table.second.put(item.key, item, true);
        // Post-increment, so the first item registered gets sequence 0.
        item.target.structParent = this.table.size++;
    }
}
