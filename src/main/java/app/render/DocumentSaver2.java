/*
 * Prepares a document tree for saving by visiting every node, repairing or removing what the
 * target format cannot hold, and queueing warnings for features it drops. saveDocument is the
 * entry point: it stores the WriteContext, turns the format code into a bit mask through
 * FORMAT_CODES, builds the helper objects, then visits the main document and its child document.
 * The visit methods share state through these fields. The revisionIds stack holds the current
 * story type: cell, header/footer, footnote, comment and shape starts push onto it, and resetState
 * pops at the matching end. visitDocumentStart and visitSheetObjectPre call initializeSaveState.
 * visitDocumentEnd and visitSheetObjectPost call normalizeDocument, which settles fields,
 * bookmarks, lists, fonts and drawing ids once a tree has been walked.
 */
package app.render;

import app.core.ByteBuffer2;
import app.core.ByteStream;
import app.core.CalendarSource;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.Drawable;
import app.core.FontLoader;
import app.core.FormatUtils;
import app.core.ImageElement;
import app.core.InputHandle;
import app.core.WrappedKeySet;
import app.core.IntHashMap;
import app.core.IntHashMap2;
import app.core.StringIntMap;
import app.core.IntStack;
import app.core.CultureRegistry;
import app.core.MessageFormatter;
import app.core.StringDictionary;
import app.core.NullSentinelUtil;
import app.core.ObjectHashMap;
import app.core.ObjectIntMap;
import app.core.Rect2;
import app.core.ReverseStack;
import app.core.FontFactory;
import app.core.ScaledFont;
import app.core.SortedArrayMap;
import app.core.StringUtil;
import app.core.ValueObject;
import app.core.XmlNamespaceMap;
import doc.util.Strings;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class DocumentSaver2 extends NodeVisitor4
{
    /**
     * Maps the code returned by context.format.getFormatCode() to the bit mask kept in saveFormat.
     * Several codes share one mask. saveDocument throws for any code that is not a key here, so a
     * new save format needs an entry before it can be written.
     */
    public static IntHashMap FORMAT_CODES;
    /**
     * Set by saveDocument before the walk begins. Almost every visit method reads it, so calling
     * them without going through saveDocument fails on a null context.
     */
    public WriteContext context;
    public ShapeConverter2 markupWriter;
    public CustomXmlHandler customXmlHandler;
    public CompatSettings settingsWriter;
    /**
     * The mask from FORMAT_CODES, not the raw format code. hasFlag tests its bits, and
     * TableLayoutFixer and ShapeConverter2 receive it too.
     */
    public int saveFormat;
    /**
     * Replaced by initializeSaveState for each document that is walked. ShapeConverter2 shares it
     * as markupWriter.context, and once the walk ends saveDocument exposes its bookmarksByName as
     * context.nameMap.
     */
    public BookmarkTracker rangeTracker;
    public AnnotationTracker nodeSerializer;
    public FieldStack fieldStack;
    public RenderState2 sdtStack;
    public TableLayoutFixer tableValidator;
    /**
     * Non-null only when flag 32 is set. visitStyledBoxPost uses it to run FormulaCompiler.install
     * at most once, because it clears enabled right after the first install.
     */
    public Flag widthState;
    public ListNumberingFixer listNumbering;
    /**
     * A name set that exists only while shouldProcessFields() holds. FontNameCollector fills it,
     * and normalizeDocument rebuilds the font table from it.
     */
    public InputHandle fontNames;
    /**
     * A stack of story types. Value 1 is the main text, which visitFootnoteStart requires and
     * isSkippedNode checks. Pushes in the start visits must pair with resetState pops in the end
     * visits, or later peeks read the wrong story.
     */
    public IntStack revisionIds;
    /**
     * True while a header or footer is being visited. It is passed to the shape conversion calls
     * so they know the shape sits in such a block.
     */
    public boolean inBlock;
    /**
     * Computed in initializeSaveState. When true, normalizeDocument folds the document default run
     * and paragraph properties into every style that uses the document defaults.
     */
    public boolean hasSpecialNodes;
    /**
     * Maps a document to a ReflowVisitor. An entry is added only when a table style with
     * conditional formatting exists. visitTableStart runs the visitor on each table, and
     * flushPendingState restores its properties.
     */
    public HashMap contextMap;
    public LayoutInfoCollector runWriter;
    public OfficeMathConverter relationships;
    public EquationFieldHandler storyWriter;
    public LineGroupLayout stylesBuffer;
    public ReverseStack tableStack;

    public DocumentSaver2() {
        super();
        // Created in the constructor rather than in initializeSaveState, so the table collector
        // and the table stack are shared by the main document and its child document.
        this.stylesBuffer = new LineGroupLayout();
        this.tableStack = new ReverseStack();
    }

    static
    {
        (DocumentSaver2.FORMAT_CODES = new IntHashMap()).putInternal(10, 3715, true);
        DocumentSaver2.FORMAT_CODES.putInternal(11, 3715, true);
        DocumentSaver2.FORMAT_CODES.putInternal(20, 2112, true);
        DocumentSaver2.FORMAT_CODES.putInternal(22, 2112, true);
        DocumentSaver2.FORMAT_CODES.putInternal(21, 2112, true);
        DocumentSaver2.FORMAT_CODES.putInternal(23, 2112, true);
        DocumentSaver2.FORMAT_CODES.putInternal(24, 2112, true);
        DocumentSaver2.FORMAT_CODES.putInternal(25, 2112, true);
        DocumentSaver2.FORMAT_CODES.putInternal(26, 2112, true);
        DocumentSaver2.FORMAT_CODES.putInternal(27, 2112, true);
        DocumentSaver2.FORMAT_CODES.putInternal(30, 1923, true);
        DocumentSaver2.FORMAT_CODES.putInternal(31, 3521, true);
        DocumentSaver2.FORMAT_CODES.putInternal(40, 1507, true);
        DocumentSaver2.FORMAT_CODES.putInternal(41, 1507, true);
        DocumentSaver2.FORMAT_CODES.putInternal(46, 1507, true);
        DocumentSaver2.FORMAT_CODES.putInternal(42, 1507, true);
        DocumentSaver2.FORMAT_CODES.putInternal(43, 1507, true);
        DocumentSaver2.FORMAT_CODES.putInternal(44, 1507, true);
        DocumentSaver2.FORMAT_CODES.putInternal(45, 1507, true);
        DocumentSaver2.FORMAT_CODES.putInternal(47, 1507, true);
        DocumentSaver2.FORMAT_CODES.putInternal(100, 1507, true);
        DocumentSaver2.FORMAT_CODES.putInternal(101, 1507, true);
        DocumentSaver2.FORMAT_CODES.putInternal(102, 1507, true);
        DocumentSaver2.FORMAT_CODES.putInternal(103, 1507, true);
        DocumentSaver2.FORMAT_CODES.putInternal(104, 1507, true);
        DocumentSaver2.FORMAT_CODES.putInternal(105, 1507, true);
        DocumentSaver2.FORMAT_CODES.putInternal(50, 1443, true);
        DocumentSaver2.FORMAT_CODES.putInternal(51, 1443, true);
        DocumentSaver2.FORMAT_CODES.putInternal(52, 1443, true);
        DocumentSaver2.FORMAT_CODES.putInternal(60, 1451, true);
        DocumentSaver2.FORMAT_CODES.putInternal(61, 1451, true);
        DocumentSaver2.FORMAT_CODES.putInternal(70, 1443, true);
        DocumentSaver2.FORMAT_CODES.putInternal(71, 1443, true);
        DocumentSaver2.FORMAT_CODES.putInternal(72, 1443, true);
    }

    /**
     * Keeps only the low five bits of the border spacing, so the stored value ends up in 0 to 31.
     * For example, 40 & 0x1F gives 8. A null border is left alone.
     */
    public static void applyOutlineLevel(final BorderFormat headingFormat) {
        if (headingFormat != null) {
            headingFormat.setSpacing((int) headingFormat.getSpacing() & 0x1F, true);
        }
    }

    /**
     * Drops the attribute stored under attributesId, but only when it is a RangeInfo with level
     * 65535. The container is marked dirty before the removal. If indexOf finds no own entry, the
     * container is marked dirty but nothing is removed.
     */
    public static void removeEmptyMarkerAt(final AttributeContainer attributes, final int attributesId) {
        final RangeInfo attributes2 = (RangeInfo) attributes.getRaw(attributesId);
        if (attributes2 != null && attributes2.getLevel() == 65535) {
            attributes.markDirty();
            final int attributeIndex = attributes.indexOf(attributesId);
            if (attributeIndex >= 0) {
                attributes.removeAt(attributeIndex);
            }
        }
    }

    /**
     * May return null. addWarning checks for that before queueing anything, so every warning path
     * here is silent when the document has no data source.
     */
    public final ElementHandler getWarningTarget() {
        return this.context.document.dataSource;
    }

    /**
     * True when the mask has bit 8, or when the format is XML based and settings.flagA is set.
     * This one test decides both whether fontNames exists and whether normalizeDocument reorders
     * the font table.
     */
    public final boolean shouldProcessFields() {
        return this.hasFlag(8) || this.context.isXmlBasedFormat() && this.context.document.settings.flagA;
    }

    @Override
    public final int visitTableCellEnd(final TableCellNode container) {
        // Pops the story type that visitTableCellStart pushed for this container.
        this.resetState();
        return 0;
    }

    @Override
    public final int visitTableCellStart(final TableCellNode container) {
        // The container depth is pushed as the story type, so nodes inside are checked against it
        // until visitTableCellEnd pops it.
        final int storyType = container.depth;
        this.revisionIds.push(storyType);
        return 0;
    }

    /**
     * Undoes the temporary changes made for the save. It must run between the matching afterLayout
     * and beforeLayout calls, and the finally block restores layout even when a step throws.
     */
    public final void flushPendingState() {
        final Document3 document = this.context.document;
        document.afterLayout();
        try {
            // With statistics enabled, saveDocument already ran the post-save visitor in mode 0.
            // Here it runs again in mode 1 and is then dropped from the document.
            if (this.context.format.collectStatistics) {
                final Document2 document2 = this.context.document;
                final PostSaveVisitor visitor = document2.postSaveVisitor;
                if (visitor != null) {
                    visitor.mode = 1;
                    document2.accept(visitor);
                    document2.postSaveVisitor = null;
                }
            }
            final Iterator iterator = this.contextMap.entrySet().iterator();
            while (iterator.hasNext()) {
                ((ReflowVisitor) ((Map.Entry) iterator.next()).getValue()).restoreProperties();
            }
            // Replaces each style's run and paragraph property objects with clones, so the merged
            // objects built in normalizeDocument are no longer shared with the saved copies.
            if (this.hasSpecialNodes) {
                for (final StyleNode4 style : this.context.document.layoutCache) {
                    if (style.usesDocumentDefaults()) {
                        style.runProperties = (CssStyle) style.runProperties.cloneAttributes();
                        style.attrs = (KeyWriter) style.attrs.cloneAttributes();
                    }
                }
            }
            final OfficeMathConverter relationships = this.relationships;
            // For each math block converted to a picture, the conversion is finished and the
            // temporary picture is taken out of the tree.
            for (final Map.Entry entry : (Set<Map.Entry>) relationships.convertedShapes.entrySet()) {
                final PictureShape2 value = (PictureShape2) entry.getValue();
                relationships.finishConversion((MathBlock) entry.getKey(), value);
                value.removeFromParent();
            }
            // Detaches the nodes that EquationFieldHandler lists as inserted during the walk.
            final Iterator insertedNodes = this.storyWriter.insertedNodes.iterator();
            while (insertedNodes.hasNext()) {
                ((Node2) insertedNodes.next()).removeFromParent();
            }
        }
        finally {
            document.beforeLayout();
        }
    }

    @Override
    public final int visitNamedElement(final NamedElement bookmarkEnd) {
        final BookmarkTracker tracker = this.rangeTracker;
        final int level = this.revisionIds.peek();
        final boolean deferred = tracker.isInsideBookmarkStart(bookmarkEnd);
        final int result = 0;
        ArrayList pending;
        BookmarkTracker.BookmarkEntry entry;
        if (deferred) {
            pending = tracker.openStarts;
            entry = new BookmarkTracker.BookmarkEntry(bookmarkEnd, true);
        }
        else {
            if (!tracker.hasOpenBookmarks()) {
                return tracker.checkBookmarkEnd(bookmarkEnd, level);
            }
            pending = tracker.openStarts;
            entry = new BookmarkTracker.BookmarkEntry(bookmarkEnd, false);
        }
        Strings.add(pending, entry);
        return result;
    }

    @Override
    public final int visitNamedNode(final NamedNode bookmarkStart) {
        final BookmarkTracker tracker = this.rangeTracker;
        final int level = this.revisionIds.peek();
        final boolean deferred = tracker.isInsideBookmarkStart(bookmarkStart);
        final int result = 0;
        ArrayList pending;
        BookmarkTracker.BookmarkEntry entry;
        if (deferred) {
            pending = tracker.openStarts;
            entry = new BookmarkTracker.BookmarkEntry(bookmarkStart, true);
        }
        else {
            if (!tracker.hasOpenBookmarks()) {
                return tracker.registerBookmarkStart(bookmarkStart, level);
            }
            pending = tracker.openStarts;
            entry = new BookmarkTracker.BookmarkEntry(bookmarkStart, false);
        }
        Strings.add(pending, entry);
        return result;
    }

    @Override
    public final int visitCellEnd(final CellRef cell) {
        // First drops the cell's 3170 attribute when it holds the empty 65535 marker.
        removeEmptyMarkerAt(cell.propertyStore, 3170);
        final TableLayoutFixer fixer = this.tableValidator;
        // With fixAlignment on, a cell that has no own 3020 value gets the AUTO width.
        if (fixer.fixAlignment && !cell.propertyStore.hasAttribute(3020)) {
            cell.propertyStore.setOwn(3020, CssWidth.AUTO);
        }
        IntUtils.normalize(cell);
        // ensureSection returns true for an invalid cell width. markVisited guards fitTableWidth
        // so that a table is refitted only when markVisited returns true, even if many of its
        // cells are invalid.
        if (cell.propertyStore.ensureSection()) {
            fixer.warn("Invalid cell width, table layout updated.");
            if (fixer.markVisited(cell.getSection().getParentSprite())) {
                fixer.fitTableWidth(cell.getSection().getParentSprite());
            }
        }
        TableCleanup.cleanCell(cell);
        return 0;
    }

    /**
     * Gives each new non-empty name the next sequential id and records that id in nameIds. With
     * two names registered, a third gets id 3. Empty, null or already known names change nothing.
     */
    public final void registerStyleName(final String s) {
        if (!StringUtil.isNotEmpty(s)) {
            return;
        }
        if (this.context.namespaces.indexOfKey(s) < 0) {
            final XmlNamespaceMap knownNames = this.context.namespaces;
            final int id = knownNames.count + 1;
            knownNames.add(s, id);
            this.context.nameIds.add(id, Boolean.TRUE);
        }
    }

    /**
     * Runs after a document or glossary has been walked. It fixes up fonts, style defaults,
     * unclosed fields and bookmarks, list numbering, picture bullets and drawing ids. Several
     * steps read state gathered during the walk, such as fieldStack, rangeTracker, listNumbering
     * and markupWriter.
     */
    public final void normalizeDocument(final Document3 document3) {
        final boolean hasStyleContext = document3.createPrinter() != null;
        // Collects the font names the document uses, but only when field processing is on or the
        // document has a style context.
        if (this.shouldProcessFields() || hasStyleContext) {
            final FontNameCollector collector = new FontNameCollector();
            final InputHandle names = this.fontNames;
            collector.styleContext = document3.createPrinter();
            collector.fontNames = names;
            document3.acceptChildren(collector);
            if (collector.fontNames != null) {
                if (collector.styleContext != null) {
                    // Adds the language name that the style context holds for each border property
                    // id, skipping empty names.
                    for (final int id : CssStyle.borderPropertyIds) {
                        final String fontName = collector.styleContext.getLanguageName(id);
                        if (StringUtil.isNotEmpty(fontName)) {
                            collector.fontNames.add(fontName);
                        }
                    }
                }
                // The primary font name is always added. The getRawValue calls that follow discard
                // their results.
                collector.fontNames.add(CssStyle.getPrimaryFontName());
                CssStyle.getRawValue(270);
                CssStyle.getRawValue(230);
                CssStyle.getRawValue(235);
                CssStyle.getRawValue(230);
                CssStyle.getRawValue(240);
                CssStyle.getRawValue(230);
            }
        }
        // Rebuilds the font table. The names are sorted alphabetically and each is looked up first
        // in fontIndex, then in altNameIndex. A name found in neither is kept in missing.
        if (this.shouldProcessFields()) {
            final FontTable fontTable = document3.properties;
            final Iterable names = this.fontNames;
            final ArrayList missing = new ArrayList<>();
            final SortedArrayMap order = new SortedArrayMap<>();
            final ArrayList sortedNames = new ArrayList<>();
            for (final String name : (Iterable<String>) names) {
                sortedNames.add(name);
            }
            Collections.sort(sortedNames);
            for (final String name : (ArrayList<String>) sortedNames) {
                int index = fontTable.fontIndex.get(name);
                if (StringIntMap.isMissing(index)) {
                    index = fontTable.altNameIndex.get(name);
                }
                if (StringIntMap.isMissing(index)) {
                    missing.add(name);
                    continue;
                }
                final Integer boxedIndex = index;
                final Object key = NullSentinelUtil.orNullMarker(boxedIndex);
                // order is keyed by the font's table index, so two names that resolve to the same
                // entry, for example a name and its alternate, add that entry only once.
                if (order.indexOfKey(key) >= 0) {
                    continue;
                }
                order.insert(key, boxedIndex);
            }
            // The items list is read before clear(). The table is then filled with the entries
            // whose indexes order holds, in the order order.values() yields them, followed by a
            // new entry for each missing name.
            final ArrayList fonts = fontTable.items;
            fontTable.clear();
            final Iterator iterator = ((SortedArrayMap.Values) order.values()).iterator();
            while (iterator.hasNext()) {
                fontTable.add((ContentInfo) fonts.get((Integer) iterator.next()));
            }
            for (final String name : (ArrayList<String>) missing) {
                fontTable.add(new ContentInfo(name));
            }
        }
        if (this.hasSpecialNodes) {
            final StyleCollection styles = document3.layoutCache;
            // Builds the default run properties without the deprecated ids, walking backwards so
            // removeAt does not shift the entries still to be checked.
            final AttributeContainer runDefaults = (CssStyle) styles.runProps.cloneAttributes();
            for (int j = runDefaults.attributeCount() - 1; j >= 0; --j) {
                if (isDeprecatedElement(runDefaults.getKey(j))) {
                    runDefaults.removeAt(j);
                }
            }
            final AttributeContainer paragraphDefaults = styles.paragraphProps;
            for (final StyleNode4 style : styles) {
                // For a style that uses the document defaults, its own properties are copied onto
                // a clone of the defaults and then merged in again. The result keeps the defaults
                // with the style's own values on top.
                if (style.usesDocumentDefaults()) {
                    final CssStyle cssStyle = (CssStyle) runDefaults.cloneAttributes();
                    style.runProperties.copyTo(cssStyle, null);
                    cssStyle.merge((CssStyle) style.runProperties.cloneAttributes(), -1);
                    style.runProperties = cssStyle;
                    final KeyWriter textPropertyBag = (KeyWriter) paragraphDefaults.cloneAttributes();
                    style.attrs.copyTo(textPropertyBag, null);
                    textPropertyBag.copyEntriesFrom((KeyWriter) style.attrs.cloneAttributes());
                    style.attrs = textPropertyBag;
                }
            }
        }
        final MailMergeSettings mailMergeSettings = document3.settings.mailMerge;
        // When mail merge settings are present, their paragraph property list is emptied.
        if (!mailMergeSettings.isUnset()) {
            mailMergeSettings.properties.paragraphProps.items.clear();
        }
        final FieldStack fieldStack = this.fieldStack;
        // Drains the field stack, one range of start, separator and end at a time. A range that
        // has both markers, or only an end, is left as it is.
        while (fieldStack.nodes.size() > 0) {
            final FieldRange range = fieldStack.nextRange();
            final FormFieldNode left = range.startMarker;
            final Node2 separator = range.bodyNode;
            final FlaggedNode right = range.endMarker;
            String s;
            // A start with no end and a non-zero level gets a new end node, appended to the
            // separator's parent or to the start's paragraph. Its hasSeparator flag says whether a
            // separator existed. A level-0 start is removed with a warning instead.
            if (left != null && right == null) {
                if (left.level != 0) {
                    final boolean hasSeparator = separator != null;
                    ParentNode parentNode;
                    if (hasSeparator) {
                        parentNode = separator.getParentNode();
                    }
                    else {
                        parentNode = left.getStyledBox();
                    }
                    parentNode.insertNode(new FlaggedNode(left.getDocument(), (CssStyle) left.runProps.cloneAttributes(), left.level, hasSeparator), parentNode.lastChild, true);
                    continue;
                }
                s = "Fields with FieldType.FieldNone are not supported by Aspose.Words.";
            }
            else {
                // This point is reached only when both markers are null, which means a lone
                // separator. The warning is queued and the range is unlinked.
                if (left != null || right != null) {
                    continue;
                }
                s = "FieldSeparator without corresponding FieldStart and FieldEnd was removed.";
            }
            fieldStack.warn(s);
            range.unlinkAll();
        }
        // Lets the annotation tracker settle the comment and move ranges it collected before the
        // bookmark cleanup runs.
        this.nodeSerializer.finish();
        final BookmarkTracker tracker = this.rangeTracker;
        final StringDictionary bookmarks = tracker.bookmarksByName;
        // The mod count is captured once, so the walk below throws if the bookmark dictionary is
        // changed while it runs.
        final int version = bookmarks.modCount;
        int slotIndex = -1;
        // Removes bookmark starts that have no matching end, failing if the map changes meanwhile.
        while (true) {
            if (version != bookmarks.modCount) {
                throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
            }
            boolean found;
            while (true) {
                slotIndex++;
                if (slotIndex >= bookmarks.count) {
                    slotIndex = -1;
                    found = false;
                    break;
                }
                // A negative hash marks an empty slot. Removing a bookmark element here must not
                // change bookmarks.modCount, or the next round throws.
                if (bookmarks.hashCodes[slotIndex] >= 0) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                break;
            }
            if (slotIndex == -1) {
                throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
            }
            final BookmarkPair fieldSlot = (BookmarkPair) bookmarks.values[slotIndex];
            // Only a start without an end is removed, with a warning that names the bookmark. An
            // end without a start is left here.
            if (fieldSlot.start != null && fieldSlot.end == null) {
                tracker.warn(MessageFormatter.format("Bookmark '{0}' without corresponding BookmarkEnd was removed.", fieldSlot.start.name));
                fieldSlot.start.removeFromParent();
            }
        }
        // A snapshot of the bookmark map. The isStart entries are replayed against the live map,
        // and the map is then reset to the snapshot before the other entries are replayed, so
        // registrations from the first pass are not kept in bookmarksByName.
        final StringDictionary bookmarksCopy = new StringDictionary(tracker.bookmarksByName);
        for (final BookmarkTracker.BookmarkEntry bookmarkEntry : (ArrayList<BookmarkTracker.BookmarkEntry>) tracker.openStarts) {
            if (bookmarkEntry.isStart) {
                final int nodeType = bookmarkEntry.element.getNodeType();
                final Node2 element = bookmarkEntry.element;
                // Node type 9 is a bookmark start, so it is registered. Any other element is
                // checked as an end. Both use story type 1.
                if (nodeType == 9) {
                    tracker.registerBookmarkStart((NamedNode) element, 1);
                    continue;
                }
                tracker.checkBookmarkEnd((NamedElement) element, 1);
            }
        }
        tracker.bookmarksByName = bookmarksCopy;
        for (final BookmarkTracker.BookmarkEntry bookmarkEntry : (ArrayList<BookmarkTracker.BookmarkEntry>) tracker.openStarts) {
            if (!bookmarkEntry.isStart) {
                final int nodeType = bookmarkEntry.element.getNodeType();
                final Node2 element = bookmarkEntry.element;
                if (nodeType == 9) {
                    tracker.registerBookmarkStart((NamedNode) element, 1);
                    continue;
                }
                tracker.checkBookmarkEnd((NamedElement) element, 1);
            }
        }
        // With renumbering on, the lists used by styles are tracked, and every list gets a 1-based
        // index in collection order. Three lists get indexes 1, 2 and 3.
        final ListNumberingFixer lists = this.listNumbering;
        if (lists.renumber) {
            for (final StyleNode4 style : lists.listCollection.document.layoutCache) {
                lists.trackList(style.attrs);
            }
            int listIndex = 0;
            while (listIndex < lists.listCollection.getCount()) {
                final StyleNode2 entry = lists.listCollection.getListAt(listIndex);
                listIndex++;
                entry.index = listIndex;
            }
            final IntHashMap listIds = lists.listCollection.listIdMap;
            // Empties listIdMap in place by clearing its internal arrays and counters and bumping
            // modCount. The loop below then maps each id 1 to n to itself.
            if (listIds.size != 0) {
                IntHashMap.fillEmpty(listIds.table);
                Strings.clearRange(listIds.hashes, 0, listIds.size);
                Strings.clearRange(listIds.next, 0, listIds.size);
                Strings.clearRange(listIds.keys, 0, listIds.size);
                Strings.clearRange(listIds.values, 0, listIds.size);
                listIds.freeList = -1;
                listIds.size = 0;
                listIds.freeCount = 0;
                listIds.modCount++;
            }
            int idIndex = 0;
            while (idIndex < lists.listCollection.getCount()) {
                final IntHashMap ids = lists.listCollection.listIdMap;
                idIndex++;
                ids.putInternal(idIndex, idIndex, true);
            }
        }
        final IntHashMap2 seen = new IntHashMap2(0);
        int index = 0;
        // Keeps the first override for each index. A later override with the same index is removed
        // with a warning, and the loop does not advance after a removal because the next entry has
        // moved into this position.
        while (index < lists.listCollection.listOverrides.size()) {
            final StyleRecord3 guideEntry = (StyleRecord3) lists.listCollection.listOverrides.get(index);
            if (seen.get(guideEntry.index) != null) {
                final ElementHandler target = lists.warningTarget;
                if (target != null) {
                    Helpers.enqueueRequest(16711680, 18, "Non-unique list definition removed.", target);
                }
                lists.listCollection.listOverrides.remove(index);
                continue;
            }
            seen.addEntry(guideEntry.index, guideEntry, true);
            ++index;
        }
        for (final StyleRecord3 guideEntry : (ArrayList<StyleRecord3>) lists.listCollection.listOverrides) {
            for (final ComputedStyle level : guideEntry.attributes.items) {
                if (level.getType() == 23) {
                    final String numberFormat = level.getName();
                    // A number format of type 23 whose first character is below '\n' is replaced
                    // by an empty string.
                    if (numberFormat.length() > 0 && numberFormat.charAt(0) < '\n') {
                        level.setName("");
                    }
                }
                if (level.getType() == 65280) {
                    final int formatCode = lists.context.format.getFormatCode();
                    boolean supported;
                    check: {
                        // A level of type 65280 is unsupported in an OOXML format when the
                        // compliance level resolves to 0, and otherwise unsupported for format
                        // codes 10, 11, 30 and 31. An unsupported level is reset to type 0 with a
                        // warning.
                        if (lists.context.isOoxmlFormat()) {
                            final WriteContext listContext = lists.context;
                            final NamespaceContext2 compliance = listContext.document.revisions;
                            final Class<SaveOptions2> optionsClass = SaveOptions2.class;
                            SaveFormat options = listContext.format;
                            if (!optionsClass.isInstance(options)) {
                                options = null;
                            }
                            if (NamespaceContext2.resolveLevel(compliance, (SaveOptions2) options) == 0) {
                                supported = false;
                                break check;
                            }
                        }
                        supported = formatCode != 10 && formatCode != 11 && formatCode != 31 && formatCode != 30;
                    }
                    if (!supported) {
                        final String format = MessageFormatter.format("The number style {0} is not supported by the {1} file format.", level.getType(), lists.context.format.getFormatCode());
                        final ElementHandler target = lists.warningTarget;
                        if (target != null) {
                            Helpers.enqueueRequest(16711680, 18, format, target);
                        }
                        level.setType(0);
                    }
                }
            }
            final StyleNode4 style = guideEntry.getFont();
            // An override whose style's list no longer finds a style gets font id 12.
            if (style != null && style.getListFormat() != null && style.getListFormat().getList() != null && style.getListFormat().getList().findStyle() == null) {
                guideEntry.setFontId(12);
            }
        }
        boolean sorted;
        check: {
            // Checks that the override indexes rise strictly. Indexes 1, 3, 3 fail at the second 3
            // and the list is sorted. An empty list counts as sorted.
            if (lists.listCollection.getOverrideCount() != 0) {
                int previous = Integer.MIN_VALUE;
                int position = 0;
                while (position < lists.listCollection.listOverrides.size()) {
                    final int id = ((StyleRecord3) lists.listCollection.listOverrides.get(position)).index;
                    if (id <= previous) {
                        sorted = false;
                        break check;
                    }
                    position++;
                    previous = id;
                }
            }
            sorted = true;
        }
        if (!sorted) {
            Collections.sort(lists.listCollection.listOverrides);
        }
        final ShapeConverter2 markupWriter = this.markupWriter;
        final DictionaryMap resources = document3.resources;
        // Picture bullets follow the same rules as the document background in initializeSaveState.
        // Inline-embedded shapes get a zero-width clone wrapped with them in a group. In a
        // restricted format, or in OOXML with render limit 0, a kind-0 shape is swapped for its
        // kind-1 parent or for a converted picture.
        for (int i = 0; i < resources.getPictureBulletCount(); ++i) {
            final PictureShape2 shape = resources.getPictureBullet(i);
            if (markupWriter.isInlineEmbedded(shape)) {
                final DrawingElement converted = ShapeFactory.cloneShape(shape);
                converted.setWidthValue2(0);
                ShapeConverter2.wrapShapeInGroup(converted, shape);
            }
            else if (markupWriter.isFormatRestricted() || markupWriter.state.isOoxmlFormat() && markupWriter.computeRenderLimit() == 0) {
                final DrawingElement item = resources.getPictureBullet(i);
                final DrawingElement fallback = item.getParentShape();
                if (item.kind == 0) {
                    if (fallback != null && fallback.kind == 1) {
                        fallback.removeFromParent();
                        final PictureShape2 fallbackPicture = (PictureShape2) fallback;
                        // When the slot index equals the list size, the replacement is appended.
                        // Otherwise it overwrites slot i.
                        if (resources.pictureBullets.size() == i) {
                            Strings.add(resources.pictureBullets, fallbackPicture);
                        }
                        else {
                            resources.pictureBullets.set(i, fallbackPicture);
                        }
                    }
                    else {
                        final PictureShape2 convertedPicture = (PictureShape2) ChartWriter.convertShape(item, markupWriter.state, markupWriter.hasFlag(128));
                        if (resources.pictureBullets.size() == i) {
                            Strings.add(resources.pictureBullets, convertedPicture);
                        }
                        else {
                            resources.pictureBullets.set(i, convertedPicture);
                        }
                    }
                }
                else if (fallback != null && fallback.kind == 0) {
                    item.overrides.remove(790);
                }
            }
        }
        final ContextHolder2 drawingIds = markupWriter.drawingStyle;
        for (final DrawingElement drawingElement : (ArrayList<DrawingElement>) drawingIds.items) {
            // Linked ids under 4124 are remapped through the drawing settings. A result of 0 is
            // passed through map once more, as map(0), before it is stored.
            if (drawingElement.hasLinkedId()) {
                final int intValue = (Integer) drawingElement.properties.getRaw(4124);
                int newId = drawingIds.getSettings().map(intValue);
                final AttributeContainer attributes = drawingElement.properties;
                if (newId == 0) {
                    newId = drawingIds.getSettings().map(newId);
                }
                attributes.setOwn(4124, newId);
            }
            // The id of the text box whose story this shape continues (linkedTxbx).
            if (drawingElement.groupDepth != 0) {
                // The same remapping applies to groupDepth, and again a zero result is mapped a
                // second time.
                int newId = drawingIds.getSettings().map(drawingElement.groupDepth);
                if (newId == 0) {
                    newId = drawingIds.getSettings().map(newId);
                }
                drawingElement.groupDepth = newId;
            }
        }
    }

    @Override
    public final int visitCommentStart(final AuthorInfo comment) {
        if (this.isSkippedNode(comment)) {
            return 1;
        }
        this.nodeSerializer.addComment(comment);
        this.revisionIds.push(4);
        if (comment.locked || comment.level != -1) {
            final Document2 document = this.context.document;
            if (document.revisions == null) {
                document.revisions = new NamespaceContext2();
            }
            this.context.document.revisions.ensureMinimum();
        }
        return 0;
    }

    @Override
    public final int visitDocumentEnd(final Document2 document) {
        // Normalizes the main document once its whole tree has been visited.
        this.normalizeDocument(document);
        if (document.settings.compatibility == null) {
            throw null;
        }
        return 0;
    }

    /**
     * Builds the per-document helpers and flags. It runs at the start of the main document and of
     * the glossary, so each gets fresh bookmark, annotation, field, SDT and table state.
     * markupWriter is reused, but it is given the new rangeTracker and a new drawingStyle.
     */
    public final void initializeSaveState(final Document3 document3) {
        this.rangeTracker = new BookmarkTracker(this.getWarningTarget(), this.context);
        this.nodeSerializer = new AnnotationTracker(document3, this.getWarningTarget());
        this.fieldStack = new FieldStack(this.getWarningTarget());
        this.sdtStack = new RenderState2(document3);
        this.tableValidator = new TableLayoutFixer(this.saveFormat, this.getWarningTarget());
        final ShapeConverter2 markupWriter = this.markupWriter;
        markupWriter.context = this.rangeTracker;
        markupWriter.drawingStyle = new ContextHolder2();
        final int shapeMode = markupWriter.computeRenderLimit();
        final WrappedKeySet noFontNames = null;
        // Render mode 2 pre-renders every inline-embedded drawing of node types 18 and 17 to bytes
        // and stores them in oleReader. This map is built only when the mode is 2.
        if (shapeMode == 2) {
            final ObjectHashMap converted = new ObjectHashMap();
            final ArrayList drawings = new NodeIterable<>(document3, 18, true).toList();
            drawings.addAll(new NodeIterable(document3, 17, true).toList());
            final ArrayList list = new ArrayList<>();
            for (final DrawingElement drawingElement : (ArrayList<DrawingElement>) drawings) {
                if (markupWriter.isInlineEmbedded(drawingElement)) {
                    list.add(drawingElement);
                }
            }
            if (list.size() != 0) {
                final ArrayList hidden = new ArrayList<>();
                for (final DrawingElement drawingElement : (ArrayList<DrawingElement>) list) {
                    // Hidden drawings are made visible for rendering by setting 958 to false and
                    // dropping the cached layout. Both are undone after toBytes, so the saved
                    // flags keep their original values.
                    if (drawingElement.isHidden()) {
                        hidden.add(drawingElement);
                        drawingElement.properties.set(958, Boolean.FALSE);
                        if (document3 instanceof Document2) {
                            ((Document2) document3).layout = null;
                        }
                    }
                }
                for (final DrawingElement next : (ArrayList<DrawingElement>) list) {
                    converted.put(next, ChartWriter.toBytes(next, markupWriter.state), true);
                }
                for (final DrawingElement drawingElement : (ArrayList<DrawingElement>) hidden) {
                    drawingElement.properties.set(958, Boolean.TRUE);
                }
                if (document3 instanceof Document2) {
                    ((Document2) document3).layout = null;
                }
            }
            markupWriter.oleReader = converted;
        }
        PictureShape2 background = document3.background;
        // Treats the background like the picture bullets. The field is read again afterwards
        // because the branch may have replaced it, and the fixed settings below must apply to the
        // shape that is saved.
        if (background != null) {
            if (PictureShape2.isRenderable(background)) {
                if (markupWriter.isInlineEmbedded(background)) {
                    ShapeConverter2.wrapShapeInGroup(ShapeFactory.convertShape(background), background);
                }
                else if (markupWriter.isFormatRestricted() || markupWriter.state.isOoxmlFormat() && markupWriter.computeRenderLimit() == 0) {
                    final DrawingElement current = document3.background;
                    final DrawingElement fallback = current.getParentShape();
                    if (current.kind == 0) {
                        if (fallback != null && fallback.kind == 1) {
                            fallback.removeFromParent();
                            document3.background = (PictureShape2) fallback;
                        }
                        else {
                            document3.background = (PictureShape2) ChartWriter.convertShape(current, markupWriter.state, markupWriter.hasFlag(128));
                        }
                    }
                    else if (fallback != null && fallback.kind == 0) {
                        current.overrides.remove(790);
                    }
                    background = document3.background;
                }
            }
            background.setLevel(1025);
            // For a kind-0 background, the parent's style is pointed back at the background shape.
            if (background.kind == 0 && ((LayoutHost) background.parentElement).getStyle() != null) {
                ((LayoutHost) background.parentElement).getStyle().owner = background;
            }
            background.setFillVisible(true);
            background.getLineInfo().getDelegate().setWidth(1.0);
            background.setLineVisible(false);
            background.setWrapType(0);
        }
        this.widthState = this.hasFlag(32) ? new Flag() : null;
        this.fontNames = this.shouldProcessFields() ? new WrappedKeySet() : noFontNames;
        this.revisionIds = new IntStack();
        this.inBlock = false;
        boolean hasSpecialNodes;
        // Flag 1 turns this on when the paragraph defaults hold any attribute, or when the run
        // defaults hold any id that is not deprecated. Run defaults with only 230 and 340 and no
        // paragraph defaults leave it false.
        check: {
            if (this.hasFlag(1)) {
                final StyleCollection styles = document3.layoutCache;
                if (styles.paragraphProps.attributeCount() <= 0) {
                    int n = 0;
                    while (true) {
                        if (n >= styles.runProps.attributeCount()) {
                            hasSpecialNodes = false;
                            break check;
                        }
                        if (!isDeprecatedElement(styles.runProps.getKey(n))) {
                            break;
                        }
                        ++n;
                    }
                }
                hasSpecialNodes = true;
                break check;
            }
            hasSpecialNodes = false;
        }
        this.hasSpecialNodes = hasSpecialNodes;
        final int loadFormat = this.context.document.fileFormat;
        boolean convertible;
        // Only documents loaded from formats 10, 11, 20 to 24, 30 or 31 can get a ReflowVisitor.
        // It is added once, on the first table style with conditional formatting, when flag 2 or
        // hasSpecialNodes holds.
        if (loadFormat != 10 && loadFormat != 11 && loadFormat != 30 && loadFormat != 31) {
            switch (loadFormat) {
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                    convertible = true;
                    break;
                default:
                    convertible = false;
                    break;
            }
        }
        else {
            convertible = true;
        }
        if (convertible && (this.hasFlag(2) || this.hasSpecialNodes)) {
            for (final StyleNode4 style : document3.layoutCache) {
                if (style instanceof TableStyles && ((TableStyles) style).hasConditionalFormatting()) {
                    this.contextMap.put(document3, new ReflowVisitor());
                    break;
                }
            }
        }
        if (document3.variables.items.size() > 0 && this.context.isRestrictedFormat()) {
            this.reportUnsupported(255, "Contact information for authors of comments and revisions is not supported in the {0} file format.");
        }
        final LayoutConfig p2 = document3.settings;
        final int formatCode = this.context.format.getFormatCode();
        // Restricted formats warn about each of these settings that is set. The settings
        // themselves are not changed.
        if (this.context.isRestrictedFormat()) {
            if (p2.discardImageEditingData) {
                this.reportUnsupportedSetting("discardImageEditingData");
            }
            if (p2.defaultImageDpi > 0) {
                this.reportUnsupportedSetting("defaultImageDpi");
            }
            if (p2.chartTrackingRefBased) {
                this.reportUnsupportedSetting("chartTrackingRefBased");
            }
            if (StringUtil.isNotEmpty(p2.docId)) {
                this.reportUnsupportedSetting("w15:docId");
            }
        }
        // Formats 31 and 30 warn about the same two settings, but code 30 builds a different
        // message and passes it straight to reportUnsupported.
        if (formatCode == 31) {
            if (p2.doNotAutoCompressPictures) {
                this.reportUnsupportedSetting("doNotAutoCompressPictures");
            }
            if (p2.removeDateAndTime) {
                this.reportUnsupportedSetting("removeDateAndTime");
            }
        }
        else if (formatCode == 30) {
            if (p2.doNotAutoCompressPictures) {
                this.reportUnsupported(255, MessageFormatter.format("Aspose.Words does not support the '{0}' document setting for the {0} file format.", "doNotAutoCompressPictures"));
            }
            if (p2.removeDateAndTime) {
                this.reportUnsupported(255, MessageFormatter.format("Aspose.Words does not support the '{0}' document setting for the {0} file format.", "removeDateAndTime"));
            }
        }
        // updateFields and forceUpgrade are reported for legacy formats and for codes 30 and 31.
        if (this.context.isLegacyFormat() || formatCode == 30 || formatCode == 31) {
            if (p2.updateFields) {
                this.reportUnsupportedSetting("updateFields");
            }
            if (p2.forceUpgrade) {
                this.reportUnsupportedSetting("forceUpgrade");
            }
        }
    }

    @Override
    public final int visitDocumentStart(final Document2 document) {
        // With linkStyles set, styles are refreshed from the attached template. The path comes
        // from the save format's description when that is set, and from the document settings
        // otherwise. An empty path or a load failure is logged and the save continues.
        if (document.settings.linkStyles) {
            final SaveFormat saveFormat = this.context.format;
            String attachedTemplatePath;
            if (StringUtil.isNotEmpty(saveFormat.description)) {
                attachedTemplatePath = saveFormat.description;
            }
            else {
                attachedTemplatePath = document.settings.attachedTemplate;
            }
            if (!StringUtil.isNotEmpty(attachedTemplatePath)) {
                ChartWriter.logMessage(document.dataSource, 1, 18, "Attached template path is empty, styles were not updated.");
            }
            else {
                Document2 template;
                try {
                    template = new Document2(attachedTemplatePath);
                }
                catch (Exception ex) {
                    ChartWriter.logFormatted(document.dataSource, 1, 18, "Attached template could not be loaded at {0}.", attachedTemplatePath);
                    template = null;
                }
                if (template != null) {
                    final StyleCollection styles = document.layoutCache;
                    final Edge importer = new Edge(template, styles.owner, 0);
                    final boolean sameStyles = TextStyleSet.equalStyles(styles.owner.createPrinter(), template.theme);
                    for (final StyleNode4 style : styles) {
                        final StyleCollection templateStyles = template.layoutCache;
                        StyleNode4 match = templateStyles.findExisting(style);
                        if (match != null) {
                            // A style of type 0 is rebuilt from the template's default properties
                            // with the matching style's own properties copied on top. Any other
                            // type clones the match's properties directly.
                            if (style.styleType == 0) {
                                style.runProperties = (CssStyle) templateStyles.runProps.cloneAttributes();
                                style.attrs = (KeyWriter) templateStyles.paragraphProps.cloneAttributes();
                                match.runProperties.copyTo(style.runProperties, null);
                                match.attrs.copyTo(style.attrs, null);
                            }
                            else {
                                style.runProperties = (CssStyle) match.runProperties.cloneAttributes();
                                // A paragraph indent that refers to a list is remapped to a copy
                                // of that list in this document, so it does not point at the
                                // template's list.
                                if ((style.attrs = (KeyWriter) match.attrs.cloneAttributes()).getIndent() != 0) {
                                    style.attrs.setIndentValue(importer.to.resources.copyListInto(importer, match.attrs.getIndent(), true));
                                }
                                final TableStyles tableStyle = (TableStyles) (TableStyles.class.isInstance(style) ? style : null);
                                if (!TableStyles.class.isInstance(match)) {
                                    match = null;
                                }
                                final TableStyles templateTableStyle = (TableStyles) match;
                                // Only when both styles are table styles is the table formatting
                                // copied, and the conditional entries are replaced with copies of
                                // the template's entries.
                                if (tableStyle != null && templateTableStyle != null) {
                                    tableStyle.tableProps = (ChartSeriesProperties) templateTableStyle.tableProps.cloneAttributes();
                                    tableStyle.entries.clear();
                                    tableStyle.entriesById.clear();
                                    final Iterator iterator = templateTableStyle.entries.iterator();
                                    while (iterator.hasNext()) {
                                        tableStyle.addEntry(((ParagraphState) iterator.next()).copy());
                                    }
                                }
                            }
                            // When the two themes differ, the template theme's properties are
                            // copied into the style's run properties.
                            if (!sameStyles) {
                                TextStyleSet.copyProperties(template.theme, style.runProperties);
                            }
                        }
                    }
                }
            }
        }
        // Runs after the template import, so the checks in initializeSaveState see the imported
        // styles.
        this.initializeSaveState(document);
        final CompatSettings settingsWriter = this.settingsWriter;
        final RtfFlags compatibility = document.settings.compatibility;
        boolean upgrade;
        // Compatibility is raised to version 15 only in upgrade mode, when the version is below 15
        // and the compliance level is 2.
        if (settingsWriter.upgradeMode && compatibility.version < 15 && settingsWriter.complianceLevel == 2) {
            upgrade = true;
        }
        else {
            upgrade = false;
        }
        if (upgrade) {
            compatibility.version = 15;
        }
        final int mode = compatibility.version;
        if (mode >= 11) {
            CompatSettings.addCompatSetting(compatibility, "compatibilityMode", "http://schemas.microsoft.com/office/word", FormatUtils.formatPlainInt(mode), upgrade);
        }
        if (settingsWriter.complianceLevel != 0 || compatibility.version >= 15) {
            final int currentMode = compatibility.version;
            // The first setting is written as "0" only when there is no upgrade and the version is
            // 12 or 0. For version 14 without an upgrade it is "1".
            CompatSettings.addCompatSetting(compatibility, "overrideTableStyleFontSizeAndJustification", "http://schemas.microsoft.com/office/word",
                    !upgrade && (currentMode == 12 || currentMode == 0) ? "0" : "1", upgrade);
            CompatSettings.addCompatSetting(compatibility, "enableOpenTypeFeatures", "http://schemas.microsoft.com/office/word", "1", upgrade);
            CompatSettings.addCompatSetting(compatibility, "doNotFlipMirrorIndents", "http://schemas.microsoft.com/office/word", "1", upgrade);
            CompatSettings.addCompatSetting(compatibility, "differentiateMultirowTableHeaders", "http://schemas.microsoft.com/office/word", "1", upgrade);
        }
        final CustomXmlHandler customXmlHandler = this.customXmlHandler;
        // Custom XML parts whose ids fail validation are collected first and changed afterwards.
        // Each renamed id is stored in renamedIds, which visitStructuredDocumentTagStart uses to
        // update data bindings.
        if (customXmlHandler.context.isXmlBasedFormat()) {
            customXmlHandler.renamedIds.clear();
            final ArrayList list = new ArrayList<>();
            for (final CopyableProperties part : document.fontStore) {
                if (StringUtil.isNotEmpty(part.title)) {
                    final String id = part.title;
                    if (!CustomXmlHandler.idValidator.isValid(id)) {
                        list.add(part);
                    }
                }
            }
            for (final CopyableProperties part : (ArrayList<CopyableProperties>) list) {
                final WriteContext handlerContext = customXmlHandler.context;
                final NamespaceContext2 compliance = handlerContext.document.revisions;
                final Class<SaveOptions2> optionsClass = SaveOptions2.class;
                SaveFormat options = handlerContext.format;
                if (!optionsClass.isInstance(options)) {
                    options = null;
                }
                // With a non-zero compliance level the id is replaced by a newly built value,
                // checked as an identifier, and reported. At level 0 the id stays and only a
                // warning is queued.
                if (NamespaceContext2.resolveLevel(compliance, (SaveOptions2) options) != 0) {
                    final String oldId = part.title;
                    final String upperCase = ByteStream.newBuilder().append("B").toUpperCase();
                    Strings.checkIdentifier(upperCase, "id");
                    part.title = upperCase;
                    customXmlHandler.renamedIds.insert(oldId, upperCase, true);
                    final String format = MessageFormatter.format("The Id property of a custom XML part has been changed from '{0}' to '{1}' to comply with OOXML specification requirements.", oldId, part.title);
                    final ElementHandler target = customXmlHandler.context.document.dataSource;
                    if (target != null) {
                        Helpers.enqueueRequest(65536, 18, format, target);
                    }
                    continue;
                }
                final String format2 = MessageFormatter.format("The Id property of a custom XML part has a non-GUID value: '{0}'. The latest versions of Microsoft Word may fail on opening this document.", part.title);
                final ElementHandler target = customXmlHandler.context.document.dataSource;
                if (target != null) {
                    Helpers.enqueueRequest(268435456, 18, format2, target);
                }
            }
        }
        if (document.globals.notes.size() > 0) {
            this.addWarning(1, 18, "Document is digitally signed, export of digital signatures is not supported by Aspose.Words.");
        }
        document.ensureDefaultContent();
        // Builds the Security property from bits: 2 for read-only recommended, 4 when a password
        // is needed, and 8 for protection ids 1 or 3. All three together give 14. An id other than
        // -1 to 3 throws.
        int n;
        if (this.context.document.settings.writeProtection.readOnlyRecommended) {
            n = 2;
        }
        else {
            n = 0;
        }
        if (this.context.document.settings.writeProtection.needsPassword()) {
            n |= 0x4;
        }
        switch (this.context.document.settings.protection.getCacheId()) {
            case -1:
            case 0:
            case 2: {
                break;
            }
            case 1:
            case 3: {
                n |= 0x8;
                break;
            }
            default: {
                throw new IllegalStateException("Unknown protection type.");
            }
        }
        this.context.document.documentInfo.get("Security").setValue(n);
        // Encodes string values: type 4 is a single string, type 6 an object array whose String
        // elements are encoded in place, and type 5 a string array encoded element by element.
        for (final DocProperty docProperty : document.documentInfo) {
            switch (docProperty.getType()) {
                default: {
                    continue;
                }
                case 4: {
                    docProperty.setValue(MessageFormatter.encodeValue(docProperty.toString()));
                    continue;
                }
                case 6: {
                    final Object[] array = (Object[]) docProperty.value;
                    for (int i = 0; i < array.length; ++i) {
                        if (array[i] instanceof String) {
                            array[i] = MessageFormatter.encodeValue((String) array[i]);
                        }
                    }
                    continue;
                }
                case 5: {
                    final String[] array2 = (String[]) docProperty.value;
                    for (int j = 0; j < array2.length; ++j) {
                        array2[j] = MessageFormatter.encodeValue(array2[j]);
                    }
                    continue;
                }
            }
        }
        document.prepareForSave();
        final StyleCollection styles2 = document.layoutCache;
        // For style 153 and its linked style, the zero values of run properties 190 and 350 are
        // removed.
        final StyleNode4 layoutTable = styles2.fetchStyleByIdentifier(153, false);
        if (layoutTable != null) {
            StyleCollection.removeZeroProperty(layoutTable.runProperties, 190);
            StyleCollection.removeZeroProperty(layoutTable.runProperties, 350);
            final StyleNode4 linked = layoutTable.getLinkedStyle();
            if (linked != null) {
                StyleCollection.removeZeroProperty(linked.runProperties, 190);
                StyleCollection.removeZeroProperty(linked.runProperties, 350);
            }
        }
        if (!document.getListManager().hasNoDocument()) {
            // Empties the used placeholder names before the walk. saveDocument later adds the
            // glossary's names and prunes against this set.
            document.getListManager().usedNames.entries.clear();
        }
        this.runWriter.layoutData = LayoutInfoCollector.collect(document);
        return 0;
    }

    /**
     * Entry point of the save preparation. The helpers are built before the main document is
     * visited, and the child document is visited after it. Everything runs between afterLayout and
     * beforeLayout, and the finally block restores layout on failure.
     */
    public final void saveDocument(final WriteContext context) {
        final Document2 document = context.document;
        document.afterLayout();
        try {
            this.context = context;
            this.settingsWriter = new CompatSettings(context.format, this.getWarningTarget(), document.revisions);
            final int formatCode = this.context.format.getFormatCode();
            final int value = DocumentSaver2.FORMAT_CODES.get(formatCode);
            // An unknown format code throws here, before any node is visited or changed.
            if (IntHashMap.isEmptyKey(value)) {
                throw new IllegalArgumentException("Parameter name: saveFormat");
            }
            this.saveFormat = value;
            this.markupWriter = new ShapeConverter2(context, value, this);
            this.listNumbering = new ListNumberingFixer(document.resources, this.context, this.getWarningTarget());
            this.customXmlHandler = new CustomXmlHandler(this.context);
            this.runWriter = new LayoutInfoCollector();
            this.relationships = OfficeMathConverter.createConverter(this.context.document, this.context.format);
            this.contextMap = new HashMap<>();
            this.storyWriter = new EquationFieldHandler(this, context);
            document.accept(this);
            if (document.childDocument != null) {
                document.childDocument.accept(this);
            }
            // Names used in the glossary are added to the main document's set, so placeholders
            // referred to only from the glossary count as used when pruneUnused runs.
            final PlaceholderManager tracker = document.getListManager();
            if (!tracker.hasNoDocument()) {
                final Document3 glossary = document.childDocument;
                if (glossary != null && !glossary.getListManager().hasNoDocument()) {
                    final ObjectIntMap entries = glossary.getListManager().usedNames.entries;
                    if (entries.keySet == null) {
                        entries.keySet = new ObjectIntMap.KeyIterable(entries);
                    }
                    final Iterator iterator = entries.keySet.iterator();
                    while (iterator.hasNext()) {
                        tracker.usedNames.add(iterator.next());
                    }
                }
                if (tracker.pruneUnused()) {
                    this.addWarning(1, 18, "One or more unused StructuredDocumentTag placeholder blocks were removed from Document Glossary.");
                }
            }
            if (this.hasFlag(256)) {
                FormulaCompiler.install(document);
            }
            // Links between shapes are resolved only after both trees have been walked and every
            // shape has been seen.
            this.markupWriter.resolveLinks();
            context.nameMap = NullSentinelUtil.wrapInput(this.rangeTracker.bookmarksByName);
            final Iterable commands = document.commentList;
            if (commands != null) {
                // A command with tag 0 is rewritten as tag 101 with a fixed six-byte value, and a
                // warning is queued.
                for (final TaggedBytes taggedBytes : (Iterable<TaggedBytes>) commands) {
                    if (taggedBytes.tag == 0) {
                        this.addWarning(1, 0, "Invalid allocated command changed to ApplyStyle Normal.");
                        taggedBytes.tag = 101;
                        taggedBytes.value = new byte[] { 1, 0, 0, 0, 0, 0 };
                    }
                }
            }
            if (this.context.document.hasPictures()) {
                final int formatCode2 = this.context.format.getFormatCode();
                // A document that has a macro project cannot be saved with codes 20, 22 or 24, so
                // the save stops with an exception.
                if (formatCode2 == 20 || formatCode2 == 22 || formatCode2 == 24) {
                    throw new IllegalStateException("This document contains macros (VBA project) and you are attempting to save it in a Macro-Free format. Such document will be invalid if created. You need to either save it in a Macro-Enabled format (.DOCM or .DOTM) or remove macros before saving using the Document.RemoveMacros method.");
                }
            }
            final LayoutConfig p2 = document.settings;
            final FontTable p3 = document.properties;
            p2.flagA = p3.flagA;
            p2.flagB = p3.flagB;
            p2.flagC = p3.flagC;
            // With statistics enabled, the post-save visitor is created when missing and run in
            // mode 0. flushPendingState runs it again in mode 1.
            if (this.context.format.collectStatistics) {
                if (document.postSaveVisitor == null) {
                    document.postSaveVisitor = new PostSaveVisitor();
                }
                final PostSaveVisitor visitor = document.postSaveVisitor;
                visitor.mode = 0;
                document.accept(visitor);
            }
        }
        finally {
            document.beforeLayout();
        }
    }

    @Override
    public final int visitFlaggedNode(final FlaggedNode fieldEnd) {
        final FieldStack fieldStack = this.fieldStack;
        fieldStack.nodes.push(fieldEnd);
        final FieldRange range = fieldStack.nextRange();
        if (range.startMarker == null) {
            fieldStack.warn("FieldSeparator without corresponding FieldStart was removed.");
            range.unlinkAll();
        }
        // Ending a form field lowers formFieldDepth, which visitFormControl reads to check that a
        // form control sits inside a form field.
        if (FieldNameUtils.isFormField(fieldEnd.level)) {
            --fieldStack.formFieldDepth;
        }
        if (range.startMarker != null && range.endMarker != null) {
            range.validate();
            final Node2 story = range.startMarker.getStory();
            // A field whose start has a top node of type 4 must end under the same top node,
            // otherwise the whole range is removed. A DrawingML shape's fallback copy (its group
            // stands in no story) holds its fields outside any story.
            if (story != null && story.getNodeType() == 4 && story != range.endMarker.getStory()) {
                fieldStack.warn("Invalid field is located in different document stories, removed.");
                range.unlinkAll();
            }
        }
        return 0;
    }

    @Override
    public final int visitStyledNode(final StyledNode separator) {
        final OleObjectInfo data = separator.style;
        // Registers the OLE storage of a field separator under its storage name before pushing the
        // separator.
        if (data != null) {
            this.context.entries.register(data.getStorageName(), data.storage);
        }
        this.fieldStack.nodes.push(separator);
        return 0;
    }

    @Override
    public final int visitFormFieldNode(final FormFieldNode fieldStart) {
        final FieldStack fieldStack = this.fieldStack;
        fieldStack.nodes.push(fieldStart);
        // Starting a form field raises formFieldDepth. For a field A(B()) the depth is 1 inside A
        // and 2 inside B.
        if (FieldNameUtils.isFormField(fieldStart.level)) {
            ++fieldStack.formFieldDepth;
        }
        return 0;
    }

    @Override
    public final int visitFootnoteStart(final Footnote footnote) {
        // A footnote is allowed only directly in story type 1. The context records whether
        // footnotes (type 0) or endnotes (other types) exist, and the footnote's style is pushed
        // as the story type for its contents.
        if (this.revisionIds.peek() != 1) {
            throw new IllegalStateException("Footnotes are only allowed inside the main text of the document.");
        }
        if (footnote.footnoteType == 0) {
            this.context.hasFootnotes = true;
        }
        else {
            this.context.hasEndnotes = true;
        }
        IntUtils.normalize(footnote);
        final int storyType = footnote.getFootnoteStyle();
        this.revisionIds.push(storyType);
        return 0;
    }

    @Override
    public final int visitFormControl(final FormField formField) {
        final FieldStack fieldStack = this.fieldStack;
        // A form control met while no form field is open is removed with a warning.
        if (fieldStack.formFieldDepth == 0) {
            fieldStack.warn("Invalid form field was removed.");
            formField.removeFromParent();
        }
        return 0;
    }

    @Override
    public final int visitSheetObjectPre(final SheetObject glossary) {
        // Clears the glossary's used placeholder names and resets the per-document helpers before
        // the glossary is walked.
        glossary.getListManager().usedNames.entries.clear();
        this.initializeSaveState(glossary);
        return 0;
    }

    @Override
    public final int visitAnchorPost(final Anchor2 group) {
        final ShapeConverter2 markupWriter = this.markupWriter;
        final byte markupLanguage = group.kind;
        int result = 0;
        // For kind 0, pops the entry on the rangeTracker's openStack, which is the object
        // markupWriter.context points to. A group of another kind with no children is removed and
        // returns 1.
        if (markupLanguage == 0) {
            markupWriter.context.openStack.pop();
        }
        else if (!group.hasChildNodes()) {
            group.removeFromParent();
            result = 1;
        }
        return result;
    }

    @Override
    public final int visitAnchorPre(final Anchor2 group) {
        final ShapeConverter2 markupWriter = this.markupWriter;
        final int level = this.revisionIds.peek();
        final boolean inBlock = this.inBlock;
        final byte markupLanguage = group.kind;
        int result = 0;
        // Kind 0 goes through convertShape. For other kinds, an inline-embedded group is converted
        // first. When that detaches it, or when the group has no children and is removed, the
        // result is 1. Unlike visitShapeStart, nothing is pushed on revisionIds here.
        if (markupLanguage == 0) {
            markupWriter.convertShape(group, inBlock);
        }
        else {
            check: {
                if (markupWriter.isInlineEmbedded(group)) {
                    markupWriter.convertVml(group);
                    if (group.getParentNode() == null) {
                        break check;
                    }
                }
                if (group.hasChildNodes()) {
                    markupWriter.prepareShape(group, level, inBlock);
                    return result;
                }
                group.removeFromParent();
            }
            result = 1;
        }
        return result;
    }

    @Override
    public final int visitModeBoxPost(final ModeBox headerFooter) {
        // Leaves the header or footer block and pops the story type that visitModeBoxPre pushed.
        this.inBlock = false;
        this.resetState();
        return 0;
    }

    @Override
    public final int visitModeBoxPre(final ModeBox headerFooter) {
        this.inBlock = true;
        final int storyType = headerFooter.depth;
        this.revisionIds.push(storyType);
        return 0;
    }

    @Override
    public final int visitOfficeMathEnd(final MathBlock math) {
        // Clears any pending conversion for the block. For math type 19 the scanner pushed in
        // visitOfficeMathStart is popped and scans the block. Other blocks are scanned by the
        // innermost scanner only when they end an argument.
        this.relationships.skipConversion(math, this);
        final RenderState2 sdtStack = this.sdtStack;
        Object scanner;
        if (math.mathObject.getType() == 19) {
            scanner = sdtStack.buffer.pop();
        }
        else {
            if (sdtStack.buffer.size() == 0 || !ArgumentScanner.isArgumentEnd(math)) {
                return 0;
            }
            scanner = sdtStack.buffer.peek();
        }
        ((ArgumentScanner) scanner).scan(math);
        return 0;
    }

    @Override
    public final int visitOfficeMathStart(final MathBlock math) {
        // A conversion result of 1 is returned as it is, and the scanner stack is left alone.
        final int c = this.relationships.convert(math, this);
        if (c != 1) {
            final RenderState2 sdtStack = this.sdtStack;
            if (math.mathObject.getType() == 19) {
                sdtStack.buffer.push(new ArgumentScanner(sdtStack.owner));
            }
            else if (sdtStack.buffer.size() != 0 && ArgumentScanner.isArgumentEnd(math)) {
                final ArgumentScanner argumentScanner = (ArgumentScanner) sdtStack.buffer.peek();
                // A small state machine. State 0 moves to 1 on type 20 and resets targetCount.
                // State 1 on type 8 counts a target, sets remaining to 1 and moves to 2. State 2
                // counts further type-8 arguments. Any other state throws.
                switch (argumentScanner.state) {
                    default: {
                        throw new IllegalStateException("Please report exception");
                    }
                    case 1: {
                        if (math.mathObject.getType() == 8) {
                            argumentScanner.targetCount++;
                            argumentScanner.remaining = 1;
                            argumentScanner.state = 2;
                            break;
                        }
                        break;
                    }
                    case 0: {
                        if (math.mathObject.getType() == 20) {
                            argumentScanner.state = 1;
                            argumentScanner.targetCount = 0;
                            break;
                        }
                        break;
                    }
                    case 2: {
                        if (math.mathObject.getType() == 8) {
                            ++argumentScanner.remaining;
                            break;
                        }
                        break;
                    }
                }
            }
            return 0;
        }
        return c;
    }

    @Override
    public final int visitStyledBoxPost(final StyledBox paragraph) {
        // Drops the paragraph's 1460 attribute when it holds the empty 65535 marker.
        removeEmptyMarkerAt(paragraph.styleAttrs, 1460);
        final Flag widthState = this.widthState;
        final Integer zero = 0;
        // For a list item whose level has a trailing tab, the tab position is recomputed.
        // textStart is the left indent plus the first-line indent. With no level indent and no
        // offset the tab sits at the left indent. Otherwise it is max(indent/20, labelEnd) plus
        // textStart.
        if (widthState != null && paragraph.isListItem()) {
            final ComputedStyle level = paragraph.getParagraphState().getListLevelFormat();
            if (level.hasTrailingTab()) {
                final double leftIndent = paragraph.getLineState().getLeftIndent();
                final double textStart = paragraph.getLineState().getFirstLineIndent() + leftIndent;
                double labelEnd = 0.0;
                double tabPosition;
                if (level.getIndent() == 0 && level.getOffset() == 0) {
                    tabPosition = paragraph.getLineState().getLeftIndent();
                }
                else {
                    if (level.getOffset() != 0) {
                        if (widthState.enabled) {
                            FormulaCompiler.install((Document2) paragraph.getDocument());
                        }
                        widthState.enabled = false;
                        final ListLabel label = paragraph.getBorderState();
                        final ComputedStyle currentLevel = paragraph.getParagraphState().getListLevelFormat();
                        // labelEnd is the level offset divided by 20 plus the width of the label
                        // prefix measured in its own font. An offset of 360 with a 6.0-wide label
                        // gives 24.0.
                        final double labelWidth = paragraph.getDocument().createLayout().createFont(label.getFormatter().getName(), (float) label.getFormatter().getSize(), 0).measureWidth(label.getPrefixText());
                        final double spacing = currentLevel.getOffset();
                        labelEnd = spacing / 20.0 + labelWidth;
                    }
                    final double offset = level.getIndent();
                    tabPosition = Math.max(offset / 20.0, labelEnd) + textStart;
                }
                // Worked example: left indent 36, first-line indent -18, level indent 720 and
                // offset 0 give textStart 18 and a tab at max(36, 0) + 18 = 54. That is past
                // textStart, so the alignment is 0. Because the offset is 0, the tab is then
                // disabled.
                level.setFirstNumber(tabPosition);
                final int tabCount = level.getBox().getTabStops().tabStops.count;
                level.getBox().getTabStops().getTab(0).kind = 6;
                level.setTabAlignment(tabPosition > textStart ? 0 : 2);
                if (paragraph.isRightToLeft() || level.getOffset() == 0) {
                    level.setTabEnabled(false);
                }
            }
        }
        if (paragraph.isListItem() || paragraph.hasTopSpacing()) {
            final ListNumberingFixer lists = this.listNumbering;
            if (!paragraph.isListItem()) {
                paragraph.hasTopSpacing();
            }
            // An outline level above 9 removes 1120 and 1110 and inserts a tab run relative to the
            // first child. Otherwise, with renumbering on, the paragraph's list and, when it has
            // content, its revision list are tracked.
            if (paragraph.styleAttrs.getOutlineLevel() > 9) {
                paragraph.styleAttrs.remove(1120);
                paragraph.styleAttrs.remove(1110);
                paragraph.insertNode(new TextSpan(paragraph.getDocument(), ControlChars.tabChar), paragraph.getFirstChild(), false);
            }
            else if (lists.renumber) {
                lists.trackList(paragraph.styleAttrs);
                if (paragraph.styleAttrs.hasContent()) {
                    lists.trackList((KeyWriter) paragraph.styleAttrs.getLayerLink().revisionProperties);
                }
            }
        }
        this.runWriter.visitParagraphEnd(paragraph);
        // Paragraphs with an ancestor of node type 18 lose their layout keys.
        if (paragraph.getAncestor(18) != null) {
            paragraph.styleAttrs.clearLayoutKeys();
        }
        if (!this.context.hasSpecialParagraphs && paragraph.styleAttrs.hasAttribute(1585)) {
            this.context.hasSpecialParagraphs = true;
        }
        final KeyWriter properties = paragraph.styleAttrs;
        // Positive values of 1290 and 1300 are overwritten with 0.
        if (properties.getBottomPadding() > 0) {
            properties.setOwn(1290, zero);
        }
        if (properties.getRightPadding() > 0) {
            properties.setOwn(1300, zero);
        }
        final KeyWriter borders = paragraph.styleAttrs;
        applyOutlineLevel(borders.getBorderTop());
        applyOutlineLevel(borders.getBorderLeft());
        applyOutlineLevel(borders.getBorderBottom());
        applyOutlineLevel(borders.getBorderRight());
        final AttributeContainer attributes = paragraph.styleAttrs;
        // An own 1440 value of 0 moves every child into the paragraph that findNextOfType(8)
        // returns and then removes this paragraph. Type-21 runs take that paragraph's last row
        // cell run properties when it has one, and its own attributes otherwise.
        if (attributes.hasAttribute(1440) && ((Integer) attributes.getOwn(1440)).intValue() == 0) {
            final StyledBox previous = (StyledBox) paragraph.findNextOfType(8);
            if (previous != null) {
                while (paragraph.hasChildren()) {
                    final Node2 child = paragraph.getFirstChild();
                    if (child != null && child.getNodeType() == 21) {
                        ((TextSpan) child).runProps = previous.findLastRowCell() != null ? previous.findLastRowCell().runProps : previous.ownAttrs;
                    }
                    previous.appendChild(child);
                }
                paragraph.removeFromParent();
            }
        }
        if (paragraph.getParentMain() != null) {
            final TabStops tabStops = paragraph.styleAttrs.getTabStops();
            if (tabStops != null) {
                for (int i = 0; i < tabStops.tabStops.count; ++i) {
                    tabStops.getTab(i).width = (short) (tabStops.getTab(i).width & 0xFFFF);
                }
            }
        }
        // The collapsed-by-default flag (1670) only causes a warning in restricted formats. It is
        // not removed.
        if ((Boolean) paragraph.styleAttrs.getOrDefault(1670) && this.context.isRestrictedFormat()) {
            this.reportUnsupported(16711680, "'Collapsed as default' property is not supported by the {0} file format.");
        }
        return 0;
    }

    @Override
    public final int visitRowStart(final RowNode row) {
        final TableLayoutFixer tableValidator = this.tableValidator;
        // An empty row is removed with a warning. Otherwise the horizontal merge of the getMovie
        // cell is changed from 2 to 1, and that of the getContentCell cell from 1 to 0.
        if (!row.hasChildNodes()) {
            tableValidator.warn("Empty table row was removed.");
            row.removeFromParent();
        }
        else {
            final CellRef firstCell = row.getMovie();
            if (firstCell.propertyStore.getHorizontalMerge() == 2) {
                firstCell.propertyStore.setHorizontalMerge(1);
            }
            final CellRef lastCell = row.getContentCell();
            if (lastCell.propertyStore.getHorizontalMerge() == 1) {
                lastCell.propertyStore.setHorizontalMerge(0);
            }
            final RtfItemList cells = row.getActions();
            final NodeIterator iterator = new NodeIterator<>(cells);
            // When every cell carries an insertion mark, the row gets insertion revision 14. When
            // every cell carries a deletion mark, it gets deletion revision 12. Both take the
            // author and date from the getMovie cell, and neither overwrites a mark the row
            // already has.
            boolean allInserted = true;
            boolean allDeleted = true;
            while (iterator.hasNext()) {
                final CellRef cell = (CellRef) iterator.next();
                allInserted &= cell.getStyleSheet().ownAttrs.hasTertiaryRef();
                allDeleted &= cell.getStyleSheet().ownAttrs.hasQuaternaryRef();
            }
            if (allInserted && !row.state.hasTertiaryRef()) {
                row.state.setOwn(14, new RevisionInfo(0, row.getMovie().getStyleSheet().ownAttrs.getLineStyle().author, row.getMovie().getStyleSheet().ownAttrs.getLineStyle().date));
            }
            if (allDeleted && !row.state.hasQuaternaryRef()) {
                row.state.setOwn(12, new RevisionInfo(1, row.getMovie().getStyleSheet().ownAttrs.getFillStyle().author, row.getMovie().getStyleSheet().ownAttrs.getFillStyle().date));
            }
        }
        return 0;
    }

    @Override
    public final int visitRowEnd(final RowNode row) {
        row.validateSound();
        final TableLayoutFixer tableValidator = this.tableValidator;
        // More than 63 cells throws only when skipEmpty is set. Exactly 63 or more otherwise only
        // logs. A height above 31680 is clamped to 31680 and logged.
        if (tableValidator.skipEmpty && row.getActions().getCount() > 63) {
            throw new IllegalStateException("More than 63 cells per row is not supported for this file format.");
        }
        if (row.state.getLineStyleCount() > 31680) {
            row.state.setLineStyleWidth(31680);
            ChartWriter.logInfo(tableValidator.log, "Table row height exceed maximum allowed, corrected.");
        }
        if (row.getActions().getCount() >= 63) {
            ChartWriter.logInfo(tableValidator.log, "Cell count per row must not exceed 63, document can have problem while opened in MS Word.");
        }
        TableLayoutFixer.fixCellAttributes(row);
        TableLayoutFixer.removeNegativeAttr(row.state, 5104);
        TableLayoutFixer.removeNegativeAttr(row.state, 5105);
        return 0;
    }

    @Override
    public final int visitTextSpan(final TextSpan run) {
        final TextSpan original = run;
        // A run carrying a phonetic guide (885) is rebuilt according to the target format. Codes
        // 10, 11 and 30 get an EQ field, code 70 gets the text "base(ruby)", and codes 31, 50, 51
        // and 20 to 27 get no replacement. Every other code gets a math matrix. Each replacement
        // is inserted after the run.
        if (run.runProps.hasAttribute(885)) {
            final EquationFieldHandler storyWriter = this.storyWriter;
            final int formatCode = storyWriter.context.format.getFormatCode();
            int index = 2;
            if (formatCode != 10 && formatCode != 11 && formatCode != 30) {
                if (formatCode != 31 && formatCode != 50 && formatCode != 51) {
                    Node2 replacement;
                    if (formatCode != 70) {
                        switch (formatCode) {
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                            case 24:
                            case 25:
                            case 26:
                            case 27:
                                break;
                            default: {
                                // Rebuilds the phonetic guide as a two-row math matrix.
                                final LayoutSettings2 guide = (LayoutSettings2) run.runProps.getRaw(885);
                                final Document3 document = run.getDocument();
                                final MathBlock root = new MathBlock(document, new ParagraphFilter());
                                replacement = root;
                                final ParentNode container = new MathBlock(document, new ZeroWidthElement());
                                final MathBlock matrix = new MathBlock(document, new ParagraphProperties());
                                final ParagraphProperties matrixElement = (ParagraphProperties) matrix.mathObject;
                                matrixElement.tabStops.addRepeated(new ChildItem(), 1);
                                matrixElement.tabStops.get(0).setMode(3);
                                final ParentNode topRow = new MathBlock(document, new MatrixRow());
                                final ParentNode bottomRow = new MathBlock(document, new MatrixRow());
                                final ParentNode topCell = new MathBlock(document, new MathArgument(8));
                                final ParentNode bottomCell = new MathBlock(document, new MathArgument(8));
                                root.insertNode(container, root.lastChild, true);
                                root.visible = true;
                                container.insertNode(matrix, container.lastChild, true);
                                matrix.insertNode(topRow, matrix.lastChild, true);
                                matrix.insertNode(bottomRow, matrix.lastChild, true);
                                topRow.insertNode(topCell, topRow.lastChild, true);
                                bottomRow.insertNode(bottomCell, bottomRow.lastChild, true);
                                // The ruby and base runs take the properties of the first part of
                                // each text, with font sizes hps and hpsBaseText.
                                final TextSpan rubyRun = new TextSpan(document, guide.rubyText.getText(), (CssStyle) guide.rubyText.getRun(0).store.cloneAttributes());
                                rubyRun.runProps.setLineSpacing(guide.hps);
                                topCell.insertNode(rubyRun, topCell.lastChild, true);
                                final TextSpan baseRun = new TextSpan(document, guide.rubyBase.getText(), (CssStyle) guide.rubyBase.getRun(0).store.cloneAttributes());
                                baseRun.runProps.setLineSpacing(guide.hpsBaseText);
                                bottomCell.insertNode(baseRun, bottomCell.lastChild, true);
                                storyWriter.insertAfter(replacement, run);
                                break;
                            }
                        }
                    }
                    else {
                        final LayoutSettings2 guide = (LayoutSettings2) run.runProps.getRaw(885);
                        final Document3 document = run.getDocument();
                        final String text = MessageFormatter.format("{0}({1})", guide.rubyBase.getText(), guide.rubyText.getText());
                        replacement = new TextSpan(document, text);
                        storyWriter.insertAfter(replacement, run);
                    }
                }
            }
            else {
                // Rebuilds the phonetic guide as an EQ field.
                final LayoutSettings2 guide = (LayoutSettings2) run.runProps.getRaw(885);
                final Document3 document = run.getDocument();
                // The node array holds a start, the code text, one run per ruby part, "),", one
                // run per base part, ")", a separator and an end, which is the ruby and base part
                // counts plus 6. With 1 ruby part and 2 base parts, total is 9 and the end lands
                // in slot 8.
                final int headCount = guide.rubyText.size() + 6;
                final int total = guide.rubyBase.size() + headCount;
                final Node2[] nodes = new Node2[total];
                final AttributeContainer fieldProperties = new CssStyle();
                fieldProperties.setOwn(190, guide.hpsBaseText);
                nodes[0] = new FormFieldNode(document, (CssStyle) fieldProperties.cloneAttributes(), 49);
                // The raise value is hpsRaise / 2 in integer division, so 7 gives 3.
                final String code = MessageFormatter.format("EQ \\* jc{0} \\* \"Font:{1}\" \\* hps{2} \\o\\ad(\\s\\up {3}(", guide.align, run.getLayoutCache().getFontName(),
                        guide.hps, guide.hpsRaise / 2);
                nodes[1] = new TextSpan(document, code, (CssStyle) fieldProperties.cloneAttributes());
                for (final RubyPair part : (Iterable<RubyPair>) guide.rubyText) {
                    nodes[index] = new TextSpan(document, part.label, (CssStyle) part.store.cloneAttributes());
                    index++;
                }
                int next = index + 1;
                nodes[index] = new TextSpan(document, "),", (CssStyle) fieldProperties.cloneAttributes());
                for (final RubyPair part : (Iterable<RubyPair>) guide.rubyBase) {
                    nodes[next] = new TextSpan(document, part.label, (CssStyle) part.store.cloneAttributes());
                    next++;
                }
                final int last = next + 1;
                nodes[next] = new TextSpan(document, ")", (CssStyle) fieldProperties.cloneAttributes());
                nodes[last] = new StyledNode(document, (CssStyle) fieldProperties.cloneAttributes(), 49);
                nodes[last + 1] = new FlaggedNode(document, (CssStyle) fieldProperties.cloneAttributes(), 49, true);
                // The nodes are chained, each inserted after the one before it, so they follow the
                // original run in array order.
                Node2 previous = original;
                int position = 0;
                while (position < total) {
                    final Node2 node = nodes[position];
                    storyWriter.insertAfter(node, previous);
                    position++;
                    previous = node;
                }
            }
        }
        else if ("".equals(run.text)) {
            run.removeFromParent();
        }
        // Splits the run where the script changes and marks Thai and Mongolian parts with their language.
        int position = 0;
        int language = 1024;
        while (position < run.getTextLength()) {
            final char charAt = run.text.charAt(position);
            int charLanguage;
            // Thai, U+0E00–U+0E7F, maps to 1054, U+1800–U+18FF to 2128, and everything else to
            // 1024, which is left unmarked.
            if ('\u0e00' <= charAt && charAt <= '\u0e7f') {
                charLanguage = 1054;
            }
            else if ('\u1800' <= charAt && charAt <= '\u18ff') {
                charLanguage = 2128;
            }
            else {
                charLanguage = 1024;
            }
            // When the script changes, splitLeft(position) gives the text before it, which is
            // marked only when it is not 1024. position restarts at 0 because run now begins at
            // the changed character. For "abกข" the run splits before "ก", "ab" stays unmarked,
            // and the rest is marked 1054 after the loop.
            if (language != charLanguage) {
                final TextSpan textSpan = run.splitLeft(position);
                if (language != 1024) {
                    textSpan.runProps.setOwn(268, BoolExpression.TRUE_VALUE);
                    textSpan.runProps.setOwn(340, language);
                }
                position = 0;
            }
            position++;
            language = charLanguage;
        }
        if (language != 1024) {
            run.runProps.setOwn(268, BoolExpression.TRUE_VALUE);
            run.runProps.setOwn(340, language);
        }
        return 0;
    }

    @Override
    public final int visitStyleNodePost(final StyleNode section) {
        // Validates the four section border tables, lets the layout collector close the section,
        // and warns when a restricted format meets footnote columns (2540).
        section.ensureTable();
        final CompatSettings settingsWriter = this.settingsWriter;
        settingsWriter.validateBorder(section.getProperties().getTopTable());
        settingsWriter.validateBorder(section.getProperties().getLeftTable());
        settingsWriter.validateBorder(section.getProperties().getBottomTable());
        settingsWriter.validateBorder(section.getProperties().getRightTable());
        this.runWriter.visitSectionEnd(section);
        if (((Integer) section.getProperties().getOrDefault(2540)).intValue() > 0 && this.context.isRestrictedFormat()) {
            this.reportUnsupported(16711680, "Setting footnote columns is not supported by the {0} file format.");
        }
        return 0;
    }

    @Override
    public final int visitShapeEnd(final PictureShape2 shape) {
        final ShapeConverter2 markupWriter = this.markupWriter;
        // Pops the rangeTracker's open entry for kind-0 shapes, then pops the story type 5 pushed
        // in visitShapeStart.
        if (shape.kind == 0) {
            markupWriter.context.openStack.pop();
        }
        this.resetState();
        return 0;
    }

    @Override
    public final int visitShapeStart(final PictureShape2 shape) {
        final ShapeConverter2 markupWriter = this.markupWriter;
        final int level = this.revisionIds.peek();
        final boolean inBlock = this.inBlock;
        final boolean signatureLine = shape.isSignatureLine();
        int result = 0;
        // A signature line without an entry gets a drawn placeholder: an "X", a 192-wide rule at y
        // 56, and the signer and title texts cut to fit. It is rendered into a 192.75 by 96.75
        // image that is loaded into the shape's picture data.
        if (signatureLine && !shape.getSignatureLine().hasEntry()) {
            // Draws the placeholder image of an unsigned signature line.
            final ImageLookup2 line = shape.getSignatureLine();
            final PictureShape imageData = line.host.getShadow();
            final FontFactory fontCache = line.host.getDocument().createLayout();
            final Drawable drawing = new CloneableDictionary();
            final ScaledFont largeFont = ChartWriter.getUiFontOrFallback(fontCache, 25.0F);
            drawing.add(new ImageElement(largeFont, DrColor.black, DrColor.transparent, DateParseHelper.packFloats(6.75F, 51.0F), "X", 0.0F));
            final ContainerNode2 rule = ContainerNode2.fromReader(new Rect2(0.0F, 56.0F, 192.0F, 1.5F));
            rule.attributes = new ValueObject(DrColor.black);
            drawing.add(rule);
            final ScaledFont smallFont = ChartWriter.getUiFontOrFallback(fontCache, 8.25F);
            String signer;
            final ImageElement signerElement = new ImageElement(smallFont, DrColor.black, DrColor.transparent, DateParseHelper.packFloats(7.5F, 68.25F),
                    ChartWriter.truncateWithEllipsis((signer = (String) line.host.getRawProperty(1923)) == null ? "" : signer, smallFont), 0.0F);
            drawing.add(signerElement);
            String title;
            final ImageElement titleElement = new ImageElement(smallFont, DrColor.black, DrColor.transparent, DateParseHelper.packFloats(7.5F, 80.25F),
                    ChartWriter.truncateWithEllipsis((title = (String) line.host.getRawProperty(1924)) != null ? title : "", smallFont), 0.0F);
            drawing.add(titleElement);
            final SaveOptions params = new SaveOptions(103);
            final ByteBuffer2 buffer = new ByteBuffer2(0);
            byte[] byteArray;
            try {
                ImageSaver.save(drawing, Strings.makeSize(192.75F, 96.75F), buffer, params, null, fontCache);
                buffer.seek(0L);
                byteArray = Strings.toByteArray(buffer);
            }
            finally {
                // The buffer is released in finally, so it is freed even when rendering throws.
                buffer.release();
            }
            imageData.picture.load(byteArray);
        }
        check: {
            if (shape.kind == 0) {
                markupWriter.convertShape(shape, inBlock);
            }
            else {
                if (markupWriter.isInlineEmbedded(shape)) {
                    markupWriter.convertVml(shape);
                    if (shape.getParentNode() == null) {
                        result = 1;
                        break check;
                    }
                }
                final Node2 lastChild = shape.lastChild;
                // A shape whose last child has a node type other than 8 or 28 gets an empty
                // paragraph appended before prepareShape runs.
                if (lastChild != null && lastChild.getNodeType() != 8 && shape.lastChild.getNodeType() != 28) {
                    shape.insertNode(new StyledBox(shape.getDocument()), shape.lastChild, true);
                }
                markupWriter.prepareShape(shape, level, inBlock);
            }
        }
        // Story type 5 is pushed only when the shape stays in the tree, which keeps it paired with
        // the pop in visitShapeEnd.
        if (result == 0) {
            this.revisionIds.push(5);
        }
        return result;
    }

    @Override
    public final int visitSmartTagStart(final NamespacedElement smartTag) {
        // A smart tag with no URI gets the default one. The tag is stored under its URI plus its
        // element name, so a later tag with the same pair replaces it, and the URIs of the tag and
        // its attributes are registered as names.
        if (!StringUtil.isNotEmpty(smartTag.uri)) {
            smartTag.setUri("urn:schemas-microsoft-com:office:smarttags");
        }
        final String s = smartTag.uri + smartTag.element;
        this.context.smartTags.put(s, smartTag);
        this.registerStyleName(smartTag.uri);
        for (final Attribute attribute : smartTag.attributes) {
            this.registerStyleName(attribute.uri);
        }
        return 0;
    }

    @Override
    public final int visitStructuredDocumentTagStart(final StructuredDocumentTag sdt) {
        final CustomXmlHandler customXmlHandler = this.customXmlHandler;
        if (customXmlHandler.context.isXmlBasedFormat()) {
            final DataBinding binding = sdt.dataBinding;
            // A data binding that points to a renamed custom XML part is switched to the new id.
            if (binding != null && customXmlHandler.renamedIds.containsKey(binding.typeId)) {
                binding.typeId = (String) customXmlHandler.renamedIds.getValue(binding.typeId);
            }
        }
        if (this.context.isOoxmlFormat() && sdt.getTypeCode() == 13) {
            final Document2 document = this.context.document;
            if (document.revisions == null) {
                document.revisions = new NamespaceContext2();
            }
            this.context.document.revisions.ensureMinimum();
        }
        if (this.context.isRestrictedFormat()) {
            if (sdt.getTypeCode() == 15) {
                this.reportUnsupported(255, "Entity Picker element of Structured Document Tag is not supported by the {0} file format.");
            }
            if (sdt.nestingLevel != 0) {
                this.reportUnsupported(255, "Web Extensions are not supported by the {0} file format.");
            }
            if (sdt.lockType != 0) {
                this.reportUnsupported(16711680, "Appearance element of Structured Document Tag is not supported by the {0} file format.");
            }
        }
        sdt.updateStyle(false);
        final StructuredDocumentTagWrapper wrapper = new StructuredDocumentTagWrapper(sdt);
        // With flag 1024, a failed data binding only queues a warning.
        if (this.hasFlag(1024) && !wrapper.bind()) {
            this.addWarning(255, 18, "Data binding failed for StructuredDocumentTag.");
        }
        if (this.context.format.updateSdtContent && wrapper.getTag().dataBinding == null) {
            final int sdtType = wrapper.getTag().getTypeCode();
            // Content is refreshed only for tags without a data binding. Types 4 and 5 show the
            // last list item's name and turn off the placeholder. Type 6 redraws a changed date.
            // Type 13 gets its symbol font applied.
            if (sdtType != 4 && sdtType != 5) {
                if (sdtType != 6) {
                    if (sdtType == 13) {
                        ChartWriter.applySymbolFont(wrapper.getTag());
                    }
                }
                else if (((TextStyle4) wrapper.getTag().typeData).changed) {
                    final String locale = ConnectorType.getLanguageTag(wrapper.getTag().getDateDisplayLocale());
                    final boolean hasLocale = StringUtil.isNotEmpty(locale);
                    // The date locale is set only for the formatting and is always restored in
                    // finally. An unset full date clears the content instead of writing text.
                    try {
                        if (hasLocale) {
                            FontLoader.setLocale(locale);
                        }
                        if (!CalendarSource.areEqual(wrapper.getTag().getFullDate(), CalendarSource.UNSET)) {
                            final String text = DateFormatter.format(wrapper.getTag().getDateDisplayFormat(), wrapper.getTag().getFullDate(), wrapper.getTag().getDateDisplayLocale(), 0);
                            final TextSpan dateRun = new TextSpan(wrapper.getTag().getDocument(), StructuredDocumentTagWrapper.normalizeText(text));
                            ChartWriter.pasteNode(wrapper.getTag(), dateRun, true);
                        }
                        else {
                            wrapper.clearContent();
                        }
                    }
                    finally {
                        if (hasLocale) {
                            CultureRegistry.setCurrent(FontLoader.defaultLocale);
                        }
                    }
                }
            }
            else {
                final ValueCollection items = wrapper.getTag().getListItems();
                if (items.getLast() != null) {
                    wrapper.getTag().showingPlaceholder = false;
                    ChartWriter.pasteNode(wrapper.getTag(), new TextSpan(wrapper.getTag().getDocument(), items.getLast().name), true);
                }
            }
        }
        return 0;
    }

    @Override
    public final int visitTableStart(final Table table) {
        // collect may return null, and then the table is left as it is. Otherwise the document's
        // ReflowVisitor, when present, is run over the original table before TableFormatter is
        // applied to the processed one.
        final Table processed = this.stylesBuffer.collect(table, false);
        if (processed != null) {
            final ReflowVisitor expander = (ReflowVisitor) this.contextMap.get(table.getDocument());
            if (expander != null) {
                expander.table = table;
                table.getDocument().createPrinter();
                table.accept(expander);
            }
            TableFormatter.apply(processed, this.tableStack, false);
            final TableLayoutFixer fixer = this.tableValidator;
            // A processed table with no rows left is removed with a warning.
            if (!processed.hasChildNodes()) {
                fixer.warn("Empty table was removed.");
                processed.removeFromParent();
            }
        }
        return 0;
    }

    @Override
    public final int visitTableEnd(final Table table) {
        table.mergeCellSpans();
        final TableLayoutFixer fixer = this.tableValidator;
        if (table.hasCells()) {
            // With resizeColumns on, ensureSection runs on every cell. The |= keeps it from
            // stopping at the first true, and any invalid width marks the table before its grid is
            // updated.
            if (fixer.resizeColumns) {
                final ElementList rows = table.getColumns();
                final NodeIterator rowIterator = new NodeIterator<>(rows);
                boolean invalidWidth = false;
                while (rowIterator.hasNext()) {
                    final RtfItemList cells = ((RowNode) rowIterator.next()).getActions();
                    final NodeIterator cellIterator = new NodeIterator<>(cells);
                    while (cellIterator.hasNext()) {
                        invalidWidth |= ((CellRef) cellIterator.next()).propertyStore.ensureSection();
                    }
                }
                if (invalidWidth) {
                    fixer.markVisited(table);
                }
                table.updateGrid();
            }
            else if (new TableGrid(table, false).columns.length == 0) {
                fixer.markVisited(table);
            }
            final boolean hasRows = table.hasChildNodes();
            int keepRowProperties = 1;
            if (hasRows) {
                final TableGrid grid = new TableGrid(table, false);
                if (grid.columns.length != 0) {
                    // Fixes vertical merges whose cells do not line up with the cell above.
                    IntHashMap previousSpans = new IntHashMap();
                    IntHashMap2 previousCells = new IntHashMap2(0);
                    RowNode row = table.getFirstRowNode();
                    while (row != null) {
                        grid.moveToRow(row);
                        final IntHashMap spans = new IntHashMap();
                        final IntHashMap2 cells = new IntHashMap2(0);
                        int column = grid.rowOffset;
                        for (CellRef cell = row.getMovie(); cell != null; cell = (CellRef) cell.getPreviousSibling()) {
                            final int span = grid.nextCellSpan();
                            if (cell.propertyStore.getVerticalMerge() != 0) {
                                final int previousSpan = previousSpans.get(column);
                                // Example: the row visited before has a merged cell at column 0
                                // with span 2. Here a merged cell at column 0 with span 1 does not
                                // match, so it becomes a new start.
                                if (IntHashMap.isEmptyKey(previousSpan) || previousSpan != span) {
                                    cell.propertyStore.setVerticalMerge(1);
                                }
                                // A single-cell row with no own 4120 gets a height of font size
                                // times 23, so size 12 gives 276, or 276 when the cell has no
                                // style sheet.
                                if (!row.state.contains(4120) && row.getActions().getCount() == 1) {
                                    int height;
                                    if (row.getMovie().getStyleSheet() != null) {
                                        height = (int) (row.getMovie().getStyleSheet().createLayoutIterator().getFontSize() * 23.0);
                                    }
                                    else {
                                        height = 276;
                                    }
                                    row.state.setOwn(4120, new ModeValue(0, height));
                                }
                                spans.putInternal(column, span, false);
                                cells.addEntry(column, cell, false);
                            }
                            column += span;
                        }
                        final int version = previousCells.modCount;
                        int slot = -1;
                        while (true) {
                            if (version != previousCells.modCount) {
                                throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
                            }
                            boolean found;
                            while (true) {
                                slot++;
                                if (slot >= previousCells.usedSlots) {
                                    slot = -1;
                                    found = false;
                                    break;
                                }
                                if (previousCells.hashes[slot] >= 0) {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                break;
                            }
                            if (slot == -1) {
                                throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                            }
                            final CellRef previousCell = (CellRef) previousCells.values[slot];
                            if (previousCell.propertyStore.getVerticalMerge() == 1) {
                                if (slot == -1) {
                                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                                }
                                if (cells.get(previousCells.keys[slot]) == null) {
                                    previousCell.propertyStore.setVerticalMerge(0);
                                }
                            }
                        }
                        row = (RowNode) row.getPreviousSibling();
                        previousSpans = spans;
                        previousCells = cells;
                    }
                    // Any merge start left in the row from getLastRow is reset to 0, since no row
                    // follows it to merge with.
                    for (CellRef cell = table.getLastRow().getMovie(); cell != null; cell = (CellRef) cell.getPreviousSibling()) {
                        if (cell.propertyStore.getVerticalMerge() == 1) {
                            cell.propertyStore.setVerticalMerge(0);
                        }
                    }
                    keepRowProperties = 1;
                }
            }
            // The table width is fitted whatever the earlier checks found.
            fixer.fitTableWidth(table);
            if (table.getFirstRowNode() != null) {
                final ChartSeriesProperties rowProperties = table.getFirstRowNode().state;
                // A floating table anchored vertically to the paragraph (4160 = 2) drops its
                // vertical alignment (4200) for a vertical position of 0 (4190).
                if ((rowProperties.getTrendlineOrder() == 2 && rowProperties.getLabelAngle() != -1 && rowProperties.getLabelAngle() != 0 ? 0 : keepRowProperties) == 0) {
                    table.applyFormatting(4190, 0);
                    table.removePropertyFromAll(4200);
                }
            }
        }
        return 0;
    }

    public static boolean isDeprecatedElement(final int n) {
        // These seven property ids count as deprecated. They are removed from the run defaults in
        // normalizeDocument and ignored when initializeSaveState computes hasSpecialNodes.
        return n == 230 || n == 235 || n == 240 || n == 270 || n == 380 || n == 390 || n == 340;
    }

    public final void resetState() {
        // Pops the current story type. The peek result is not used.
        this.revisionIds.peek();
        this.revisionIds.pop();
    }

    public final void reportUnsupported(final int n, final String s) {
        // The message's first placeholder gets the format code, or the name of the OOXML
        // compliance level for compliance 0, 1 or 2. n is passed on as the warning type.
        Object value = this.context.format.getFormatCode();
        if (this.context.isOoxmlFormat()) {
            switch (this.context.getCompliance()) {
                case 0: {
                    value = "OOXML ECMA-376";
                    break;
                }
                case 2: {
                    value = "OOXML ISO/IEC 29500 Strict";
                    break;
                }
                case 1: {
                    value = "OOXML ISO/IEC 29500 Transitional";
                    break;
                }
            }
        }
        this.addWarning(n, 18, MessageFormatter.format(s, value));
    }

    public final boolean hasFlag(final int n) {
        // True only when every bit of n is set in saveFormat. With the mask 3715, hasFlag(3) is
        // true and hasFlag(8) is false.
        return (this.saveFormat & n) == n;
    }

    public final void reportUnsupportedSetting(final String s) {
        this.reportUnsupported(255, MessageFormatter.format("The '{0}' document setting is not supported by the {0} file format.", s));
    }

    @Override
    public final int visitCommentEnd(final AuthorInfo comment) {
        this.resetState();
        return 0;
    }

    @Override
    public final int visitCommentRangeStart(final StyleIntNode rangeStart) {
        if (this.isSkippedNode(rangeStart)) {
            return 1;
        }
        return this.nodeSerializer.addCommentRangeStart(rangeStart);
    }

    @Override
    public final int visitCommentRangeEnd(final TextMetrics rangeEnd) {
        if (this.isSkippedNode(rangeEnd)) {
            return 1;
        }
        return this.nodeSerializer.addCommentRangeEnd(rangeEnd);
    }

    public final void addWarning(final int n, final int n2, final String s) {
        // Warnings are dropped when the document has no data source.
        if (this.getWarningTarget() != null) {
            Helpers.enqueueRequest(n, n2, s, this.getWarningTarget());
        }
    }

    // The starts of moved text: enterTypedElement for a move-to range, leaveTypedElement for a
    // move-from range.
    @Override
    public final int enterTypedElement(final TypedElement rangeStart) {
        // Both move-range starts go to the same addRangeStart call, and its result becomes the
        // visit result.
        return this.nodeSerializer.addRangeStart(rangeStart);
    }

    @Override
    public final int leaveTypedElement(final TypedElement rangeStart) {
        return this.nodeSerializer.addRangeStart(rangeStart);
    }

    public final boolean isSkippedNode(final Node2 node) {
        // Any node outside story type 1 is removed with a warning that names its node type, and
        // true tells the caller to return 1.
        if (this.revisionIds.peek() != 1) {
            node.removeFromParent();
            this.addWarning(1, 18, MessageFormatter.format("{0} is not in the main text story and shall be removed.", Node2.getNodeTypeName(node.getNodeType())));
            return true;
        }
        return false;
    }

    // The ends of moved text: enterLevelNode for a move-to range, leaveLevelNode for a move-from
    // range.
    @Override
    public final int enterLevelNode(final LevelNode rangeEnd) {
        // Both move-range ends go to addRangeEnd.
        return this.nodeSerializer.addRangeEnd(rangeEnd);
    }

    @Override
    public final int leaveLevelNode(final LevelNode rangeEnd) {
        return this.nodeSerializer.addRangeEnd(rangeEnd);
    }

    @Override
    public final int visitFootnoteEnd(final Footnote footnote) {
        // Pops the story type that visitFootnoteStart pushed. The getFootnoteStyle result is not
        // used.
        footnote.getFootnoteStyle();
        this.resetState();
        return 0;
    }

    @Override
    public final int visitSheetObjectPost(final SheetObject glossary) {
        // Normalizes the glossary once its tree has been walked, using the helpers that
        // visitSheetObjectPre created for it.
        this.normalizeDocument(glossary);
        return 0;
    }
}
