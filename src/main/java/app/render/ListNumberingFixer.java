package app.render;

import app.core.IntHashMap;

/**
 * Renumbers a document's lists 1..count in collection order when it is saved. The new numbers are
 * taken when the fixer is made, so trackList can point a paragraph or style at its list's new
 * number before or after the lists themselves are renumbered. renumber is set only when some
 * list does not already have the number of its position.
 */
public final class ListNumberingFixer {
    public DictionaryMap listCollection;
    public WriteContext context;
    public ElementHandler warningTarget;
    public boolean renumber;
    public IntHashMap newIds = new IntHashMap();

    public ListNumberingFixer(DictionaryMap lists, WriteContext context, ElementHandler warningTarget) {
        this.listCollection = lists;
        this.context = context;
        this.warningTarget = warningTarget;
        for (int i = 0; i < lists.getCount(); i++) {
            int id = lists.getListAt(i).index;
            this.newIds.putInternal(id, i + 1, false);
            if (id != i + 1) {
                this.renumber = true;
            }
        }
    }

    /**
     * Points the list id (key 1120) of attrs at its list's new number; an id of no list is left
     * as it is.
     */
    public final void trackList(AttributeContainer attrs) {
        Object id = attrs.getOwn(1120);
        if (id instanceof Integer) {
            int newId = this.newIds.get((Integer) id);
            if (!IntHashMap.isEmptyKey(newId)) {
                attrs.setOwn(1120, newId);
            }
        }
    }
}
