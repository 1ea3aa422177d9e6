/*
 * Attribute map with change tracking and shared storage. When parent points to a context whose
 * path is another container, reads such as getKey, getValue, indexOf and getOwn follow parent.path
 * links to the container that holds the data. Writes call markDirty, which reports this container
 * to parent.owner. getDefault, getOrDefault and resolveAgainstBase take missing values from
 * getDefaults. The higher-level methods set, remove, move, copy, merge and compare entries by key.
 * copyTo sends every entry through applyAttribute, which handles inherited, combinable and
 * expression values and routes through a ValueSwitcher when one is given.
 */
package app.render;

import doc.util.Strings;
import app.core.ArrayUtils;
import app.core.AttributeMap;

public abstract class AttributeContainer extends AttributeMap {
    /**
     * Null means the container stands alone. getParentKind shows how this decides where reads go
     * and whom markDirty notifies.
     */
    public PathContext parent;

    public abstract AttributeContainer getDefaults();

    /**
     * markDirty runs even when the key is absent and nothing is removed.
     */
    public final void remove(int attrId) {
        markDirty();
        int index = this.indexOf(attrId);
        if (index >= 0)
            this.removeAt(index);
    }

    /**
     * Writes only when the key is missing from the storage that reads resolve to.
     */
    public final void setIfAbsent(int attrId, Object value) {
        if (!this.hasAttribute(attrId)) {
            this.markDirty();
            super.putAt(attrId, value);
        }
    }

    /**
     * Compares against the default from getDefaults, not the current value. It writes when the
     * default is null or differs, so a value equal to the default is never stored. A key without a
     * default throws from getDefault.
     */
    public final void setIfChanged(int attrId, Object value) {
        Object cur = this.getDefault(attrId);
        if (cur == null || !value.equals(cur)) {
            this.markDirty();
            super.putAt(attrId, value);
        }
    }

    /**
     * A null value is ignored; it does not remove the key.
     */
    public final void setIfNotNull(int attrId, Object value) {
        if (value != null) {
            this.markDirty();
            super.putAt(attrId, value);
        }
    }

    /**
     * Returns the key at a storage index from the active array: int keys once widened, short keys
     * otherwise. Empty storage or an index outside 0..count-1 throws.
     */
    public final int getKey(int index) {
        AttributeContainer root = this;
        while (root.getParentKind() == 2) {
            root = root.parent.path;
        }
        if (root.values == null || index < 0 || index >= root.count) {
            throw new IllegalArgumentException("Parameter name: index");
        }
        return root.intKeys != null ? root.intKeys[index] : root.shortKeys[index];
    }

    /**
     * Removes each own entry whose key and value both match an entry of other. An entry with the
     * same key but another value stays.
     */
    public final void removeMatching(AttributeContainer other) {
        for (int i = 0; i < other.attributeCount(); ++i) {
            int ownIndex = this.indexOf(other.getKey(i));
            if (ownIndex < 0 || !other.getValue(i).equals(this.getValue(ownIndex))) continue;
            this.markDirty();
            super.removeAt(ownIndex);
        }
    }

    /**
     * replace true stores value; false removes the key and ignores value.
     */
    public final void setOrRemove(int key, Object value, boolean replace) {
        if (replace) {
            this.markDirty();
            super.putAt(key, value);
        } else {
            this.markDirty();
            int n = this.indexOf(key);
            if (n >= 0) {
                this.removeAt(n);
            }
        }
    }

