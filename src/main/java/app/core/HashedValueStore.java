/*
 * Stores values under a key built from a byte array plus an optional transform. computeKey gives
 * each distinct byte array a base key once, from the string hash of its bytes. It then mixes in
 * the transform's hash when the transform has an extent. get and put both use that key on the
 * value table.
 */
package app.core;

import doc.util.Strings;

public final class HashedValueStore {
    public ObjectIntMap keyIndex = new ObjectIntMap();
    public EncodingTable values = new EncodingTable();

    public final int computeKey(byte[] data, AffineMatrix context) {
        int i = this.keyIndex.findIndex(data);
        boolean found = i >= 0;
        int baseKey = found ? this.keyIndex.get(data) : Strings.bytesToString(data).hashCode();
        if (!found) {
            this.keyIndex.insert(data, baseKey, false);
        }
        // Multiplication binds before XOR: base key 10 with no context gives 10 * 397 ^ 0 = 3970.
        return baseKey * 397 ^ (context != null && context.hasExtent() ? context.hashCode() : 0);
    }

    public final Object get(byte[] data, AffineMatrix context) {
        int key = this.computeKey(data, context);
        return this.values.fetch(key);
    }

    public final Object valueAt(int index) {
        return this.values.objectAt(index);
    }

    public final void put(byte[] data, AffineMatrix context, Object value) {
        int key = this.computeKey(data, context);
        this.values.store(key, value);
    }
}
