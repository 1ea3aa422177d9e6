/*
 * Holds a document's lists, the override records they point to through nodeIndex, and picture
 * bullets, and copies lists between documents. Each list id maps through listIdMap to its 1-based
 * position in lists, which getListById and getNearestList turn back into an index. New list and
 * override ids come from nextListId and nextOverrideId, which seed themselves from the largest
 * stored id on first use. copyListInto and cloneList carry a list, its override, paragraph styles
 * and picture bullets into this document, recording each source-to-target id in the Edge maps so
 * repeated copies reuse earlier results.
 */
package app.render;

import app.core.IntHashMap;
import app.core.WrappedKeySet;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

public class DictionaryMap implements Cloneable, Iterable<StyleNode2> {
    public ArrayList lists = new ArrayList<>();
    public ArrayList listOverrides = new ArrayList<>();
    public ArrayList pictureBullets = new ArrayList<>();
    public Object userData;
    /**
     * Maps a list id to its 1-based position in lists; only registerList adds entries.
     */
    public IntHashMap listIdMap = new IntHashMap();
    public Document3 document;
    /**
     * Largest list id handed out so far; 0 means it has not yet been seeded from lists, see
     * nextListId.
     */
    public int listIdMax;
    /**
     * Largest override id handed out so far; 0 means it has not yet been seeded from
     * listOverrides.
     */
    public int overrideIdMax;