    /**
     * Makes this container relative to baseAttrs for every base key except excludedKey and a fixed
     * skip set. An equal own value is dropped as redundant, and an unequal Combinable own value
     * absorbs the base one. A missing key gets its default, copied unless it is a ThemeFont and
     * combined with the base value if Combinable. For example, if base has 7 = A and this has 7 =
     * A, key 7 is removed here; if this lacked key 7, it would receive the default for 7.
     */
    public final void resolveAgainstBase(AttributeContainer baseAttrs, int excludedKey) {
        if (baseAttrs == null) {
            throw new NullPointerException("baseAttrs");
        }
        for (int i = 0; i < baseAttrs.attributeCount(); ++i) {
            int key = baseAttrs.getKey(i);
            if (key != excludedKey) {
                boolean skipped;
                // These keys and keys 12 to 15 are never touched. Keys 30, 40 and 1580 are among
                // those that RevisionFilter sets.
                if (key != 30 && key != 40 && key != 1125 && key != 1580 && key != 5103 && key != 5110 && key != 10010
                        && key != 5106 && key != 5107) {
                    switch (key) {
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                            skipped = true;
                            break;
                        default:
                            skipped = false;
                            break;
                    }
                } else {
                    skipped = true;
                }
                if (!skipped) {
                    int ownIndex = this.indexOf(key);
                    if (ownIndex >= 0) {
                        Object baseValue = baseAttrs.getValue(i);
                        Object ownValue = this.getValue(ownIndex);
                        if (baseValue.equals(ownValue)) {
                            this.markDirty();
                            super.removeAt(ownIndex);
                        } else if (ownValue instanceof Combinable) {
                            ((Combinable) ownValue).absorb((Combinable) baseValue);
                        }
                    } else {
                        // The stored value starts from the default rather than from the base
                        // value, and getDefault throws for a key without a default.
                        Object value = this.getDefault(key);
                        if (value instanceof Copyable2) {
                            if (!(value instanceof ThemeFont)) {
                                value = ((Copyable2) value).copy();
                            }
                            Object baseValue = baseAttrs.getValue(i);
                            if (value instanceof Combinable) {
                                ((Combinable) value).absorb((Combinable) baseValue);
                            }
                        }
                        this.markDirty();
                        super.putAt(key, value);
                    }
                }
            }
        }
    }

    /**
     * Looks up key in getDefaults. A key the defaults lack throws rather than returning null.
     */
    public final Object getDefault(int key) {
        AttributeContainer defaults = this.getDefaults();
        int n = defaults.indexOf(key);
        if (n < 0) {
            throw new IllegalStateException("Requested default value for an unknown attribute.");
        }
        return defaults.getValue(n);
    }

    /**
     * Falls back to the default only when the own value is null or absent.
     */
    public final Object getOrDefault(int key) {
        Object own = this.getOwn(key);
        if (own != null) {
            return own;
        }
        return this.getDefault(key);
    }

    /**
     * Reads the resolved storage directly, with the same lookup as getRaw.
     */
    public final Object getOwn(int key) {
        AttributeContainer root = this;
        while (root.getParentKind() == 2) {
            root = root.parent.path;
        }
        return root.baseGet(key);
    }

    public final void setOwn(int key, Object value) {
        this.markDirty();
        super.putAt(key, value);
    }

    /**
     * Moves a non-null own value only. It is removed here and written into destination's own
     * storage without copying, and both sides get markDirty.
     */
    public final void moveAttribute(int key, AttributeContainer destination) {
        Object own = this.getOwn(key);
        if (own != null) {
            this.markDirty();
            int n = this.indexOf(key);
            if (n >= 0) {
                this.markDirty();
                super.removeAt(n);
            }
            destination.markDirty();
            destination.basePut(key, own);
        }
    }

    /**
     * Mirrors one key into destination. A present value is written, copied when clone is set and
     * the value is Copyable2, ThemeFont included. An absent value removes the key from
     * destination.
     */
    public final void copyAttribute(int key, AttributeContainer destination, boolean clone) {
        Object own = this.getOwn(key);
        if (own != null) {
            if (clone && own instanceof Copyable2) {
                own = ((Copyable2) own).copy();
            }
            destination.markDirty();
            destination.basePut(key, own);
        } else {
            destination.markDirty();
            int n = destination.indexOf(key);
            if (n >= 0) {
                destination.removeAt(n);
            }
        }
    }

    /**
     * Fills in each key of base that this container lacks, all but excludedKey (-1 for none), so
     * own values win over base. Copyable2 values are copied, ThemeFont excepted.
     */
    public final void merge(AttributeContainer base, int excludedKey) {
        for (int i = 0; i < base.attributeCount(); ++i) {
            int key = base.getKey(i);
            if (key == excludedKey || this.hasAttribute(key)) continue;
            Object value = base.getValue(i);
            if (value instanceof Copyable2 && !(value instanceof ThemeFont)) {
                value = ((Copyable2) value).copy();
            }
            this.markDirty();
            super.putAt(key, value);
        }
    }

