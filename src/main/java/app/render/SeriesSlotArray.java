/*
 * Holds eight BorderStyle2 slots, all DEFAULT initially, as a value object that can be interned in
 * its owner document's cache. equals compares the slots element by element and computeHash mixes
 * each slot, so arrays with equal slots resolve to one cached instance through intern. setSlot
 * calls checkNotCached before writing, and copySlots makes a fresh instance with copied slots and
 * the same owner.
 */
package app.render;

import doc.util.Strings;

public final class SeriesSlotArray extends CachedHashable {
    public BorderStyle2[] slots;

    public SeriesSlotArray(Document2 parent) {
        super(parent);
        this.slots = new BorderStyle2[8];
        this.slots[0] = BorderStyle2.DEFAULT;
        this.slots[1] = BorderStyle2.DEFAULT;
        this.slots[2] = BorderStyle2.DEFAULT;
        this.slots[3] = BorderStyle2.DEFAULT;
        this.slots[4] = BorderStyle2.DEFAULT;
        this.slots[5] = BorderStyle2.DEFAULT;
        this.slots[6] = BorderStyle2.DEFAULT;
        this.slots[7] = BorderStyle2.DEFAULT;
    }

    /**
     * A null argument becomes a new ownerless array. Arrays with no owner, or already marked
     * cached, are returned unchanged. Otherwise the owner's cache is looked up by value: an equal
     * existing instance is returned in place of the argument, or the argument is stored as the
     * entry. Callers must keep the returned reference.
     */
    public static SeriesSlotArray intern(SeriesSlotArray str) {
        if (str == null) {
            str = new SeriesSlotArray(null);
        }

        if (str.owner == null) {
            return str;
        } else if (str.cached) {
            return str;
        } else {
            SeriesSlotArray existing = (SeriesSlotArray) str.owner.cache.get(str);
            if (existing == null) {
                str.owner.cache.put(str, str);
            } else {
                str = existing;
            }

            return str;
        }
    }

    public static SeriesSlotArray copySlots(SeriesSlotArray other) {
        // Each slot is copied with BorderStyle2.copyOf and written through setSlot on the new
        // instance.
        SeriesSlotArray result = new SeriesSlotArray(other.owner);
        result.setSlot(0, BorderStyle2.copyOf(other.slots[0]));
        result.setSlot(1, BorderStyle2.copyOf(other.slots[1]));
        result.setSlot(2, BorderStyle2.copyOf(other.slots[2]));
        result.setSlot(3, BorderStyle2.copyOf(other.slots[3]));
        result.setSlot(4, BorderStyle2.copyOf(other.slots[4]));
        result.setSlot(5, BorderStyle2.copyOf(other.slots[5]));
        result.setSlot(6, BorderStyle2.copyOf(other.slots[6]));
        result.setSlot(7, BorderStyle2.copyOf(other.slots[7]));
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!this.isEqualTo(o)) {
            return false;
        } else {
            SeriesSlotArray lhs = (SeriesSlotArray) o;
            // A shared array reference counts as equal. Otherwise null, length and each slot are
            // compared with Strings.areEqual.
            if (this.slots != lhs.slots) {
                if (this.slots == null) {
                    return false;
                }

                if (lhs.slots == null) {
                    return false;
                }

                if (this.slots.length != lhs.slots.length) {
                    return false;
                }

                for (int i = 0; i < this.slots.length; ++i) {
                    if (!Strings.areEqual(this.slots[i], lhs.slots[i])) {
                        return false;
                    }
                }
            }

            return true;
        }
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    @Override
    public final void computeHash() {
        // Slots are mixed in index order, matching the element-wise comparison in equals.
        for (BorderStyle2 slot : this.slots) {
            this.mixObject(slot);
        }

    }

    /**
     * True when no slot holds a border: with drawnOnly, a slot counts only when its border draws
     * (has an extent); without, any slot other than DEFAULT counts.
     */
    public final boolean isDefault(boolean drawnOnly) {
        for (BorderStyle2 slot : this.slots) {
            // This loop reads slot methods directly, so a null slot would throw here.
            if (drawnOnly ? slot.hasExtent() : !Strings.areEqual(slot, BorderStyle2.DEFAULT)) {
                return false;
            }
        }
        return true;
    }

    public final void setSlot(int index, BorderStyle2 str) {
        // This check comes first because a cached instance serves as a cache key, and its slots
        // feed both equals and the hash.
        this.checkNotCached();
        this.slots[index] = str;
    }
}
