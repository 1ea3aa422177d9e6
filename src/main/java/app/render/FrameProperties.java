package app.render;

import app.core.CalendarSource;

/**
 * Text style record with a nine-entry {@link #flags} array and parallel nine-entry
 * {@link #values} and {@link #extras} integer arrays.
 */
public final class FrameProperties extends TextStyleSpec implements Copyable2, Cloneable {
    public byte[] flags;
    public int[] values;
    public int[] extras;
    public boolean active;
    public String label;
    public boolean forced;

    @Override
    @Deprecated
    public final boolean isInherited() {
        return false;
    }

    @Override
    public final Copyable2 copy() {
        Object copy;
        try {
            copy = this.clone();
        }
        catch(CloneNotSupportedException e) {
            // Cloneable is implemented, so this is reached only if a superclass clone throws. The
            // exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }

        return ((FrameProperties)copy);
    }

    public FrameProperties() {
        super("", CalendarSource.DEFAULT);
        this.active = false;
        this.label = "";
        this.forced = false;
        this.flags = new byte[9];
        this.values = new int[9];
        this.extras = new int[9];
    }

    public final boolean isModified() {
        // forced alone marks the record as modified, even when every value is 23.
        return this.forced || this.hasCustomArrays();
    }

    /** True when active and any entry of {@link #values} differs from 23. */
    public final boolean hasCustomArrays() {
        // Inactive records never count. An active new record counts as custom because its values
        // start at 0, not 23.
        if(this.active) {
            int[] values = this.values;
            int length = values.length;
            int i;
            for(i = 0; i < length; ++i) {
                if(values[i] != 23) {
                    return true;
                }
            }
        }

        return false;
    }
}
