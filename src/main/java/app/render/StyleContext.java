/*
 * Gathers revision entries from a Document3 into lists and presents them as one indexed, iterable
 * collection of StyleRevision objects. rebuild walks the document's nodes to fill bodyEntries,
 * then the styles in layoutCache to fill deletedEntries and pendingEntries; getRevision, getCount
 * and the iterator expose bodyEntries followed by deletedEntries, while pendingEntries is only
 * filled. Before reading, refreshIfStale compares the document's nodeCount with the count stored
 * at the last rebuild and rebuilds on a mismatch. modCount rises with each rebuild and counted
 * entry, and a RevisionIterator fails once it no longer matches the value it captured.
 */
package app.render;

import app.core.IteratorCursor;
import java.util.ArrayList;
import java.util.Iterator;

public final class StyleContext extends BaseTileProvider implements Iterable<StyleRevision> {
    /**
     * Shared by every instance; the static block registers an all-null StyleTriple under 1, and
     * the layout constructor looks its tileSet up here by the owner's depth.
     */
    public static StyleTable registry = new StyleTable();

    public StyleContext(LayoutContext context) {
        super(context);
        tileSet = registry.getStyle(context.owner.depth);
    }

    static {
        registry.setStyle(1, new StyleTriple(null, null, null));
    }

    /**
     * Passed to each NodeIterable that rebuild creates.
     */
    public static TypeFilter defaultFactory = new TypeFilter(0);
    /**
     * Compared by RevisionIterator; rebuild and every add with counted true bump it, so a rebuild
     * during iteration invalidates the iterator.
     */
    public int modCount;
    /**
     * The document's nodeCount at the last rebuild, or 0 with no document; registerStyle sets -1
     * so the next read rebuilds.
     */
    public int cachedVersion;
    public NodeIterable walker;
    public ChangeSet changeSet;
    public ArrayList bodyEntries = new ArrayList<>();
    /**
     * Filled by rebuild without bumping modCount and not reachable through getRevision, getCount
     * or the iterator.
     */
    public ArrayList pendingEntries = new ArrayList<>();
    public ArrayList deletedEntries = new ArrayList<>();
    public Document3 document;
    // The revisions grouped into runs, built on first use by their reader.
    public SegmentList runs;

    /**
     * Builds the lists at once, so the cached version matches the document right after
     * construction.
     */
    public StyleContext(Document3 document) {
        // A revision list has no layout context.
        super((LayoutContext) null);
        this.document = document;
        rebuild();
    }

    public StyleRevision getRevision(int index) {
        refreshIfStale();
        ArrayList entries = this.bodyEntries;
        int size = entries.size();
        // Indexes run over bodyEntries first, then deletedEntries: with 3 body and 2 deleted
        // entries, index 4 returns deleted entry 1 and index 5 throws IllegalArgumentException.
        if (index < size) {
            return (StyleRevision) entries.get(index);
        }
        ArrayList deleted = this.deletedEntries;
        int deletedIndex = index - size;
        if (deletedIndex >= deleted.size()) {
            throw new IllegalArgumentException("Parameter name: index");
        }
        return (StyleRevision) deleted.get(deletedIndex);
    }

    public int getCount() {
        refreshIfStale();
        return this.deletedEntries.size() + this.bodyEntries.size();
    }

    @Override
    public Iterator iterator() {
        return new RevisionIterator(this);
    }

    /**
     * An unchanged node count is taken to mean the lists are current; a change that keeps the
     * count needs registerStyle or another reset of cachedVersion.
     */
    public final void refreshIfStale() {
        if (this.cachedVersion == (this.document != null ? this.document.nodeCount : 0)) {
            return;
        }
        rebuild();
    }

    /**
     * Called when a style was added to the document after the last rebuild (a copied list style):
     * the node count does not change for a style, so the version is dropped and the next read
     * rebuilds the lists with the style's tracked changes in them.
     */
    public final void registerStyle(StyleNode4 style) {
        this.cachedVersion = -1;
    }

    public final void rebuild() {
        // The lists are cleared before refilling so repeated rebuilds do not duplicate entries,
        // and the version is recorded before the walk.
        this.bodyEntries.clear();
        this.deletedEntries.clear();
        this.pendingEntries.clear();
        this.cachedVersion = this.document != null ? this.document.nodeCount : 0;
        NodeIterable nodeIterable = new NodeIterable(this.document, defaultFactory, true);
        this.walker = nodeIterable;
        NodeIterator nodeIterator = new NodeIterator(nodeIterable);
        while (nodeIterator.hasNext()) {
            Node2 node = nodeIterator.next();
            // A node can contribute through its revision properties and also as a StyledBox or
            // StructuredDocumentTag, so the checks are not exclusive.
            ReferenceNode referenceNode = ChartWriter.getShapeSource(node);
            if (referenceNode != null) {
                addNodeRevisions(referenceNode, node);
            }
            StyledBox footer = (StyledBox) (StyledBox.class.isInstance(node) ? node : null);
            if (footer != null) {
                addNodeRevisions(footer.ownAttrs, footer);
            }
            StructuredDocumentTag sdt = (StructuredDocumentTag) (StructuredDocumentTag.class.isInstance(node) ? node : null);
            if (sdt != null) {
                addNodeRevisions(sdt.endMarkup, sdt);
            }
        }
        // Styles contribute separately from nodes: tracked changes go to deletedEntries and count
        // toward modCount, while a detached runProperties or attrs goes uncounted to
        // pendingEntries; one style can do both.
        Iterator it = this.document.layoutCache.iterator();
        while (it.hasNext()) {
            StyleNode4 options = (StyleNode4) it.next();
            if (options.hasTrackedChanges()) {
                addLeafRevisions(options);
            }
            if (options.runProperties.isDetached() || options.attrs.isDetached()) {
                if (options.runProperties.isDetached()) {
                    addChangeEntry(this.pendingEntries, options.runProperties.getLayerLink(), options, false);
                }
                if (options.attrs.isDetached()) {
                    addChangeEntry(this.pendingEntries, options.attrs.getLayerLink(), options, false);
                }
            }
        }
        this.modCount++;
    }

