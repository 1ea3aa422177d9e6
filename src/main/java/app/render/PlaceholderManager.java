/*
 * Keeps track of the default placeholder entries stored in a document's child document, and
 * creates them on demand. The constructor scans the existing entries and files each recognised
 * default name into a numbered slot array and a name-keyed map. getSlot returns the cached entry,
 * or builds a new one through createPlaceholder, which also finds or creates the shared
 * "Placeholder Text" style that the prompt text uses. The text placeholder fills slots 9, 11 and
 * 12, the choice placeholder fills 4 and 5, the date placeholder fills 6 and the building-block
 * placeholder fills 7. pruneUnused removes created-style entries whose names are not in usedNames.
 */
package app.render;

import doc.util.Strings;
import app.core.AttributeSet2;
import app.core.DrColor;
import app.core.ThreadCounters;
import java.util.HashMap;

public final class PlaceholderManager {
    private static final String TEXT_PLACEHOLDER_NAME = "DefaultPlaceholder_22675703";
    public static final String CHOICE_PLACEHOLDER_NAME = "DefaultPlaceholder_22675704";
    public static final String DATE_PLACEHOLDER_NAME = "DefaultPlaceholder_22675705";
    public static final String BUILDING_BLOCK_PLACEHOLDER_NAME = "DefaultPlaceholder_22675706";
    /**
     * The order matters: the constructor switches on the position returned by indexOf, so text is
     * 0, choice 1, date 2 and building block 3.
     */
    public static final AttributeSet2 DEFAULT_NAMES = new AttributeSet2(
            TEXT_PLACEHOLDER_NAME,
            CHOICE_PLACEHOLDER_NAME,
            DATE_PLACEHOLDER_NAME,
            BUILDING_BLOCK_PLACEHOLDER_NAME);
    /**
     * Cached after the first createPlaceholder call, so the style lookup or creation happens at
     * most once per manager.
     */
    public StyleNode4 placeholderStyle;
    /**
     * Indexed directly by slot number, so getSlot and setSlot need a slot from 0 to 15 or the
     * array access throws.
     */
    public NamedEntry[] slots = new NamedEntry[16];
    public HashMap placeholders = new HashMap();
    /**
     * pruneUnused keeps an entry only if its name appears in this counter's entries list.
     */
    public ReferenceCounter usedNames = new ReferenceCounter();
    public Document2 parent;
    public SheetObject document;

    /**
     * A Document2 is used through its childDocument, which may still be null; in that case
     * hasNoDocument is true, the scan is skipped, and getDocument creates the child later. Any
     * other document is cast to SheetObject.
     */
    public PlaceholderManager(Document3 document) {
        if (document instanceof Document2) {
            this.document = (this.parent = (Document2) document).childDocument;
        } else {
            this.document = (SheetObject) document;
            this.parent = null;
        }

        if (!this.hasNoDocument()) {
            SheetObject doc = this.getDocument();
            if (doc == null) {
                throw null;
            }

            for (NodeIterator<?> it = new NodeIterator<>(doc); it.hasNext(); ) {
                NamedEntry entry = (NamedEntry) it.next();
                // Only entries with sequence 33 are considered, which is the value
                // createPlaceholder assigns to the entries it builds.
                if (entry.sequence == 33) {
                    String name = entry.name;
                    int index = DEFAULT_NAMES.indexOf(name);
                    // A name outside DEFAULT_NAMES matches no case and the entry is ignored.
                    switch (index) {
                        case 0:
                            this.addTextSlot(entry);
                            break;
                        case 1:
                            this.addChoiceSlot(entry);
                            break;
                        case 2:
                            // Date and building-block entries overwrite the slot and map directly,
                            // so with duplicates the last one scanned wins; text and choice go
                            // through setSlot, where the first one wins.
                            this.slots[6] = entry;
                            this.placeholders.put(DATE_PLACEHOLDER_NAME, entry);
                            break;
                        case 3:
                            this.slots[7] = entry;
                            this.placeholders.put(BUILDING_BLOCK_PLACEHOLDER_NAME, entry);
                            break;
                    }
                }
            }
        }

    }

