/*
 * Indexes runs of the header/footer context by the node where each run begins, building one
 * AuthorInfo entry for each qualifying run. Value-series runs of kind 1 are rebuilt from cloned
 * item nodes grouped under copies of their type-8 nodes. Category-series runs get a single box
 * holding a text description. entriesByKey maps each start node to its entries in run order, and
 * elementCache maps each entry back to its run. nextNode then walks the entries for currentNode
 * one call at a time, keeping its iterator between calls.
 */
package app.render;

import app.core.FontLoader;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class IndexBuilder {

    public Document2 document;
    /**
     * Start node to an ElementList6 of entries, in the order their runs appear.
     */
    public HashMap entriesByKey = new HashMap<>();
    /**
     * Each built entry mapped back to the series it was built from.
     */
    public HashMap elementCache = new HashMap<>();
    public SectionCursor savedCursor;
    /**
     * Iterator over the list for currentNode; it is non-null only while nextNode is part way
     * through that list.
     */
    public Iterator iterator;
    public Node2 currentNode;

    public IndexBuilder(Document2 doc, RenderOptions2 state) {
        this.document = doc;
        ColorScheme palette = state.tabStops;
        int i = 0;
        while (true) {
            StyleContext headerFooters = this.document.getHeaderFooters();
            // the run list is created on first use
            if (headerFooters.runs == null) {
                Document3 owner = headerFooters.document;
                headerFooters.runs = new SegmentList(owner);
            }
            // The run count is read again on every pass, and this return is the only way out of
            // the loop.
            if (i >= headerFooters.runs.size()) {
                return;
            }
            // Fetches the context again, with the same lazy creation, before reading run i.
            StyleContext currentHeaderFooters = this.document.getHeaderFooters();
            if (currentHeaderFooters.runs == null) {
                Document3 owner = currentHeaderFooters.document;
                currentHeaderFooters.runs = new SegmentList(owner);
            }
            SeriesView series = currentHeaderFooters.runs.getRun(i);

            // Grouping is (value series of kind 1) or (any category series); value series of other
            // kinds are skipped.
            if (series.asValueSeries() != null && series.asValueSeries().kind == 1 || series.asCategorySeries() != null) {

                AuthorInfo entry = new AuthorInfo(this.document);
                if (series.asValueSeries() != null) {
                    // Main nodes (category 6) go into pageNumsEntry. It starts as whatever
                    // entry.findChildAt(8, -1, false) returns, and it falls back to the mainEntry
                    // buffer whenever it is null.
                    ParentNode pageNumsEntry = ((StyledBox) entry.findChildAt(8, -1, false));
                    ParentNode<Node2> mainEntry = new StyledBox(this.document);
                    for (Node2 node2 : (Iterable<Node2>) series.getSeriesItems()) {
                        boolean isMain = node2.getNodeCategory() == 6;
                        if (isMain) {
                            if (pageNumsEntry == null)
                                pageNumsEntry = mainEntry;

                            // A picture node (type 18) without image data is swapped for a text
                            // span holding the localized object name for the current language, or
                            // the fixed placeholder when no name is found.
                            if (node2.getNodeType() == 18 && !((PictureShape2) node2).hasImageData()) {
                                Document3 owner = node2.getDocument();
                                String placeholder = LocalizedNames.objectNames.get(FontLoader.getLanguage());
                                if (placeholder == null)
                                    placeholder = "<object>"; // placeholder text
                                node2 = new TextSpan(owner, placeholder);
                            }

                            // The root box of the clone, not of the series item, is stripped of
                            // the five keys before the clone is appended.
                            Node2 mainEntryRmk = node2.cloneNode(true, null);
                            appendCodes(((LayoutState) mainEntryRmk).getRootBox());
                            pageNumsEntry.appendChild(mainEntryRmk);
                            continue;
                        }
                        if (node2.getNodeType() == 8) {
                            // A type-8 node is copied with copy(false), stripped, appended to
                            // entry, and given the main nodes buffered so far. Clearing
                            // pageNumsEntry sends later main nodes to the buffer again. For items
                            // M1, P1, M2, P2 with no type-8 child at the start, P1's copy receives
                            // M1 and P2's copy receives M2.
                            StyledBox pageNumEntryRmk = (StyledBox) ((StyledBox) node2).copy(false);
                            appendCodes(pageNumEntryRmk.ownAttrs);
                            entry.insertChild(pageNumEntryRmk, entry.lastChild, true);

                            while (mainEntry.hasChildren())
                                pageNumEntryRmk.appendChild(mainEntry.getFirstChild());

                            pageNumsEntry = null;
                        }
                    }
                    // text left over without a following page-number node gets its own container
                    if (mainEntry.hasChildren()) {
                        entry.insertChild(new StyledBox(this.document), entry.lastChild, true);
                        while (mainEntry.hasChildren())
                            ((StyledBox) entry.findChildAt(8, -1, false)).appendChild(mainEntry.getFirstChild());
                    }
                } else {
                    series.asCategorySeries();
                    entry.insertChild(new StyledBox(this.document), entry.lastChild, true);
                    ParentNode de = ((StyledBox) entry.findChildAt(8, 0, false));

                    String nested;
                    // A run made of a single type-5 node is described as Table; otherwise the
                    // category series is described by FormatDescriber.
                    if (series.source.size() == 1 && series.source.getNode(0).getNodeType() == 5) {
                        nested = "Table";
                    } else if (series.asCategorySeries() != null)
                        nested = FormatDescriber.describeRun(series.asCategorySeries(), series.getFirst().getDocument());
                    else {
                        StringBuilder sb = new StringBuilder();
                        for (Node2 node2 : (Iterable<Node2>) series.getSeriesItems()) {
                            String currEntryTxt = node2.isComposite() ? ((ParentNode) node2).getText() : node2.getText();
                            if (currEntryTxt != null)
                                sb.append(currEntryTxt);
                        }
                        nested = sb.toString();
                    }
                    de.insertAfter(new TextSpan(this.document, nested), de.lastChild, true);
                }

                elementCache.put(entry, series);

                Node2 startPointNode = series.getFirst();
                int nodeType = startPointNode.getNodeType();
                ParentNode container;
                // The key is normally the run's first node. For a document (type 1), the key
                // becomes the first child of the first child of its first section. For a type-2
                // node, it is the first child of that node's first child.
                if (nodeType != 1) {
                    if (nodeType == 2) {
                        container = (StyleNode) startPointNode;
                        startPointNode = ((TableCellNode) container.getFirstChild()).getFirstChild();
                    }
                } else {
                    container = ((Document2) startPointNode).getFirstSection();
                    startPointNode = ((TableCellNode) container.getFirstChild()).getFirstChild();
                }

                // The first entry for a key creates its list; later entries are appended, which
                // keeps run order.
                if (entriesByKey.get(startPointNode) == null) {
                    ArrayList v = new ElementList6();
                    v.add(entry);
                    v.size();
                    entriesByKey.put(startPointNode, v);
                } else {
                    Strings.addItem((ElementList6) entriesByKey.get(startPointNode), entry);
                }
            }
            i++;
        }
    }

    /**
     * Removes five keys from the given node in place. It is applied to cloned main nodes and to
     * copied type-8 nodes.
     */
    public static void appendCodes(ReferenceNode rmk) {
        rmk.remove(12);
        rmk.remove(10010);
        rmk.remove(14);
        rmk.remove(15);
        rmk.remove(13);
    }

    /**
     * currentNode must be set first. The first call looks up its list and starts an iterator, and
     * each call returns the next entry. After the last entry it returns null and clears the
     * iterator, so the next call starts over for whatever currentNode is then. A node with no list
     * gives null at once.
     */
    public final Node2 nextNode() {
        if (iterator == null) {
            ArrayList v = (ElementList6) entriesByKey.get(currentNode);

            if (v == null)
                return null;

            iterator = v.iterator();
        }
        if (iterator.hasNext())
            return (Node2) iterator.next();

        iterator = null;
        return null;
    }
}