    /**
     * Copies the list with id a2 from a.from into this collection and returns its id here, or 0
     * when the source has no such list. a.outputs caches source-to-target list ids, a.wires
     * override ids and a.loops picture bullet positions, so a later call for the same source
     * returns or reuses the earlier result. When a3 is set, the list's linked style is imported
     * into a.to as well.
     */
    public final int copyListInto(Edge a, int a2, boolean a3) {
        int v0 = a.outputs.get(a2);
        if (!IntHashMap.isEmptyKey(v0)) {
            return v0;
        }
        StyleNode2 v1 = a.from.resources.getListById(a2);
        if (v1 == null) {
            return 0;
        }
        KeyWriter v3 = v1.getItems().getItem(0).getBox();
        // When the first item's line spacing is at most the negated gap-after value, an existing
        // list with the same nodeIndex and matching entries is returned instead of a copy.
        if (v3.getLineSpacing() <= -v3.getGapAfter()) {
            StyleNode2 v4 = this.findEquivalentList(v1);
            if (v4 != null) {
                return v4.index;
            }
        }
        // The copy gets a fresh list id and is registered before the mapping is stored, so the
        // returned index already resolves through getListById.
        StyleNode2 v5_1 = v1.copyFor(this.document, this.nextListId());
        this.registerList(v5_1);
        a.outputs.putInternal(a2, v5_1.index, true);
        // Several lists can share one override; a.wires lets later copies reuse the override
        // already copied for the same source nodeIndex.
        int v0_1 = a.wires.get(v1.nodeIndex);
        if (!IntHashMap.isEmptyKey(v0_1)) {
            v5_1.nodeIndex = v0_1;
        } else {
            StyleRecord3 v0_3 = v1.resolveNode();
            StyleRecord3 v7 = v0_3.copyFor(this.document, this.nextOverrideId());
            Strings.addIndexed(this.listOverrides, v7);
            int v9 = v7.index;
            v5_1.nodeIndex = v9;
            a.wires.putInternal(v1.nodeIndex, v9, true);
            if ((a3) && v1.findStyle() != null) {
                StyleNode4 v9_1 = a.to.layoutCache.importStyle(a, v1.findStyle());
                // When the source override isOwnedBy and the source style's primaryId is not in
                // a.inputs, the copied list is pointed at the imported style's numbering override
                // instead, and the method returns before any level attributes are copied.
                if (v0_3.isOwnedBy()) {
                    StyleNode4 v0_4 = v1.findStyle();
                    if (IntHashMap.isEmptyKey(a.inputs.get(v0_4.primaryId))) {
                        int z = v9_1.getNumbering().nodeIndex;
                        v5_1.nodeIndex = z;
                        a.wires.putInternal(v1.nodeIndex, z, false);
                        return v5_1.index;
                    }
                }
                v7.setFontId(v9_1.primaryId);
            }
            ItemList13 v0_2 = v0_3.attributes;
            ItemList13 v4_1 = v7.attributes;
            int v2 = 0;
            // Walks source and copied attribute items by the same index, so the copied override
            // needs at least as many items as the source.
            while (v2 < v0_2.getCount()) {
                ComputedStyle v5_2 = v0_2.getItem(v2);
                ComputedStyle v7_1 = v4_1.getItem(v2);

                StyleNode4 v8 = v5_2.getStyleRule();
                if (v8 != null) {
                    StyleNode4 v8_1;
                    // Only styles of kind 1 are imported; any other kind leaves v8_1 null and the
                    // item gets 4095 as its style index.
                    if (v8.kind == 1) {
                        v8_1 = a.to.layoutCache.importStyle(a, v8);
                    } else {
                        v8_1 = null;
                    }

                    int v9_2;
                    if (v8_1 == null) {
                        v9_2 = 4095;
                    } else {
                        // Either check throws IllegalArgumentException before the item's style
                        // index is changed.
                        if (v8_1.kind != 1) {
                            throw new IllegalArgumentException("The style must be a paragraph style.");
                        }
                        if (v8_1.getDocument() != v7_1.document) {
                            throw new IllegalArgumentException("The style must belong to this document.");
                        }
                        v9_2 = v8_1.primaryId;
                    }
                    v7_1.setStyleIndex(v9_2);
                }
                // For an item with hasFont, the bullet shape is copied into a.to with copyNode
                // once; later items with the same source position reuse the target position stored
                // in a.loops.
                if (v5_2.hasFont()) {
                    int v8_2 = a.loops.get(v5_2.getPosition());
                    if (!IntHashMap.isEmptyKey(v8_2)) {
                        v7_1.setPosition(v8_2);
                    } else {
                        PictureShape2 v8_3 = v5_2.getFontFace();
                        PictureShape2 v8_4 = (PictureShape2) a.to.copyNode(v8_3, true);
                        v7_1.setPosition(a.to.resources.addPictureBullet(v8_4));
                        a.loops.putInternal(v5_2.getPosition(), v7_1.getPosition(), true);
                    }
                }

                ++v2;
            }
        }

        return v5_1.index;
    }
    /**
     * Returns a list in this document equivalent to a. When a2 is false or the documents match, it
     * copies the list and its resolved override under fresh ids, first reusing a matching list
     * when the documents differ; otherwise it goes through copyListInto with a fresh Edge and no
     * style import. Throws NullPointerException when a is null.
     */
    public final StyleNode2 cloneList(StyleNode2 a, boolean a2) {
        if (a == null) {
            throw new NullPointerException("srcList");
        }

        StyleNode2 v0;
        boolean v7 = this.document == a.document;
        if ((v7) || !a2) {
            if (!v7) {
                v0 = this.findEquivalentList(a);
                if (v0 != null) {
                    return v0;
                }
            }
            v0 = a.copyFor(this.document, this.nextListId());
            this.registerList(v0);
            StyleRecord3 v7_1 = a.resolveNode().copyFor(this.document, this.nextOverrideId());
            Strings.addIndexed(this.listOverrides, v7_1);
            v0.nodeIndex = v7_1.index;
        } else {
            // copyListInto returns 0 for a missing source list; getNearestList(0) then falls back
            // to the first list when id 0 is not registered.
            v0 = this.getNearestList(this.copyListInto(new Edge(a.document, this.document, 0), a.index, false));
        }

        // Runs on every path, including a reused equivalent list, so that list's override is
        // changed too.
        v0.resolveNode().setFontId(4095);
        return v0;
    }