    /**
     * Builds the placeholder lazily on the first request for a slot. For example, getSlot(5)
     * creates the choice entry and also stores it in slot 4, so a later getSlot(4) returns the
     * same entry. Slots with no case, such as 8, return null and leave the slot empty.
     */
    public final NamedEntry getSlot(int slot) {
        NamedEntry existing = this.slots[slot];
        if (existing != null) {
            return existing;
        }
        NamedEntry newPlaceholder;
        switch (slot) {
            case 4:
            case 5:
                newPlaceholder = this.createPlaceholder(CHOICE_PLACEHOLDER_NAME, "Choose an item.");
                this.addChoiceSlot(newPlaceholder);
                break;
            case 6:
                newPlaceholder = this.createPlaceholder(DATE_PLACEHOLDER_NAME, "Click here to enter a date.");
                this.slots[6] = newPlaceholder;
                this.placeholders.put(DATE_PLACEHOLDER_NAME, newPlaceholder);
                break;
            case 7:
                newPlaceholder = this.createPlaceholder(BUILDING_BLOCK_PLACEHOLDER_NAME, "Choose a building block.");
                this.slots[7] = newPlaceholder;
                this.placeholders.put(BUILDING_BLOCK_PLACEHOLDER_NAME, newPlaceholder);
                break;
            case 9:
            case 11:
            case 12:
                newPlaceholder = this.createPlaceholder(TEXT_PLACEHOLDER_NAME, "Click here to enter text.");
                this.addTextSlot(newPlaceholder);
                break;
            default:
                newPlaceholder = null;
                break;
        }
        return newPlaceholder;
    }

    /**
     * Makes sure the options list exists in the same way getEntries does, then walks it and
     * detaches every entry that was built like createPlaceholder's output (sequence 33, index 2)
     * and whose name is not in usedNames. Entries without a parent are skipped. Returns true if at
     * least one entry was removed.
     */
    public final boolean pruneUnused() {
        SheetObject footnotesDoc = this.getDocument();
        if (footnotesDoc.options == null) {
            footnotesDoc.options = new ItemList6(footnotesDoc);
        }
        ItemList6 options = footnotesDoc.options;
        if (options == null) {
            throw null;
        }
        boolean removed = false;
        for (NodeIterator<?> it = new NodeIterator<>(options); it.hasNext(); ) {
            NamedEntry entry = (NamedEntry) it.next();

            ParentNode owner = entry.getParentNode();
            if (owner == null) continue;
            boolean flag = entry.sequence == 33 && entry.index == 2;
            if (!flag) continue;
            String name = entry.name;
            flag = this.usedNames.entries.indexOf(name) >= 0;
            if (flag) continue;
            entry.removeFromParent();
            removed = true;
        }

        return removed;
    }

    /**
     * The entries of the glossary document; the list is created first if missing.
     */
    public final ItemList6 getEntries() {
        SheetObject document = this.getDocument();
        if (document.options == null) {
            document.options = new ItemList6(document);
        }
        return document.options;
    }

    /**
     * Keeps the first entry stored in a slot; later calls for a filled slot do nothing.
     */
    public final void setSlot(int slot, NamedEntry entry) {
        NamedEntry[] namedEntryArray = this.slots;
        if (namedEntryArray[slot] == null) {
            namedEntryArray[slot] = entry;
        }
    }

    /**
     * Keeps the first entry registered under a name; later registrations are ignored.
     */
    public final void registerPlaceholder(String category, NamedEntry entry) {
        if (!this.placeholders.containsKey(category)) {
            this.placeholders.put(category, entry);
        }

    }

