/*
 * Mutable map from integer property ids to PropertyValue objects, kept in a sparse array.
 * Subclasses restrict which ids and value types are allowed by overriding accepts, which set
 * consults on every write except for a NullValue. copy and clone produce a new Body holding the
 * same value objects, and toString lists the entries using names from PropertyNameRegistry.
 */
package app.style;

import app.keygen.SerializableSparseArray;

public class Body extends ContainerValue {

    public SerializableSparseArray properties;

    public Body() {
        this.properties = new SerializableSparseArray(5);
    }

    /**
     * The base accepts any id and value; subclasses replace this with a per-id type table.
     */
    public boolean accepts(int id, PropertyValue value) {
        return true;
    }

    public final void set(int id, PropertyValue value) {
        // A NullValue, such as PropertyValue.EMPTY, skips the accepts check, so any id may be set
        // to empty.
        if (!(value instanceof NullValue) && !this.accepts(id, value)) {
            throw new IllegalArgumentException("Wrong property.");
        } else {
            this.properties.put(id, value);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        int size = this.properties.size();

        for(int i = 0; i < size; ++i) {
            int id = this.properties.keyAt(i);
            PropertyValue value = (PropertyValue) this.properties.valueAt(i);
            // An id without a registered name prints as its number, for example "2201=...".
            String name = (String)PropertyNameRegistry.INSTANCE.names.get(id);
            if (name == null) {
                sb.append(id);
            } else {
                sb.append(name);
            }

            sb.append("=");
            sb.append(value.toString());
            sb.append("\n");
        }

        return sb.toString();
    }

    @Override
    public final ContainerValue copy() {
        // super.copy supplies the new object; its properties are then replaced with a fresh array
        // sized to the entry count, so the two bodies do not share one map.
        Body body = (Body) super.copy();
        int length = this.properties.size();
        body.properties = new SerializableSparseArray(length);
        this.copyTo(body);
        return body;
    }

    public final void copyTo(Body body) {
        int length = this.properties.size();
        for (int i = 0; i < length; ++i) {
            int id = this.properties.keyAt(i);
            // Each value is put into the target as the same object, not a duplicate.
            PropertyValue value = (PropertyValue) this.properties.valueAt(i);
            body.properties.put(id, value);
        }
    }

    @Override
    public Object clone() {
        return copy();
    }
}
