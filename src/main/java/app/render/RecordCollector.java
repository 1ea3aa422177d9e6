package app.render;

import java.util.ArrayList;

/**
 * Gathers the blip records that writing a shape produces, so they can be written after the shape
 * record.
 */
public final class RecordCollector implements ItemLookup {
    public ArrayList records = new ArrayList();

    /** Adds the blip and returns its 1-based index, as the blip store of a drawing group does. */
    @Override
    public final int indexOf(BlipRecord blip) {
        records.add(blip);
        return records.size();
    }

    /** The blip at a 1-based index, or null outside the collected range. */
    @Override
    public final BlipRecord getItem(int index) {
        return index < 1 || index > records.size() ? null : (BlipRecord) records.get(index - 1);
    }
}
