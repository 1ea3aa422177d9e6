package app.core;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A DTD element declaration as a validator uses it: its attribute declarations by name and by
 * slot, whether any of them has a default (then the attributes an element leaves out are tracked
 * in a bitset of slots) or needs its value normalized, and its content kind. Whitespace between
 * the children of an element whose kind is 0 or 1 (element content only) is ignorable.
 */
public final class ChartPart {
    public int slots;
    public HashMap<Payload, CacheEntry> entriesByKey = new HashMap<>();
    public ArrayList<CacheEntry> entries = new ArrayList<>();
    public boolean forced;
    public boolean usesBitset;

    public final int slotCount() {
        return this.entries.size();
    }
}
