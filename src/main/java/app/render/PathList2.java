package app.render;

import app.core.IntHashMap2;

/**
 * The effects of a shape (a:effectLst, or a:effectDag when lockText is set), at most one of each
 * effect type, keyed by that type. lockAspect marks a list that is not written out.
 */
public final class PathList2 implements Cloneable {
    public IntHashMap2 items = new IntHashMap2(0);
    public boolean lockAspect;
    public boolean lockText;
    public String name;
    public int type;

    public PathList2() {
    }

    public PathList2(boolean lockAspect, boolean lockText) {
        this.lockAspect = lockAspect;
        this.lockText = lockText;
    }

    /**
     * A later effect of the same type replaces the earlier one; null is ignored.
     */
    public final void add(AbstractValue effect) {
        if (effect != null) {
            this.items.addEntry(effect.getTypeId(), effect, false);
        }
    }

    /**
     * The effect of that type, or null.
     */
    public final AbstractValue get(int effectType) {
        return (AbstractValue) this.items.get(effectType);
    }

    public final int getCount() {
        return this.items.size();
    }

    /**
     * The copy holds copies of the effects, so changing one list leaves the other as it was.
     */
    public final PathList2 copy() {
        PathList2 copy;
        try {
            copy = (PathList2) this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        copy.items = new IntHashMap2(this.items.size());
        for (int slot = 0; slot < this.items.usedSlots; slot++) {
            // A negative hash marks a free slot.
            if (this.items.hashes[slot] >= 0) {
                copy.items.addEntry(this.items.keys[slot], ((AbstractValue) this.items.values[slot]).copy(), false);
            }
        }
        return copy;
    }
}
