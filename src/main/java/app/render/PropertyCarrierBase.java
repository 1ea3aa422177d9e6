package app.render;

import app.core.IntHashMap2;

/**
 * A typed object of a document that carries values under numeric keys; a later value for a key
 * replaces the earlier one.
 */
public abstract class PropertyCarrierBase {
    public Document2 owner;
    public IntHashMap2 values = new IntHashMap2(0);

    public PropertyCarrierBase(Document2 owner) {
        this.owner = owner;
    }

    public abstract int getTypeCode();

    public final void add(int key, Object value) {
        this.values.addEntry(key, value, false);
    }

    public final Object get(int key) {
        return this.values.get(key);
    }
}
