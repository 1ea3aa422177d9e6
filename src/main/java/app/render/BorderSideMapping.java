package app.render;

import app.core.SortedArrayMap;

/**
 * The page borders of a section's settings as the indexed store BorderSet2 reads: border index 0
 * is the bottom (key 2150), 1 the left (2140), 2 the right (2160) and 3 the top (2130), the same
 * order the cell borders use. The side map tells which side's key each index takes.
 */
public final class BorderSideMapping implements IndexedStore5 {
    /**
     * The settings key of each side, by side index.
     */
    public static final int[] SIDE_KEYS = {2150, 2140, 2160, 2130};

    public PageSetup setup;
    public SortedArrayMap<Integer, Integer> keys = new SortedArrayMap<>();

    public BorderSideMapping(PageSetup setup, app.core.EncodingTable sideMap) {
        this.setup = setup;
        for (int index = 0; index < SIDE_KEYS.length; index++) {
            Object side = sideMap.get(index);
            this.keys.put(index, SIDE_KEYS[side != null ? ((Integer) side).intValue() : index]);
        }
    }

    @Override
    public Object getValue(int key) {
        return this.setup.properties.getOrDefault(key);
    }

    @Override
    public void setValue(int key, Object value) {
        this.setup.properties.setOwn(key, value);
    }

    /**
     * The border stored under the key, the section's own or the default one.
     */
    @Override
    public Object removeValue(int key) {
        return this.setup.properties.getOrDefault(key);
    }

    @Override
    public SortedArrayMap getLock() {
        return this.keys;
    }
}