    /**
     * On first use (listIdMax 0) scans lists for the largest index, then pre-increments: with ids
     * 3 and 7 it returns 8, then 9. With no lists the first id is 1.
     */
    public final int nextListId() {
        if (this.listIdMax == 0) {
            for (StyleNode2 v2: ((Iterable<StyleNode2>)this.lists)) {
                this.listIdMax = Math.max(this.listIdMax, v2.index);
            }
        }

        int v0 = this.listIdMax;
        this.listIdMax = v0 + 1;
        return v0 + 1;
    }

    /**
     * Same scheme as nextListId, over listOverrides.
     */
    public final int nextOverrideId() {
        if (this.overrideIdMax == 0) {
            for (StyleRecord3 v2: ((Iterable<StyleRecord3>)this.listOverrides)) {
                this.overrideIdMax = Math.max(this.overrideIdMax, v2.index);
            }
        }

        int v0 = this.overrideIdMax;
        this.overrideIdMax = v0 + 1;
        return v0 + 1;
    }

    /**
     * Linear search by override id; returns the position in listOverrides or -1.
     */
    public final int indexOfOverride(int overrideId) {
        for (int i = 0; i < listOverrides.size(); ++i) {
            if (getOverrideAt(i).index == overrideId) {
                return i;
            }
        }

        return -1;
    }

    /**
     * When overrideId is missing but overrides exist, the first override is returned rather than a
     * new one; only an empty collection gets a new record, built with template 2 and the requested
     * id.
     */
    public final StyleRecord3 getOrCreateOverride(int overrideId) {
        int v0 = indexOfOverride(overrideId);
        if (v0 < 0) {
            if (listOverrides.size() > 0) {
                return getOverrideAt(0);
            }

            StyleRecord3 v0_1 = new StyleRecord3(document, overrideId, 2, overrideId);
            Strings.addIndexed(listOverrides, v0_1);
            return v0_1;
        }

        return this.getOverrideAt(v0);
    }

    /**
     * Creates the override first so the new list can point at it through nodeIndex; both ids come
     * from the max counters.
     */
    public final StyleNode2 addList(int templateId) {
        StyleRecord3 v3 = this.createOverride(templateId, this.nextOverrideId());
        StyleNode2 v4 = new StyleNode2(this.document, this.nextListId());
        v4.nodeIndex = v3.index;
        this.registerList(v4);
        return v4;
    }

    /**
     * When the nearest list's override isSharedWith, the numbering list of its linked style is
     * returned in its place.
     */
    public final StyleNode2 getResolvedList(int listId) {
        StyleNode2 v1 = this.getNearestList(listId);
        if (v1.resolveNode().isSharedWith()) {
            return v1.findStyle().getNumbering();
        }

        return v1;
    }

    /**
     * Matches on equal nodeIndex first, then on entries.matchesWith with a fresh WrappedKeySet;
     * returns the first match in list order, or null.
     */
    public final StyleNode2 findEquivalentList(StyleNode2 levelToMatch) {
        for (Object item : lists) {
            StyleNode2 list = (StyleNode2) item;
            if (list.nodeIndex != levelToMatch.nodeIndex) {
                continue;
            }
            if (list.entries.matchesWith(levelToMatch.entries, new WrappedKeySet())) {
                return list;
            }
        }
        return null;
    }

    /**
     * A list whose id is already mapped is ignored, so a duplicate id keeps the first list. The
     * stored value is lists.size() after the add: the first list registered gets 1, which
     * getListById turns back into index 0.
     */
    public final void registerList(StyleNode2 list) {
        boolean exists = false;
        if (this.listIdMap.findIndex(list.index) >= 0) {
            exists = true;
        }
        if (!exists) {
            Strings.addIndexed(this.lists, list);
            this.listIdMap.putInternal(list.index, this.lists.size(), true);
        }
    }

