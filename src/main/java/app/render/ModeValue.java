/*
 * Int value paired with a kind, where kind 2 marks the value as off so it reads as zero. setValue
 * releases, stores the value and adjusts the kind: zero forces kind 2, while a nonzero value turns
 * kind 2 into 0 and leaves other kinds alone. For example, new ModeValue(1, 0) ends with kind 2,
 * and a later setValue(5) gives kind 0 with value 5. Equality compares the exact class and both
 * fields, and copy returns a clone.
 */
package app.render;

public final class ModeValue extends ReleasableHolder implements Copyable2, Cloneable {
    public int kind;
    public int value;

    public final void setValue(int v) {
        release();
        this.value = v;
        if (v != 0) {
            if (this.kind == 2) {
                this.kind = 0;
                return;
            }
            return;
        }
        this.kind = 2;
    }

    @Override
    public final boolean isInherited() {
        return false;
    }

    public ModeValue(int kind, int value) {
        release();
        this.kind = kind;
        if (kind == 2) {
            this.value = 0;
        }
        setValue(value);
    }

    @Override
    public final Copyable2 copy() {
        try {
            return (ModeValue) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public final int effectiveValue() {
        // Kind 2 reads as zero whatever value is stored.
        if (this.kind == 2) {
            return 0;
        }
        return this.value;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null || ModeValue.class != other.getClass()) {
            return false;
        }
        ModeValue ref = (ModeValue) other;
        if (this.value != ref.value || this.kind != ref.kind) {
            return false;
        }
        return true;
    }
}
