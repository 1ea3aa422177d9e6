/*
 * Reads and writes a paragraph's list membership through an EntryVisitor: key 1120 holds the list
 * id and key 1110 the level. getList resolves a nonzero id through the lists dictionary.
 * getListLevelFormat builds a ComputedStyle for the current level and caches it, and every setter
 * clears that cache so the next read rebuilds it for the new id or level. setListFormat accepts
 * only a list from the same document that is not a list-style definition.
 */
package app.render;

public class ListFormat {
    public ComputedStyle cachedFormat;
    public EntryVisitor properties;
    public IndexedStore2 docModel;
    public DictionaryMap lists;

    public void setListFormat(StyleNode2 list) {
        // A null list removes the paragraph from any list by setting id 0 and level 0.
        if (list == null) {
            updateListId(0);
            setLevel(0);
        } else if (list.document != this.lists.document) {
            throw new IllegalArgumentException("The list belongs to a different document.");
        } else if (list.resolveNode().isOwnedBy()) {
            throw new IllegalArgumentException("The list is a definition of a list style.");
        } else {
            updateListId(list.index);
        }
        // Cleared here too, so the null-list path leaves no stale format.
        this.cachedFormat = null;
    }

    public ListFormat(EntryVisitor properties, IndexedStore2 docModel, DictionaryMap lists) {
        this.properties = properties;
        this.docModel = docModel;
        this.lists = lists;
    }

    public StyleNode2 getList() {
        int id = getListId();
        if (id == 0) {
            return null;
        }
        return this.lists.getNearestList(id);
    }

    public final int getListId() {
        return ((Integer) this.properties.getValue3(1120)).intValue();
    }

    public ComputedStyle getListLevelFormat() {
        try {
            // A null result is not remembered, so with no list or no format for the level the
            // lookup runs again on every call.
            if (this.cachedFormat == null) {
                StyleNode2 list = getList();
                ComputedStyle levelFormat = list != null ? list.findComputedStyle(getLevel()) : null;
                this.cachedFormat = levelFormat != null ? new ComputedStyle(levelFormat, this.docModel) : null;
            }
            return this.cachedFormat;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public int getLevel() {
        return ((Integer) this.properties.getValue3(1110)).intValue();
    }

    public void setLevel(int level) {
        this.properties.setValue(1110, level);
        this.cachedFormat = null;
    }

    public final void updateListId(int listId) {
        // The id is stored and the cache cleared before getListLevelFormat below, so the margins
        // read come from the new list, not the old one.
        this.properties.setValue(1120, listId);
        this.cachedFormat = null;
        // Key 1160 is adjusted only when it is set and the new list has a format for the current
        // level; a stored 0 is removed instead of being shifted.
        if (listId != 0 && this.properties.getValueAt(1160) != null && getListLevelFormat() != null) {
            int intValue = ((Integer) this.properties.getValueAt(1160)).intValue();
            if (intValue == 0) {
                this.properties.remove5(1160);
                return;
            }
            // Example: stored 100, level margin start 360 and margin end 0 give 100 + 360 + 0 =
            // 460 written back to key 1160.
            int start = getListLevelFormat().getBox().getMarginStart() + intValue;
            int end = getListLevelFormat().getBox().getMarginEnd() + start;
            this.properties.setValue(1160, end);
        }
    }
}