    /**
     * With a list level found through inherited, adds at most one kind-7 tab, at the width of the
     * first kind-6 tab with no kind-7 tab at that width, then copies the level's box onto level.
     * Without one, a zero indent on inherited clears level's indents and turns its kind-6 tabs
     * into kind 7. Tabs are only examined when level has attribute 1140.
     */
    public final void applyNumbering(KeyWriter inherited, KeyWriter level) {
        ComputedStyle v6 = this.getParagraphListLevel(inherited, 0);
        if (v6 != null) {
            if (level.hasAttribute(1140)) {
                // Copies of the kind-7 tabs, so the search below can test widths against them.
                TabStops v2 = new TabStops();
                for (int i = 0; i < level.getTabStops().tabStops.count; ++i) {
                    LengthMeasure v4 = level.getTabStops().getTab(i);
                    if (v4.kind == 7) {
                        v2.addTabStop(v4.copy());
                    }
                }

                for (int i = 0; i < level.getTabStops().tabStops.count; ++i) {
                    LengthMeasure v4 = level.getTabStops().getTab(i);
                    if (v4.kind == 6) {
                        if (v2.getTabAt(level.getTabStops().getTab(i).width) == null) {
                            level.getTabStops().addTabStop(new LengthMeasure(level.getTabStops().getTab(i).width, 7, 0));
                            // break stops after the first added tab, so the loop never visits the
                            // tab it just appended.
                            break;
                        }
                    }
                }
            }

            v6.getBox().copyTo(level, null);
            return;
        }

        if (inherited.hasZeroIndent()) {
            level.setLeftIndent(0);
            level.setFirstLineIndent(0);
            if (level.hasAttribute(1140)) {
                for (int i = 0; i < level.getTabStops().tabStops.count; ++i) {
                    if (level.getTabStops().getTab(i).kind == 6) {
                        level.getTabStops().getTab(i).kind = 7;
                    }
                }

                // Tabs were changed in place, so the container holding them is marked dirty.
                level.getTabStops().ensureWritable();
            }
        }
    }

    /**
     * Object.clone carries userData and both id counters over unchanged; lists, overrides and
     * picture bullets are then replaced with copies bound to document that keep their original
     * ids. Lists go through registerList so listIdMap is rebuilt for the new collection.
     * CloneNotSupportedException is wrapped in IllegalStateException.
     */
    public final DictionaryMap cloneForDocument(Document3 document, PairVisitor anns) {
        DictionaryMap v0;
        try {
            v0 = (DictionaryMap)this.clone();
        }
        catch(CloneNotSupportedException v0_1) {
            throw new IllegalStateException(v0_1);
        }

        v0.document = document;
        v0.listIdMap = new IntHashMap();
        v0.lists = new ArrayList<>();
        for (StyleNode2 v3: ((Iterable<StyleNode2>)lists)) {
            v0.registerList(v3.copyFor(document, v3.index));
        }

        v0.listOverrides = new ArrayList<>();
        for (StyleRecord3 v2: ((Iterable<StyleRecord3>)listOverrides)) {
            StyleRecord3 v2_1 = v2.copyFor(document, v2.index);
            Strings.addIndexed(v0.listOverrides, v2_1);
        }

        v0.pictureBullets = new ArrayList<>();
        for (PictureShape2 v1_1: ((Iterable<PictureShape2>)this.pictureBullets)) {
            PictureShape2 v1_2 = (PictureShape2)v1_1.deepClone(true, anns);
            // Moved to the new document before addPictureBullet, which rejects shapes from any
            // other document.
            v1_2.setDocument(document);
            v0.addPictureBullet(v1_2);
        }

        return v0;
    }

    /**
     * Does not advance overrideIdMax; addList passes an id from nextOverrideId.
     */
    public final StyleRecord3 createOverride(int templateId, int overrideId) {
        StyleRecord3 v0 = new StyleRecord3(this.document, overrideId, templateId, overrideId);
        Strings.addIndexed(this.listOverrides, v0);
        return v0;
    }