    /**
     * The copy has no parent, so changes to it notify no owner. Copyable2 values are
     * deep-copied (ThemeFont excepted), except inherited ones, which stay as copyMap left them.
     */
    public AttributeContainer cloneAttributes() {
        int attrId;
        // Copies the resolved storage, taking the parent's path when this container only reads
        // through it.
        AttributeContainer source = (AttributeContainer) (this.getParentKind() == 2
            ? this.parent.path.copyMap() : super.copyMap());
        // parent is cleared before the loop, so the loop's markDirty calls do not notify the
        // original owner.
        source.parent = null;
        int i = 0;
        // Writes every entry again over the copy, so fresh copies replace shared instances.
        while (i < this.attributeCount()) {
            attrId = this.getKey(i);
            Object value = this.getValue(i);
            if (value instanceof Copyable2) {
                Copyable2 copyable = (Copyable2) value;
                if (copyable.isInherited()) { ++i; continue; }
                if (!(value instanceof ThemeFont)) {
                    value = copyable.copy();
                }
            }
            source.markDirty();
            source.basePut(attrId, value);
            ++i;
        }
        return source;
    }

    /**
     * A null target throws. Each entry goes through applyAttribute, so inherited values are
     * skipped and switcher routing applies.
     */
    public final void copyTo(AttributeContainer target, ValueSwitcher switcher) {
        if (target == null) {
            throw new NullPointerException("dstAttrs");
        }
        for (int i = 0; i < this.attributeCount(); ++i) {
            int attrId = this.getKey(i);
            Object value = this.getValue(i);
            applyAttribute(target, attrId, value, switcher);
        }
    }

    /**
     * With bl set, defaults are applied first and own entries after, so for a key present in both
     * the own value is written last.
     */
    public final void copyToWithDefaults(AttributeContainer destination, boolean bl) {
        if (bl) {
            AttributeContainer defaults = this.getDefaults();
            defaults.copyTo(destination, null);
        }
        this.copyTo(destination, null);
    }

    /**
     * Inherited Copyable2 values are ignored, and Combinable values merge with the target's raw value.
     * BoolExpression kinds 0 and 1 are literal, 128 takes the target's effective value and 129 its
     * negation; any other kind throws. With a switcher, a value not consumed by a handler goes to
     * switcher.target, not target.
     */
    public static void applyAttribute(AttributeContainer target, int key,
                                        Object value, ValueSwitcher switcher) {
        int n;
        if (value instanceof Copyable2) {
            Copyable2 copyable = (Copyable2) value;
            if (copyable.isInherited()) {
                return;
            }
            if (value instanceof Combinable) {
                // getRaw can return null when target lacks the key, and merge receives that null
                // as it is.
                Combinable existing = (Combinable) target.getRaw(key);
                value = ((Combinable) value).merge(existing);
            } else if (!(value instanceof ThemeFont)) {
                value = copyable.copy();
            }
        } else if (value instanceof BoolExpression) {
            BoolExpression boolEx = (BoolExpression) value;
            n = boolEx.kind;
            if (n != 0 && n != 1) {
                switch (n) {
                    case 128: {
                        // The effective value must be a BoolExpression for the cast to work.
                        // getOrDefault throws if the key has no default either.
                        value = (BoolExpression)target.getOrDefault(key);
                        break;
                    }
                    case 129: {
                        BoolExpression defBool = (BoolExpression)target.getOrDefault(key);
                        value = defBool.negate();
                        break;
                    }
                    default: {
                        throw new IllegalStateException("Unknown boolex value.");
                    }
                }
            }
        }
        // With a switcher, target is never written: a handler may consume the value, and otherwise
        // it is stored in switcher.context.
        if (switcher != null) {
            // Indices 1 and 3 try handleTypeB and then, for row bands larger than one, dispatch
            // with the row band ids; 2 and 4 do the same with handleTypeA and column bands.
            // Indices 5 to 8 use one handler only, and any other index goes straight to context.
            switch (switcher.currentIndex) {
                case 1:
                case 3: {
                    boolean handled = switcher.handleTypeB(key, value);
                    if (!handled) {
                        final ReflowVisitor a2 = switcher.shape;
                        if (a2.rowBandSize > 1) {
                            handled = switcher.dispatch(key, value, 3200, 3110, 3130, a2.rowBandStart, a2.rowBandEnd);
                        }
                    }
                    if (handled) {
                        return;
                    }
                    break;
                }
                case 2:
                case 4: {
                    boolean handled = switcher.handleTypeA(key, value);
                    if (!handled) {
                        final ReflowVisitor a2 = switcher.shape;
                        if (a2.columnBandSize > 1) {
                            handled = switcher.dispatch(key, value, 3210, 3120, 3140, a2.columnBandStart, a2.columnBandEnd);
                        }
                    }
                    if (handled) {
                        return;
                    }
                    break;
                }
                case 6:
                case 8: {
                    if (switcher.handleTypeB(key, value)) {
                        return;
                    }
                    break;
                }
                case 5:
                case 7: {
                    if (switcher.handleTypeA(key, value)) {
                        return;
                    }
                    break;
                }
            }
            switcher.context.putAt(key, value);
            return;
        }
        // Without a switcher, the value goes into target's own storage after its owner is
        // notified.
        target.markDirty();
        target.basePut(key, value);
    }

