package app.render;

import app.core.StringDictionary;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Root of a document's page layout. It holds the stories by slot (1 the pages, 2 the footnote
 * region, 3 the endnotes, 4 the fixed story, other kinds a flow part), the note separator stories
 * 12 to 15, the named path nodes and the balloon indexes of the pages.
 */
public final class FrameContext {
    public ElementTracker tracker;
    public Document2 document;
    public RenderOptions2 sectionProperties;
    public DocumentContext4 pageFlow;
    // The outline texts of the document (FloaterTextNode.getTextStore), built on first use.
    public TextStore textStore;
    // Where the caret stands while the document is edited in its layout; null while it is only
    // laid out to be drawn or saved.
    public CaretPosition cursor;
    public LayoutEngine4 layoutEngine = new LayoutEngine4();
    public LayoutState layoutState = new LayoutState();
    public Pagination pagination = new Pagination();
    public AbstractLayoutNode[] slots = new AbstractLayoutNode[16];
    /**
     * The footnote and endnote stories, set once they are created.
     */
    public AbstractLayoutNode tableLayout;
    public AbstractLayoutNode frameLayout;
    public HashMap<Integer, AbstractLayoutNode> stories;
    public HashMap namedNodes;
    /**
     * The bookmark start spans laid out, by bookmark name; ElementTracker keeps it.
     */
    public HashMap bookmarks;
    public StringDictionary borderInfo;
    /**
     * Balloons by page: those of the header and footer regions, and those of the page body.
     */
    public HashMap tableIndex;
    public HashMap floatingIndex;
    /**
     * Cleared by invalidate when a root node is disabled; set again when all frames are laid out.
     */
    public boolean enabled = true;

    /**
     * The reflow stack of pushState and popState, and whether a missing hyphenation dictionary was
     * reported.
     */
    public static final class LayoutState {
        public Tally reflowStack = new Tally();
        public boolean missingDictionaryReported;
    }

    public static final class Pagination {
        public PageNode currentPage;
    }

    public FrameContext(ElementTracker tracker) {
        this.tracker = tracker;
    }

    public final RenderOptions2 getOptions() {
        return sectionProperties;
    }

    public final RenderOptions2 getStyles() {
        return sectionProperties;
    }

    public final Document2 getDocument() {
        return document;
    }

    public final ElementTracker getTracker() {
        return tracker;
    }

    public final Document2 getLayoutHelper() {
        return document;
    }

    public final Document2 getStyleSheet() {
        return document;
    }

    public final LayoutState getState() {
        return layoutState;
    }

    /**
     * The element cache handed to the layout state machine, created on first use.
     */
    public final StringDictionary getBorderInfo() {
        if (borderInfo == null) {
            borderInfo = new StringDictionary();
        }
        return borderInfo;
    }

    public final HashMap getBookmarks() {
        if (bookmarks == null) {
            bookmarks = new HashMap();
        }
        return bookmarks;
    }

    public final HashMap getNamedNodes() {
        if (namedNodes == null) {
            namedNodes = new HashMap();
        }
        return namedNodes;
    }

    /**
     * The path nodes by field, the same map the tracker registers named nodes in.
     */
    public final HashMap getCacheMap() {
        return getNamedNodes();
    }

    /**
     * The number of the page that the field starting at fieldStart is laid out on, counted as the
     * page fields count it (PathNode.getFirstNodeIndex); -1 when the field has no path node.
     */
    public final int getPageIndex(FormFieldNode fieldStart) {
        PathNode node = (PathNode) this.getCacheMap().get(fieldStart);
        return node == null ? -1 : PathNode.getFirstNodeIndex(node);
    }

    public final HashMap<Integer, AbstractLayoutNode> getStories() {
        if (stories == null) {
            stories = new HashMap<Integer, AbstractLayoutNode>();
        }
        return stories;
    }

    /**
     * Returns the story of a slot, creating it when create is set.
     */
    public final AbstractLayoutNode getSlot(int slotType, boolean create) {
        AbstractLayoutNode slot = slots[slotType];
        if (slot == null && create) {
            switch (slotType) {
                case 1:
                    slot = new PageListLayout(this);
                    break;
                case 2:
                    slot = new TextBoxRegion(this);
                    tableLayout = slot;
                    break;
                case 3:
                    slot = new FrameCreator(this);
                    frameLayout = slot;
                    break;
                case 4:
                    slot = new FixedNode(this);
                    break;
                default:
                    slot = new FlowPart(this, slotType);
                    break;
            }
            slots[slotType] = slot;
        }
        return slot;
    }

    public final PageListLayout getPrimaryStory() {
        return (PageListLayout) getSlot(1, true);
    }

    public final AbstractLayoutNode getSecondaryStory() {
        return getSlot(2, true);
    }

    public final AbstractLayoutNode getTertiaryStory() {
        return getSlot(3, true);
    }

    public final PageListLayout getColumnLayout() {
        return getPrimaryStory();
    }

