package app.render;

import doc.util.Strings;

/** An attribute container that can fall back to revision attributes, an alias and defaults. */
public abstract class ReferenceNode extends AttributeContainer {

    /**
     * The revision link is kept under key 10010.
     */
    public final RevisionEntry getLayerLink() { return (RevisionEntry) getOwn(10010); }

    /**
     * True while a revision link (key 10010) is kept.
     */
    public final boolean hasRevision() { return getLayerLink() != null; }

    /**
     * Drops the revision link, leaving the node's own attributes.
     */
    public final void clearRevision() { remove(10010); }

    /**
     * Detached means a revision link exists but holds no attributes.
     */
    public final boolean isDetached() { return getLayerLink() != null && ! hasContent(); }

    /**
     * True when the node holds attributes of its own, the revision link aside.
     */
    public final boolean isOwned() {
        return attributeCount() > (contains(10010) ? 1 : 0);
    }

    public final boolean hasContent() {
        return getLayerLink() != null && getLayerLink().revisionProperties.attributeCount() > 0;
    }

    public final RevisionMark getPrimaryRef() { return (RevisionMark) getOwn(15); }

    public final RevisionMark getSecondaryRef() { return (RevisionMark) getOwn(13); }

    public final RevisionInfo getFillStyle() { return (RevisionInfo) getOwn(12); }

    public final RevisionInfo getLineStyle() { return (RevisionInfo) getOwn(14); }

    public final boolean hasPrimaryRef() { return getPrimaryRef() != null; }

    public final boolean hasSecondaryRef() { return getSecondaryRef() != null; }

    public final boolean hasTertiaryRef() { return getLineStyle() != null; }

    public final boolean hasQuaternaryRef() { return getFillStyle() != null; }

    // The revisions by kind: insert (key 14), delete (12), move from (13), move to (15), and the
    // format revision (the link 10010), which counts once it keeps the former attributes and is
    // pending while it holds none.
    public final boolean hasInsertRevision() { return hasTertiaryRef(); }

    public final RevisionInfo getInsertRevision() { return getLineStyle(); }

    public final boolean hasDeleteRevision() { return hasQuaternaryRef(); }

    public final RevisionInfo getDeleteRevision() { return getFillStyle(); }

    public final boolean hasMoveFromRevision() { return hasSecondaryRef(); }

    public final RevisionMark getMoveFromRevision() { return getSecondaryRef(); }

    public final boolean hasMoveToRevision() { return hasPrimaryRef(); }

    public final RevisionMark getMoveToRevision() { return getPrimaryRef(); }

    public final boolean hasFormatRevision() { return hasContent(); }

    public final boolean hasPendingFormatRevision() { return isDetached(); }

    public final RevisionEntry getFormatRevision() { return getLayerLink(); }

    /** True when any revision is kept: an insertion, deletion, move or change of formatting. */
    public final boolean hasSpecs() {
        return hasInsertRevision() || hasDeleteRevision() || hasMoveFromRevision() || hasMoveToRevision() || hasFormatRevision();
    }

    /** The insertion revision, else the deletion revision; null when there is neither. */
    public final RevisionInfo getEditRevision() { return hasInsertRevision() ? getInsertRevision() : getDeleteRevision(); }

    /** A copy of these properties that belongs to no owner; values that can be copied are copied. */
    public ReferenceNode copy() { return (ReferenceNode) cloneAttributes(); }

    /** Whether each of the given keys holds an equal own value here and in other (absent on both counts as equal). */
    public final boolean sameValues(ReferenceNode other, int[] keys) {
        for (int key : keys) {
            if (!Strings.objectsEqual(getOwn(key), other.getOwn(key))) {
                return false;
            }
        }
        return true;
    }

    /** Whether the given key is set on these properties. */
    public final boolean getFlag(int key) {
        return hasAttribute(key);
    }

    /**
     * Makes these properties the revised side of a change whose old properties are in base: only
     * their differences from base are kept (resolveAgainstBase).
     */
    public final void applyTo(AttributeContainer base, int excludedKey) {
        resolveAgainstBase(base, excludedKey);
    }

    public final boolean hasAnyRef() {
        return hasContent() || hasTertiaryRef() || hasQuaternaryRef() || hasSecondaryRef() || hasPrimaryRef();
    }

    /**
     * Returns the node stored under key 9999 by assignParent, or this node when none is stored.
     */
    public final ReferenceNode resolveAlias() {
        return contains(9999) ? ((ValueHolder4) getRaw(9999)).delegate : this;
    }

    public final void assignParent(ReferenceNode e) { setOwn(9999, new ValueHolder4(e)); }

    /**
     * These properties with the table style applied. The save pass expands a table style before
     * the writers run (ReflowVisitor): an element's properties are then the expanded set, and its
     * own ones are kept under key 9999 (resolveAlias). Properties no expansion touched have no
     * table style to add, so they stand as they are either way.
     */
    public final ReferenceNode withTableStyle() { return this; }

    public final Object lookupValue(int key, int ruleType) {
        // Only ruleType 1 consults the revision attributes. A key missing there falls back to this
        // node's own value, unless the revision holds key 1000 or key 50, in which case null is
        // returned.
        if (ruleType == 1 && hasContent()) {
            var entry = getLayerLink().revisionProperties;
            var value = entry.getRaw(key);
            return value != null ? value : (entry.contains(1000) || entry.contains(50) ? null : getRaw(key));
        }
        return getRaw(key);
    }

    public void reset2() { clearSpecial(-1, null); }

    /**
     * retainKeys is applied only when revMark is non-negative and present in the revision. In
     * every case the revision's attributes are then copied into this node and the link is removed.
     */
    public final void clearSpecial(int revMark, int[] retainKeys) {
        var additionalInfo = getLayerLink();
        if (additionalInfo != null) {
            var entry = additionalInfo.revisionProperties;
            if (revMark >= 0 && entry.getOwn(revMark) != null) {
                if (retainKeys != null) { removeIndices(retainKeys); }
            }
            remove(10010);
            entry.copyTo(this, null);
        }
        remove(10010);
    }

    /**
     * Keeps only the keys listed in select, which must be sorted ascending for the binary search.
     * An empty array clears all attributes.
     */
    public final void removeIndices(int[] select) {
        if (select.length == 0) {
            clearAll();
            return;
        }
        // i advances only when an entry is kept, because removeAt shifts the later entries down.
        for (var i = 0; i < attributeCount(); ) {
            var idx = Strings.binarySearch(select, getKey(i), select.length);
            if (idx < 0) { removeAt(i); } else { i++; }
        }
    }

    public final Object resolveOrDefault(int index, int flag) {
        var value = lookupValue(index, flag);
        return value != null ? value : getDefaults().getRaw(index);
    }

    /**
     * A missing entry is filled with a copy of the default and stored on this node. Later calls
     * then return that same entry.
     */
    public final Object getOrCreate(int index) {
        var entry = getRaw(index);
        if (entry == null) {
            entry = ((Copyable2) getDefaults().getRaw(index)).copy();
            setOwn(index, entry);
        }
        return entry;
    }

    public final void copyEntriesFrom(ReferenceNode other) {
        for (var i = 0; i < other.attributeCount(); i++) {
            int index = other.getKey(i);
            setOwn(index, other.getRaw(index));
        }
    }
}
