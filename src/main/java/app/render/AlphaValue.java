/*
 * Holds an alpha level clamped to 0..255 by setValue, and copies itself by a shallow clone; it
 * never reports itself as inherited.
 */
package app.render;

public final class AlphaValue implements Copyable2, Cloneable {
    public int value;

    @Override
    public final Copyable2 copy() {
        try {
            return (Copyable2) this.clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public final boolean isInherited() {
        return false;
    }

    public final void setValue(int newValue) {
        // Clamps to 0..255: 300 stores 255, -5 stores 0 and 128 stores 128. Direct writes to the
        // public field skip this clamp.
        if (newValue > 255) {
            this.value = 255;
        } else if (newValue < 0) {
            this.value = 0;
        } else {
            this.value = newValue;
        }

    }
}