    public final AbstractLayoutNode getTableLayout() {
        return getSecondaryStory();
    }

    public final AbstractLayoutNode getFrameLayout() {
        return getTertiaryStory();
    }

    /**
     * Creates and registers the note separator story of storyType (12 to 15). index names the
     * separator among the note settings and mark is its character (3 for a separator, 4 for a
     * continuation separator); the tracker attaches the separator's nodes to the story through
     * getStories.
     */
    public final void drawStory(Document2 doc, ElementTracker tracker, int index, int storyType, char mark) {
        if (!getStories().containsKey(storyType)) {
            getStories().put(storyType, new FlowPart(this, storyType));
        }
        // The document's own separator, or a paragraph holding only the mark.
        ParentNode separator = doc.bookmarks.get(index);
        if (separator == null) {
            StyledBox paragraph = new StyledBox(doc);
            paragraph.insertAfter(new TextSpan(doc, String.valueOf(mark)), null, true);
            separator = new RowFilter(doc, index);
            separator.insertAfter(paragraph, null, true);
        }
        LayoutStateMachine drawer = new LayoutStateMachine(separator, getOptions(), getLayoutHelper(), getBorderInfo());
        drawer.currentLevel = storyType;
        while (drawer.advance()) {
            tracker.applyStory(drawer.savedState, drawer.nextElement);
        }
    }

    /**
     * Lays out every story until no pending callback remains, then marks the layout valid.
     */
    public final void layoutAllFrames() {
        // The spans the tracker attached become layout parts before the frames are laid out.
        tracker.finish();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                slots[i].runLayoutLoop();
            }
        }
        if (stories != null) {
            for (AbstractLayoutNode story : stories.values()) {
                story.runLayoutLoop();
            }
        }
        // A page's header and footer copies are laid out as the page is made, before the pages
        // after it; with all pages made, a copy holding NUMPAGES or SECTIONPAGES is laid out
        // again, their lines too (the update after the first layout has laid those out already),
        // so that these fields show the final count.
        for (Object item : getPrimaryStory().pageSequence.items) {
            for (InlineLayout copy : new InlineLayout[] {((PageNode) item).leftChild, ((PageNode) item).rightChild}) {
                if (copy == null) {
                    continue;
                }
                boolean counted = false;
                LinkedListCursor cursor = new LinkedListCursor(copy.getLocalResult().getListCursor());
                for (boolean more = cursor.moveToFirst(); more; more = cursor.moveNext()) {
                    Span3 span = (Span3) cursor.current;
                    if (span instanceof PathNode && span.getMinWidth() == 2
                            && (((PathNode) span).getFieldType() == 26 || ((PathNode) span).getFieldType() == 66)) {
                        span.setFlagBit(1024, false);
                        span.markDirty(2);
                        counted = true;
                    }
                }
                if (counted) {
                    LayoutEngine engine = new LayoutEngine();
                    LayoutEngine4 current = layoutEngine;
                    layoutEngine = engine.layoutState;
                    engine.layoutState.section = (PageNode) item;
                    engine.layoutNode(copy);
                    layoutEngine = current;
                }
            }
        }
        enabled = true;
    }

    /**
     * Completes the tracker's pending engines and lays out all frames again.
     */
    public final void flushAll() {
        layoutAllFrames();
    }

    public final void invalidate() {
        enabled = false;
        tableIndex = null;
        floatingIndex = null;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Indexes the balloons of each page: those under the header and footer regions go to
     * tableIndex, those of the page body to floatingIndex.
     */
    public final void indexFloatingShapes() {
        tableIndex = new HashMap();
        floatingIndex = new HashMap();
        for (Object item : getPrimaryStory().pageSequence.items) {
            PageNode page = (PageNode) item;
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();
            collectBalloons(page.leftChild, before);
            collectBalloons(page.rightChild, before);
            for (LayoutNode child : page.collectChildren(null, null)) {
                if (child != page.leftChild && child != page.rightChild) {
                    collectBalloons(child, after);
                }
            }
            tableIndex.put(page, before);
            floatingIndex.put(page, after);
        }
    }

    public static void collectBalloons(LayoutNode node, ArrayList out) {
        if (node instanceof LayoutMetrics2) {
            out.add(node);
        }
        if (node instanceof ParentNode2) {
            for (LayoutNode child : ((ParentNode2) node).collectChildren(null, null)) {
                collectBalloons(child, out);
            }
        }
    }

    /**
     * Adds, for each text node under the story, one row with its path nodes.
     */
    public static void collectRows(ArrayList rows, LayoutNode5 node) {
        if (node instanceof FloaterTextNode) {
            ArrayList row = new ArrayList();
            for (LayoutNode child = ((FloaterTextNode) node).getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof PathNode) {
                    row.add(child);
                }
            }
            rows.add(row);
        } else if (node instanceof ContainerNode) {
            for (LayoutNode5 child = ((ContainerNode) node).firstChild; child != null; child = child.leftChild) {
                collectRows(rows, child);
            }
        }
    }
}