    @Override
    public boolean equals(final Object o) {
        if (Strings.referenceEquals(null, o)) {
            return false;
        }
        if (Strings.referenceEquals(this, o)) {
            return true;
        }
        final AttributeContainer other = (AttributeContainer)o;
        return !Strings.referenceEquals(null, other) && (Strings.referenceEquals(this, other) || this.equalsDeep(other, null));
    }

    /**
     * Walks both containers in storage order, in step, skipping excludedKeys. It is true only when
     * each pair has the same key and equal values and both run out together. For {5:a, 9:b}
     * against {5:a}, the first pair matches, then this finds key 9 while other has none, so the
     * result is false.
     */
    public final boolean equalsDeep(final AttributeContainer other, final int[] excludedKeys) {
        int index = 0;
        int key = 0;
        int otherIndex = 0;
        int otherKey = 0;
        boolean equal;
        boolean bothFound;
        do {
            equal = true;
            // One-element arrays carry the index and key back out of nextIndex.
            int[] indexRef = { index };
            int[] keyRef = { key };
            boolean found = AttributeContainer.nextIndex(this, indexRef, keyRef, excludedKeys);
            index = indexRef[0];
            key = keyRef[0];
            int[] otherIndexRef = { otherIndex };
            int[] otherKeyRef = { otherKey };
            boolean otherFound = AttributeContainer.nextIndex(other, otherIndexRef, otherKeyRef, excludedKeys);
            otherIndex = otherIndexRef[0];
            otherKey = otherKeyRef[0];
            bothFound = found && otherFound;
            if (bothFound) {
                if (key == otherKey) {
                    final boolean same = this.getValue(index).equals(other.getValue(otherIndex));
                    otherIndex++;
                    index++;
                    if (same) {
                        continue;
                    }
                }
            } else if (!found && !otherFound) {
                continue;
            }
            equal = false;
        } while (equal && bothFound);
        return equal;
    }

    /**
     * Advances array[0] to the first entry whose key is not in array3 and stores that key in
     * array2[0]. It returns false when the entries run out. array3 is binary-searched, so it must
     * be sorted ascending.
     */
    public static boolean nextIndex(final AttributeContainer attributeContainer, final int[] array, final int[] array2, final int[] array3) {
        final int attributeCount = attributeContainer.attributeCount();
        final int n = (array3 != null) ? array3.length : 0;
        while (array[0] < attributeCount) {
            array2[0] = attributeContainer.getKey(array[0]);
            if (array3 == null || ArrayUtils.binarySearchInt(array3, n, array2[0]) < 0) {
                return true;
            }
            final int[] array4 = array;
            ++array4[0];
        }
        return false;
    }

    @Override
    public int hashCode() {
        int n = 0;
        for (int i = 0; i < this.attributeCount(); ++i) {
            final int n2 = n + this.getKey(i);
            final int n3 = n2 + (n2 << 10);
            n = (n3 >> 6 ^ n3);
        }
        return n;
    }

    // 0: no shared context, 1: owner of the context, 2: reads the owner's attributes
    public final int getParentKind() {
        return (this.parent == null) ? 0 : ((Strings.referenceEquals(this.parent.path, this) ? true : false) ? 1 : 2);
    }

