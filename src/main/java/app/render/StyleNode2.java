/*
 * Represents a list level: index orders levels, while nodeIndex names the style record that is
 * resolved lazily from the document's resources and then cached. Per-level overrides live in
 * entries; lookups by level check them first and fall back to the item list of the resolved
 * record, or of the list reached through that record's font. copyFor clones the level for another
 * document with a fresh cache and copied entries.
 */
package app.render;

import doc.util.Strings;

/**
 * A group of properties defining a list level.
 */
public class StyleNode2 implements Cloneable, Comparable {
    public SeriesList entries = new SeriesList();

    public Document3 document;

    public int index;

    public StyleRecord3 cachedNode;

    public int nodeIndex;

    public StyleNode2(Document3 document, int index) {
        this.document = document;
        this.index = index;
    }

    /**
     * The nodeIndex argument becomes index, while the nodeIndex field is taken from node.index;
     * the given record also seeds the cache.
     */
    public StyleNode2(StyleRecord3 node, int nodeIndex) {
        this.cachedNode = node;
        this.document = node.document;
        this.nodeIndex = node.index;
        this.index = nodeIndex;
    }

    public int getIndex() {
        return index;
    }

    public final int getNodeIndex() {
        return nodeIndex;
    }

    public final SeriesList getEntries() {
        return entries;
    }

    /**
     * Orders levels by index. Any argument that is not a StyleNode2 throws ClassCastException.
     */
    @Override
    public int compareTo(Object obj) {
        int thisIndex = index;
        int otherIndex = ((StyleNode2) obj).index;
        return Strings.compareInts(thisIndex, otherIndex);
    }

    /**
     * Copies the level to use with another document.
     *
     * @param document  the document where the copy belongs
     * @param nodeIndex the index of the copied level
     * @return a copy of the list level for given document
     */
    public final StyleNode2 copyFor(Document3 document, int nodeIndex) {
        Object obj;
        try {
            obj = this.clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }

        StyleNode2 copyLevel = (StyleNode2) obj;
        copyLevel.document = document;
        copyLevel.index = nodeIndex;
        // clone is shallow, so the cache is dropped to resolve against the new document, and
        // entries gets a fresh list of copies rather than sharing the original's.
        copyLevel.cachedNode = null;
        copyLevel.entries = new SeriesList();

        for (CopyableState4 entry : (Iterable<CopyableState4>) entries) {
            CopyableState4 copyEntry = entry.copyWith(document);
            Strings.addItem(copyLevel.entries, copyEntry);
        }

        return copyLevel;
    }

    /**
     * Resolves the style node of the level.
     *
     * @return the resolved style node
     */
    public final StyleRecord3 resolveNode() {
        // Resolved once; later changes to document or nodeIndex do not refresh the cached record.
        if (cachedNode == null) {
            DictionaryMap resources = document.resources;
            cachedNode = resources.getOrCreateOverride(nodeIndex);
        }

        return cachedNode;
    }

    public ItemList13 getItems() {
        StyleRecord3 um = resolveNode();
        StyleNode4 was = um.getFont();
        // When the record has a font, the items come from the node of that font's list format
        // list, following just one such step.
        if (was != null) {
            um = was.getListFormat().getList().resolveNode();
        }

        return um.attributes;
    }

    public StyleNode4 findStyle() {
        // A record whose fontId is 12 yields null instead of its font.
        if (resolveNode().fontId != 12) {
            StyleNode4 was = resolveNode().getFont();
            return was;
        }

        return null;
    }

    /**
     * Returns the first entry at the given depth with keepWithNext set, or null.
     */
    public final CopyableState4 findEntry(int level) {
        for (CopyableState4 entry : (Iterable<CopyableState4>) entries) {
            if (entry.context.getDepth() == level && entry.keepWithNext) {
                return entry;
            }
        }

        return null;
    }

    public final ComputedStyle findComputedStyle(int levelIndex) {
        CopyableState4 entry = null;
        for (CopyableState4 el : (Iterable<CopyableState4>) entries) {
            // Here keepLines, not keepWithNext, selects the override.
            if (el.context.getDepth() == levelIndex && el.keepLines) {
                entry = el;
                break;
            }
        }

        if (entry != null) {
            return entry.context;
        }

        return getItems().get(levelIndex);
    }

    public final int getPropertyValue(int level) {
        CopyableState4 entry = findEntry(level);
        int propertyId;

        if (entry != null) {
            // findEntry already requires keepWithNext, so keepLines decides: set gives the context
            // size, clear gives entry.level, e.g. 3 for an entry whose level is 3.
            propertyId = (entry.keepWithNext && entry.keepLines) ? entry.context.getSize() : entry.level;
        } else {
            propertyId = getItems().get(level).getSize();
        }

        return propertyId;
    }
}