    /**
     * One choice entry serves both slot 4 and slot 5.
     */
    public final void addChoiceSlot(NamedEntry entry) {
        this.setSlot(5, entry);
        this.setSlot(4, entry);
        this.registerPlaceholder(CHOICE_PLACEHOLDER_NAME, entry);
    }

    public final void addTextSlot(NamedEntry entry) {
        this.setSlot(11, entry);
        this.setSlot(12, entry);
        this.setSlot(9, entry);
        this.registerPlaceholder(TEXT_PLACEHOLDER_NAME, entry);
    }

    /**
     * Resolves the placeholder style first: the cached one, then a style looked up by name in the
     * layout cache, and only if both are missing a new semi-hidden style with UI priority 99 and
     * its own colour run property. It then appends a new entry (category "General", sequence 33,
     * index 2) as the last child of the document and nests a StyleNode, a TableCellNode, a
     * StyledBox and a TextSpan under it. The span holds the prompt text and refers to the style
     * through run property 50.
     */
    public final NamedEntry createPlaceholder(String name, String text) {
        if (this.placeholderStyle == null &&
                (this.placeholderStyle = this.getDocument().layoutCache.getStyleByName("Placeholder Text", false)) == null) {
            StyleCollection styleCollection = this.getDocument().layoutCache;
            if (styleCollection == null) {
                throw null;
            }

            Strings.nonNull("Placeholder Text", "name");
            int index = styleCollection.nextStyleIndex();
            // The style is added to the collection before it is configured; the fields set below
            // change the object that is already stored.
            StyleNode4 newStyle = StyleNode4.create(2, index, 4094, "Placeholder Text");
            styleCollection.addStyle(newStyle);
            this.placeholderStyle = newStyle;
            newStyle.parentId = 10;
            newStyle.markDirty();
            newStyle = this.placeholderStyle;
            newStyle.uiPriority = 99;
            newStyle.semiHidden = true;
            newStyle.runProperties.setOwn(160, new DrColor(0, 128, 128, 128));
        }

        NamedEntry newEntry = new NamedEntry(this.getDocument());
        Strings.nonNull("General", "category");
        newEntry.categoryName = "General";
        // Sequence 33 and index 2 are the two values pruneUnused checks, so every entry built here
        // can later be pruned if its name is unused.
        newEntry.sequence = 33;
        newEntry.index = 2;
        newEntry.flags = 0;
        newEntry.category = ThreadCounters.create(name);
        Strings.nonNull(name, "name");
        newEntry.name = name;
        ParentNode parentDoc = this.getDocument();
        parentDoc.insertChild(newEntry, parentDoc.lastChild, true);
        ParentNode content = new StyleNode(this.getDocument());
        newEntry.insertChild(content, newEntry.lastChild, true);
        ParentNode block = new TableCellNode(this.getDocument());
        content.insertChild(block, content.lastChild, true);
        ParentNode paragraph = new StyledBox(this.getDocument());
        block.insertChild(paragraph, block.lastChild, true);
        StyledRun2 run = new TextSpan(this.getDocument(), text);
        run.runProps.setOwn(50, this.placeholderStyle.primaryId);
        paragraph.insertChild(run, paragraph.lastChild, true);
        return newEntry;
    }

    /**
     * Creates the parent's child SheetObject on first use and links it back to the parent, then
     * caches it. It throws IllegalStateException when there is neither a document nor a parent.
     */
    public final SheetObject getDocument() {
        if (this.document == null) {
            Document2 actual = this.parent;
            if (actual == null) {
                throw new IllegalStateException("Please report exception.");
            } else {
                if (actual.childDocument == null) {
                    (actual.childDocument = new SheetObject()).document = actual;
                }

                this.document = this.parent.childDocument;
            }
        }

        return this.document;
    }

    /**
     * True only until getDocument has resolved or created the child document.
     */
    public final boolean hasNoDocument() {
        return this.document == null;
    }
}