    /**
     * Adds a key that must not exist yet. With short-key storage it inserts at the binary-search
     * insertion point and throws on a duplicate. A key above Short.MAX_VALUE first widens storage
     * to int keys and then goes to insertIntKey.
     */
    public final void insert(final int n, final Object o) {
        this.markDirty();
        this.ensureCapacity();
        if (this.intKeys == null) {
            if (n > Short.MAX_VALUE) {
                this.widenKeys();
            }
            else {
                final short shortKey = (short)n;
                this.ensureCapacity();
                final int binarySearchShort = ArrayUtils.binarySearchShort(this.shortKeys, this.count, shortKey);
                if (binarySearchShort >= 0) {
                    throw new IllegalArgumentException("duplicate");
                }
                // ~ turns the negative search result back into the insertion point, which keeps
                // shortKeys sorted for later searches.
                this.insertAt(~binarySearchShort, shortKey, o);
                return;
            }
        }
        this.insertIntKey(n, o);
    }

    /**
     * Calls recordExit on parent.owner with this container. A standalone container notifies no
     * one.
     */
    public final void markDirty() {
        if (this.parent != null) {
            this.parent.owner.recordExit(this);
        }
    }

    @Override
    public final void putAt(final int n, final Object o) {
        this.markDirty();
        super.putAt(n, o);
    }

    @Override
    public final void removeAt(final int n) {
        this.markDirty();
        super.removeAt(n);
    }

    /**
     * Drops all storage rather than emptying it. The null values array is what makes
     * attributeCount and the lookups report empty.
     */
    public final void clearAll() {
        this.markDirty();
        this.count = 0;
        this.intKeys = null;
        this.shortKeys = null;
        this.values = null;
    }

    /**
     * Counts the entries of the resolved storage; a null values array gives 0 whatever count
     * holds.
     */
    public final int attributeCount() {
        AttributeContainer attributeContainer = this;
        while (attributeContainer.getParentKind() == 2) {
            attributeContainer = attributeContainer.parent.path;
        }
        int count;
        if (attributeContainer.values == null) {
            count = 0;
        }
        else {
            count = attributeContainer.count;
        }
        return count;
    }

    /**
     * Index-based read on the resolved storage, checked against 0..count-1.
     */
    public final Object getValue(final int n) {
        AttributeContainer attributeContainer = this;
        while (attributeContainer.getParentKind() == 2) {
            attributeContainer = attributeContainer.parent.path;
        }
        final Object[] values = attributeContainer.values;
        if (values == null || n < 0 || n >= attributeContainer.count) {
            throw new IllegalArgumentException("Parameter name: index");
        }
        return values[n];
    }

    /**
     * Same test as hasAttribute.
     */
    public final boolean contains(final int n) {
        AttributeContainer attributeContainer = this;
        while (attributeContainer.getParentKind() == 2) {
            attributeContainer = attributeContainer.parent.path;
        }
        return attributeContainer.values != null && attributeContainer.indexOf(n) >= 0;
    }

    @Override
    public final Object getRaw(final int n) {
        AttributeContainer attributeContainer = this;
        while (attributeContainer.getParentKind() == 2) {
            attributeContainer = attributeContainer.parent.path;
        }
        return attributeContainer.baseGet(n);
    }

    @Override
    public final boolean hasAttribute(int n) {
        AttributeContainer attributeContainer = this;
        while (attributeContainer.getParentKind() == 2) {
            attributeContainer = attributeContainer.parent.path;
        }
        return attributeContainer.values != null && attributeContainer.indexOf(n) >= 0;
    }

    @Override
    public final int indexOf(int n) {
        AttributeContainer attributeContainer = this;
        while (attributeContainer.getParentKind() == 2) {
            attributeContainer = attributeContainer.parent.path;
        }
        return attributeContainer.baseIndexOf(n);
    }

    // Direct access to the inherited storage, bypassing the change notification and parent lookup
    private void basePut(int key, Object value) {
        super.putAt(key, value);
    }

    private Object baseGet(int key) {
        return super.getRaw(key);
    }

    private int baseIndexOf(int key) {
        return super.indexOf(key);
    }
}