    public DictionaryMap(Document3 document) {
        super();
        this.document = document;
    }

    /**
     * The value under key 1120 is used as the list id; missing or 0 yields null. The value under
     * key 1110 picks the level on the resolved list and defaults to 0 when absent.
     */
    public final ComputedStyle getParagraphListLevel(KeyWriter cp, int pageMarginStyleId) {
        Object v1 = cp.lookupValue(1120, pageMarginStyleId);
        if (v1 == null) {
            return null;
        }

        if (((int)(((Integer)v1))) == 0) {
            return null;
        }

        StyleNode2 v1_1 = this.getResolvedList(((Integer)v1));
        Object v2 = cp.lookupValue(1110, pageMarginStyleId);
        if (v2 == null) {
            return v1_1.findComputedStyle(0);
        }

        return v1_1.findComputedStyle(((Integer)v2));
    }

    public final int getPictureBulletCount() {
        return this.pictureBullets.size();
    }

    public final int getOverrideCount() {
        return this.listOverrides.size();
    }

    public StyleNode2 getListAt(int listIndex) {
        return (StyleNode2)lists.get(listIndex);
    }

    /**
     * Turns the 1-based stored position back into an index; an unmapped id or a position outside
     * the current lists gives null.
     */
    public StyleNode2 getListById(int index) {
        int v0 = this.listIdMap.get(index);
        if (IntHashMap.isEmptyKey(v0)) {
            return null;
        }

        int v0_1 = v0 - 1;
        return v0_1 >= 0 && v0_1 < this.getCount() ? this.getListAt(v0 - 1) : null;
    }

    /**
     * Accepts only a parentless shape from this document, locks it and appends it; the value from
     * Strings.addIndexed is returned as the bullet id that getPictureBullet uses as a list index.
     */
    public final int addPictureBullet(PictureShape2 shape) {
        if (shape == null) {
            throw new NullPointerException("shape");
        }

        if (shape.getParentNode() != null) {
            throw new IllegalArgumentException("The picture bullet shape must have no parent node.");
        }

        if (shape.getDocument() != this.document) {
            throw new IllegalArgumentException("The picture bullet shape must belong to this document.");
        }

        shape.setLocked(true);
        return Strings.addIndexed(this.pictureBullets, shape);
    }

    public final PictureShape2 getPictureBullet(int bulletId) {
        return (PictureShape2)pictureBullets.get(bulletId);
    }

    public int getCount() {
        return lists.size();
    }

    @Override
    public Iterator iterator() {
        return lists.iterator();
    }

    public final StyleRecord3 findOverrideById(int overrideId) {
        int v0 = this.indexOfOverride(overrideId);
        if (v0 != -1) {
            return (StyleRecord3)this.listOverrides.get(v0);
        }

        return null;
    }

    public final StyleRecord3 getOverrideAt(int index) {
        return (StyleRecord3)this.listOverrides.get(index);
    }

    /**
     * Never returns null: an empty collection first gets a list from addList(2). A registered id
     * maps to its position, an unknown id is itself treated as a 1-based position, and the result
     * is clamped into range. With three lists, unknown id 10 gives 9, clamped to 2; unknown id 0
     * gives -1, clamped to 0.
     */
    public final StyleNode2 getNearestList(int nearestListId) {
        if (this.getCount() == 0) {
            this.addList(2);
        }

        int v0 = this.listIdMap.get(nearestListId);
        if (IntHashMap.isEmptyKey(v0)) {
            v0 = nearestListId - 1;
        } else {
            v0 = v0 - 1;
        }

        if (v0 < 0) {
            v0 = 0;
        } else if (v0 >= this.getCount()) {
            v0 = this.getCount() - 1;
        }

        return this.getListAt(v0);
    }

    /**
     * Same as copyListInto with style import on.
     */
    public final int copyList(Edge options, int srcListIndex) {
        return this.copyListInto(options, srcListIndex, true);
    }

}