    /**
     * Adds one body entry per revision the node carries, typed 0 for insert, 1 for delete, 2 for
     * format and 4 for either move direction, so a node with an insert and a delete yields two
     * entries. A pending format revision goes uncounted to pendingEntries, and a KeyWriter with
     * binary data adds another type 2 body entry.
     */
    public final void addNodeRevisions(ReferenceNode referenceNode, Node2 node) {
        if (referenceNode.hasInsertRevision()) {
            addStyledEntry(this.bodyEntries, 0, referenceNode.getInsertRevision(), node, true);
        }
        if (referenceNode.hasDeleteRevision()) {
            addStyledEntry(this.bodyEntries, 1, referenceNode.getDeleteRevision(), node, true);
        }
        if (referenceNode.hasFormatRevision()) {
            addStyledEntry(this.bodyEntries, 2, referenceNode.getFormatRevision(), node, true);
        }
        if (referenceNode.hasMoveFromRevision()) {
            addStyledEntry(this.bodyEntries, 4, referenceNode.getMoveFromRevision(), node, true);
        }
        if (referenceNode.hasMoveToRevision()) {
            addStyledEntry(this.bodyEntries, 4, referenceNode.getMoveToRevision(), node, true);
        }
        if (referenceNode.hasPendingFormatRevision()) {
            addStyledEntry(this.pendingEntries, 2, referenceNode.getFormatRevision(), node, false);
        }
        KeyWriter keyWriter = (KeyWriter) (KeyWriter.class.isInstance(referenceNode) ? referenceNode : null);
        if (keyWriter == null || keyWriter.getBinaryData() == null) {
            return;
        }
        addStyledEntry(this.bodyEntries, 2, keyWriter.getBinaryData(), node, true);
    }

    public final void addLeafRevisions(StyleNode4 options) {
        if (options.runProperties.hasContent()) {
            addChangeEntry(this.deletedEntries, options.runProperties.getLayerLink(), options, true);
        }
        if (options.attrs.hasContent()) {
            addChangeEntry(this.deletedEntries, options.attrs.getLayerLink(), options, true);
        }
    }

    /**
     * The counted flag decides whether the add bumps modCount; rebuild passes false only for
     * pendingEntries.
     */
    public final void addStyledEntry(ArrayList list, int type, TextStyleSpec location, Node2 node, boolean counted) {
        list.add(new StyleRevision(type, location, node, this));
        list.size();
        if (counted) {
            this.modCount++;
        }
    }

    public final void addChangeEntry(ArrayList list, TextStyleSpec location, StyleNode4 options, boolean counted) {
        list.add(new StyleRevision(location, options, this));
        list.size();
        if (counted) {
            this.modCount++;
        }
    }

    /**
     * Walks bodyEntries by index and then deletedEntries through a cursor. hasNext does the
     * advancing and stores the element in current; next only returns it, so each next must follow
     * a hasNext, and next before any hasNext returns null.
     */
    public static final class RevisionIterator implements Iterator {
        public StyleContext owner;
        public int expectedModCount;
        public ArrayList entries;
        public IteratorCursor<StyleRevision> deletedIterator;
        public int index;
        public StyleRevision current;

        public RevisionIterator(StyleContext styleContext) {
            // The owner is refreshed once here; afterwards the iterator only checks modCount and
            // never rebuilds.
            styleContext.refreshIfStale();
            this.owner = styleContext;
            this.expectedModCount = styleContext.modCount;
            this.entries = styleContext.bodyEntries;
            this.deletedIterator = new IteratorCursor<>(styleContext.deletedEntries.iterator());
            this.index = 0;
            this.current = null;
            this.expectedModCount = this.owner.modCount;
        }

        @Override
        public final boolean hasNext() {
            if (this.expectedModCount == this.owner.modCount) {
                if (this.index < this.entries.size()) {
                    this.current = (StyleRevision) this.entries.get(this.index);
                    this.index++;
                    return true;
                } else if (this.deletedIterator.advance()) {
                    this.current = (StyleRevision) this.deletedIterator.current;
                    return true;
                } else {
                    this.current = null;
                    return false;
                }
            }
            // Reached once modCount has moved since construction, e.g. because a read such as
            // getRevision triggered a rebuild.
            throw new IllegalStateException("RevisionCollection was modified by Accept/Reject operation; enumeration operation may not execute.");
        }

        @Override
        public final Object next() {
            if (this.expectedModCount == this.owner.modCount) {
                return this.current;
            }
            throw new IllegalStateException("RevisionCollection was modified by Accept/Reject operation; enumeration operation may not execute.");
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
