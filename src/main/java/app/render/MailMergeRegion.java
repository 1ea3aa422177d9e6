/*
 * Finds and expands mail merge regions, where a start and an end marker field bound a span of
 * document nodes that is repeated once per data record. open classifies each field during a scan,
 * pairs start and end markers on a name stack and records each completed outermost pair as a new
 * MailMergeRegion. select checks those regions for overlap. For each region with matching data it
 * detaches the template nodes, clones them for every record, runs a RecalcEngine over each copy
 * and then reattaches the surrounding content. While a region is active, createLayout, getValue
 * and resolveFieldValue answer field queries from its current record.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringDictionary;
import app.core.WrappedKeySet;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

public class MailMergeRegion implements Handler2, ElementHandler2 {
    public FieldBase endMarker;

    public FieldBase startMarker;

    public TableContext2 settings;

    public String regionName;

    /**
     * Children of the end node from endChildNode onward; select detaches them before the first
     * record and appends them to the last inserted copy after the last one.
     */
    public ArrayList endChildNodes = new ArrayList<>();

    /**
     * Children of the start node up to and including startChildNode; select detaches them before
     * the first record and reinserts them into the first copy afterwards.
     */
    public ArrayList startChildNodes = new ArrayList<>();

    public Node2 endChildNode;

    public Node2 startChildNode;

    public Node2 endNode;

    public Node2 startNode;

    public NullPlaceholder pendingTask;

    /**
     * Regions whose start markers collectRegions has met; select skips these.
     */
    public WrappedKeySet collectedFields;

    /**
     * Name stack of open start markers plus the list of completed regions; select gives each copy
     * a fresh one so regions are gathered per record.
     */
    public ContainerState regionStack;

    public boolean finished;

    public ParentNode container;

    public boolean containsTable;

    /**
     * Insertion anchor for copies: after detachment it is the node that followed the template, or
     * null to insert at the container's end.
     */
    public Node2 currentNode;

    public Node2 lastInsertedNode;

    /**
     * First clone inserted for this region; it is set only while null, so it is not replaced on
     * later records.
     */
    public Node2 firstNode;

    /**
     * nextNode and lastNode save the anchor and its neighbour before a record's copy is inserted,
     * so a skipped record's nodes can be found and removed.
     */
    public Node2 nextNode;

    public Node2 lastNode;

    public boolean resolved;

    /**
     * Maps dotted-name prefixes to SourceEntry results, failed lookups included as null entries;
     * cleared on every record change.
     */
    public StringDictionary resultCache;

    /**
     * Record counter: -1 before the first record and incremented before each copy, so it is
     * zero-based while a record is processed.
     */
    public int index;

    /**
     * Together with currentScope, holds the remaining name and the scope left by the last
     * resolveFieldValue call.
     */
    public String fieldName;

    public FormatSink currentScope;

    public boolean active;

    public FormatSink fieldResolver;

    /**
     * Set when a type-43 condition in createLayout is true; select then removes the copy just made
     * for the current record.
     */
    public boolean hasNestedRegion;

    /**
     * Template nodes detached from the document on the first record and cloned for every record.
     */
    public ArrayList childNodes = new ArrayList<>();

    public MailMergeRegion(String regionName, FieldBase start, FieldBase end) {
        this.regionName = regionName;
        // Settings must be assigned before validateMarkers, which reads their border and visible
        // flags.
        this.settings = start.context.startMarker.requireMainDocument().getBookmarks2();
        this.validateMarkers(start, end);
        this.startMarker = start;
        this.endMarker = end;
    }

    @Override
    public final Span2 open(FieldBase field, boolean isStart) {
        ContainerState state = this.regionStack;
        if (state == null) {
            throw null;
        }

        // 1 marks a region start field, 2 a region end field, 0 anything else.
        int markerKind = 0;
        // Only type-59 fields can be markers; every other field keeps kind 0.
        if (field.getCharCount() == 59) {
            ImageTag tag = (ImageTag) field;
            markerKind = tag.isSpecialKind() ? 1 : (tag.kind == 4 ? 2 : 0);
        }

        boolean isMarker = false;
        switch (markerKind) {
            case 0:
                break;

            case 1:
                String startName = ((ImageTag) field).value;
                if (!state.hasChildren()) {
                    // The first start on an empty stack is kept as the outermost start, which is
                    // paired with the end that empties the stack again.
                    state.parent = field;
                }

                state.children.push(startName);
                isMarker = true;
                break;

            case 2:
                String h = ((ImageTag) field).value;
                if (!state.hasChildren()) {
                    throw new IllegalStateException(MessageFormatter.format("Found end of mail merge region '{0}' without matching start.", h));
                } else {
                    // An end must close the most recent start by name; starts A then B followed by
                    // end A throws the mismatch error.
                    String openName = (String) state.children.pop();
                    if (!Strings.stringsEqual(h, openName)) {
                        throw new IllegalStateException(MessageFormatter.format("Found end of mail merge region '{0}' that does not match start of mail merge region '{1}'.", h, openName));
                    } else {
                        // A region is recorded only when the outermost pair closes and the state
                        // is enabled; inner pairs create no region here.
                        if (!state.hasChildren() && state.enabled) {
                            MailMergeRegion nested = new MailMergeRegion(h, state.parent, field);
                            Strings.addItem(state.stack.items, nested);
                        }

                        isMarker = true;
                        break;
                    }
                }

            default:
                throw new IllegalStateException();
        }

        // Result kinds: 1 for a marker seen with isStart, 2 for fields to skip, 0 for fields to
        // evaluate.
        if (isMarker && isStart) {
            return this.createResult(field, 1);
        } else {
            boolean skip = false;
            // Detached fields, fields inside an open region and markers are skipped, so only
            // fields outside any region are evaluated.
            if (field.isDetached() || this.regionStack.hasChildren()) {
                skip = true;
            } else if (field.getCharCount() == 59) {
                ImageTag tag = (ImageTag) field;
                skip = tag.isSpecialKind() || tag.kind == 4;
            }

            if (skip) {
                return this.createResult(field, 2);
            } else {
                ImageTag replacement = null;
                // A non-dirty field backed by a loaded image is replaced with a new ImageTag named
                // after the source; the replacement is dropped when the source needs a value and
                // resolveFieldValue finds none.
                if (!field.isDirty2()) {
                    FormatSource source = ImageTag.asLoadedImage(field);
                    if (source != null) {
                        replacement = new ImageTag(true);
                        replacement.init(field.getElement(), field.getStart(), field.getCurrentParagraph());
                        replacement.value = source.getName();
                        if (ReferenceLookup2.resolveType(replacement.ensureState().currentText) == 6302) {
                            replacement.kind = 2;
                        }
                        if (source.requiresValue() && this.resolveFieldValue(replacement) == null) {
                            replacement = null;
                        }
                    }
                }

                return replacement != null ? this.createResult(replacement, 0) : this.createResult(field, 0);
            }
        }
    }

    @Override
    public final void select(int segmentType) {
        // Runs only for segment type 1 on an active, unfinished region.
        if (segmentType == 1 && !this.finished && this.active) {
            ContainerState state = this.regionStack;
            int i = 0;

            // Compares every pair of completed regions: a pair throws when the two share a start
            // or end node and either the first region's settings are visible or all four nodes are
            // RowNode instances.
            while (i < state.stack.getCount()) {
                MailMergeRegion region = (MailMergeRegion) state.stack.items.get(i);
                i++;

                for (int j = i; j < state.stack.getCount(); j++) {
                    MailMergeRegion other = (MailMergeRegion) state.stack.items.get(j);
                    if (!region.settings.visible
                            && (!(region.startNode instanceof RowNode) || !(region.endNode instanceof RowNode)
                            || !(other.startNode instanceof RowNode) || !(other.endNode instanceof RowNode))
                            || region.startNode != other.startNode
                            && region.startNode != other.endNode
                            && region.endNode != other.startNode
                            && region.endNode != other.endNode) {
                        continue;
                    }

                    throw new IllegalStateException(MessageFormatter.format("Mail merge regions '{0}' and '{1}' overlap. Two regions cannot start/end in the same paragraph or occupy the same table row.", region.regionName, other.regionName));
                }
            }

            // Each region that is not yet collected and has a matching child data source is
            // expanded here; regions without data stay as they are.
            for (MailMergeRegion region : (Iterable<MailMergeRegion>) this.regionStack.stack) {
                if (this.collectedFields.contains(region)) {
                    if (this.settings == null) {
                        throw null;
                    }
                    continue;
                }

                FormatSink field = this.fieldResolver.derive(region.regionName, false);
                if (field != null) {
                    region.fieldResolver = field;
                    region.active = true;
                    // index starts at -1 so the first increment in the loop makes it 0.
                    region.index = -1;
                    region.finished = false;
                    MergeFieldCollector mergeFieldManager = new MergeFieldCollector(region);
                    // The engine gets this region as a pass listener and as a resolver; both lists
                    // are created lazily here, and after the loop the region is removed and
                    // emptied lists go back to null.
                    RecalcEngine engine = new RecalcEngine(region.settings.owner, null, false, mergeFieldManager);
                    engine.namedRefs = null;
                    engine.ownsListeners = false;
                    ListenerList passTracker = engine.passTracker;
                    if (passTracker.hasNoListeners()) {
                        passTracker.listeners = new ArrayList<>();
                    }

                    Strings.addItem(passTracker.listeners, region);
                    ItemList9 itemList = engine.nodeWalker.resolvers;
                    if (!itemList.hasItems()) {
                        itemList.items = new ArrayList<>();
                    }

                    Strings.addItem(itemList.items, region);
                    boolean prepared = false;

                    // One iteration per record while the region's data source reports valid.
                    while (region.fieldResolver.isValid()) {
                        if (!prepared) {
                            // Detach the region's template nodes once, before the first record.
                            FieldBase start = region.startMarker;
                            // Markers are revalidated so startNode, endNode and the child
                            // boundaries match the document as it is now, before the markers are
                            // removed.
                            if (start != null) {
                                region.validateMarkers(start, region.endMarker);
                            }

                            region.startNode.getParentNode();
                            region.endNode.getParentNode();
                            FieldBase startMarker = region.startMarker;
                            if (startMarker != null) {
                                region.clearMarker(startMarker, startMarker.context.startMarker);
                                FieldBase endMarker = region.endMarker;
                                region.clearMarker(endMarker, endMarker.context.endMarker);
                            }

                            // Walks from startNode to endNode through getPreviousSibling and
                            // detaches each node into childNodes; afterwards currentNode is the
                            // node that followed endNode, or null.
                            if ((region.container = region.startNode.getParentNode()) != null) {
                                region.currentNode = region.startNode;
                                Node2 node;

                                do {
                                    node = region.currentNode;
                                    if (node == null) {
                                        throw new IllegalStateException("Unexpected end of children nodes reached.");
                                    }

                                    region.currentNode = node.getPreviousSibling();
                                    Node2 startChild = node == region.startNode ? region.startChildNode : null;
                                    Node2 endChild = node == region.endNode ? region.endChildNode : null;

                                    // In the start node, the children from the first one through
                                    // startChild are moved out into startChildNodes.
                                    if (startChild != null) {
                                        for (Node2 child = ((ParentNode) node).getFirstChild(); child != null; child = child.getPreviousSibling()) {
                                            Strings.addItem(region.startChildNodes, child);
                                            if (child == startChild) {
                                                break;
                                            }
                                        }

                                        Iterator iterator = region.startChildNodes.iterator();

                                        while (iterator.hasNext()) {
                                            ((Node2) iterator.next()).removeFromParent();
                                        }
                                    }

                                    // In the end node, endChild and every sibling reached from it
                                    // through getPreviousSibling are moved out into endChildNodes.
                                    if (endChild != null) {
                                        ArrayList trailing = region.endChildNodes;

                                        while (endChild != null) {
                                            Strings.addItem(trailing, endChild);
                                            endChild = endChild.getPreviousSibling();
                                        }

                                        Iterator iterator = trailing.iterator();

                                        while (iterator.hasNext()) {
                                            ((Node2) iterator.next()).removeFromParent();
                                        }
                                    }

                                    node.removeFromParent();
                                    Strings.addItem(region.childNodes, node);
                                } while (node != region.endNode);

                                // When the container has node type 3 and nothing followed the
                                // template, a new StyledBox is inserted as the anchor so copies
                                // have a node to be placed against; it is removed after the last
                                // record.
                                boolean containsTable = region.container.getNodeType() == 3 && region.currentNode == null;
                                region.containsTable = containsTable;
                                if (containsTable) {
                                    StyledBox paragraph = (StyledBox) (region.currentNode = new StyledBox(region.container.requireMainDocument()));
                                    ParentNode container = region.container;
                                    container.insertChild(paragraph, container.lastChild, true);
                                }
                            }

                            prepared = true;
                        }

                        // Moves to the record; the prefix cache is cleared because its entries
                        // belong to the previous record.
                        ++region.index;
                        NullPlaceholder task = region.pendingTask;
                        if (task != null) {
                            task.onNextRecord();
                        }

                        StringDictionary cache = region.resultCache;
                        if (cache != null) {
                            cache.clear();
                        }

                        // lastNode and nextNode save the anchor and its neighbour before
                        // insertion; the skip branch below uses them to find this record's copy.
                        Node2 current = region.currentNode;
                        region.lastNode = current;
                        Node2 previous;
                        if (current != null) {
                            previous = current.getNextSibling();
                        } else {
                            ParentNode container = region.container;
                            previous = container != null ? container.lastChild : null;
                        }

                        region.nextNode = previous;
                        ArrayList clones = new ArrayList<>();
                        Iterator childIterator = region.childNodes.iterator();

                        // Each template node is deep-cloned with the settings' observers and
                        // inserted relative to the anchor, or at the container's end when there is
                        // no anchor.
                        while (childIterator.hasNext()) {
                            Node2 clone = ((Node2) childIterator.next()).cloneNode(true, region.settings.observers);
                            Node2 insertBefore = region.currentNode;
                            if (insertBefore != null) {
                                region.container.insertChild(clone, insertBefore, false);
                            } else {
                                ParentNode container = region.container;
                                container.insertChild(clone, container.lastChild, true);
                            }

                            clones.add(clone);
                            clones.size();
                            // firstNode keeps the first clone of the first record, while
                            // lastInsertedNode ends as the last clone of the last record.
                            if (region.firstNode == null) {
                                region.firstNode = clone;
                            }

                            region.lastInsertedNode = clone;
                        }

                        // Gives the copy fresh region state before the engine evaluates the fields
                        // in the clones.
                        region.regionStack = new ContainerState();
                        region.collectedFields = new WrappedKeySet();
                        region.hasNestedRegion = false;
                        new RecalcEngine.RecomputeTask(engine).process(clones);
                        engine.runPasses(0, 1);
                        engine.clearPendingCells();
                        if (region.hasNestedRegion) {
                            // The record was skipped: drop its fields from the engine and remove the inserted copy.
                            RecalcEngine.CollectTask collector = new RecalcEngine.CollectTask((byte) 0);
                            collector.process(clones);
                            SiblingLinkedNode.SiblingIterator siblings = new SiblingLinkedNode.SiblingIterator(engine);

                            // Unlinks engine style nodes whose element's start marker was
                            // collected from the clones, and stops once every collected node has
                            // been matched.
                            while (collector.nodes.size() != 0 && siblings.hasNext()) {
                                StyleNode3 styleNode = siblings.next();
                                int position = collector.nodes.indexOf(styleNode.element.context.startMarker);
                                if (position != -1) {
                                    SiblingLinkedNode.unlink(styleNode);
                                    collector.nodes.remove(position);
                                }
                            }

                            // Works out the inserted range from the saved boundary nodes; if first
                            // equals lastNode nothing was inserted and the loop goes on to the
                            // next record.
                            Node2 last = region.lastNode;
                            Node2 first;
                            Node2 stop;
                            if (last != null) {
                                Node2 next = region.nextNode;
                                if (next != null) {
                                    first = next.getPreviousSibling();
                                } else {
                                    first = last.getParentNode().getFirstChild();
                                }

                                stop = region.lastNode.getNextSibling();
                                if (first == region.lastNode) {
                                    continue;
                                }
                            } else {
                                Node2 next = region.nextNode;
                                if (next != null) {
                                    first = next.getPreviousSibling();
                                } else {
                                    first = region.container.getFirstChild();
                                }

                                stop = region.container.lastChild;
                            }

                            Node2 following;
                            for (; first != null; first = following) {
                                following = first == stop ? null : first.getPreviousSibling();
                                first.removeFromParent();
                            }
                        }
                    }

                    // Puts the detached leading children back into the first clone, each placed
                    // relative to the child restored before it; firstNode must be a ParentNode.
                    if (region.startChildNodes.size() > 0) {
                        ParentNode firstParent = (ParentNode) region.firstNode;
                        Iterator iterator = region.startChildNodes.iterator();
                        Node2 previous = null;

                        while (iterator.hasNext()) {
                            Node2 child = (Node2) iterator.next();
                            firstParent.insertChild(child, previous, true);
                            previous = child;
                        }
                    }

                    // Appends the detached trailing children to the last clone, which must be a
                    // ParentNode.
                    if (region.endChildNodes.size() > 0) {
                        ParentNode lastParent = (ParentNode) region.lastInsertedNode;
                        Iterator iterator = region.endChildNodes.iterator();

                        while (iterator.hasNext()) {
                            lastParent.appendChild((Node2) iterator.next());
                        }
                    }

                    // Removes the nodes gathered by MergeFieldCollector.isValid that are still
                    // attached.
                    Iterator collected = mergeFieldManager.collectedNodes.iterator();

                    while (collected.hasNext()) {
                        Node2 node = (StyledBox) collected.next();
                        if (node.getParentNode() != null) {
                            node.removeFromParent();
                        }
                    }

                    ListenerList listeners = engine.passTracker;
                    if (!listeners.hasNoListeners()) {
                        listeners.listeners.remove(region);
                        if (listeners.listeners.size() == 0) {
                            listeners.listeners = null;
                        }
                    }

                    ItemList9 items = engine.nodeWalker.resolvers;
                    if (items.hasItems()) {
                        items.items.remove(region);
                        if (items.items.size() == 0) {
                            items.items = null;
                        }
                    }

                    // Passes 2 and 3 run only after the region has been unregistered from the
                    // engine.
                    engine.runPasses(2, 3);
                    engine.finish();
                    if (prepared) {
                        // For a table container, the anchor paragraph is removed and the table is
                        // then checked with TableHelper.ensureValid.
                        if (region.containsTable) {
                            region.currentNode.removeFromParent();
                            TableCellNode table = (TableCellNode) region.container;
                            if (table == null) {
                                throw null;
                            }

                            TableHelper.ensureValid(table);
                        }
                    } else if (region.settings == null) {
                        throw null;
                    }

                    // Drops the data source, prefix cache and scope after the last record.
                    region.fieldResolver = null;
                    region.resultCache = null;
                    region.currentScope = null;
                    continue;
                }

                if (this.settings == null) {
                    throw null;
                }
            }
        }
    }

    /**
     * Recursively walks style nodes and marks a region as collected when its start marker is met;
     * the walk stops once every region in the stack is collected, for example 3 regions with 3
     * collected gives a difference of 0, so nothing is visited.
     */
    public final void collectRegions(StyleNode3 s) {
        if (this.regionStack.stack.getCount() - this.collectedFields.map.size() != 0) {
            FieldBase element = s.element;
            if (element.getCharCount() == 59 && ((ImageTag) element).isSpecialKind()) {
                for (MailMergeRegion region : (Iterable<MailMergeRegion>) this.regionStack.stack) {
                    if (region.startMarker == element) {
                        this.collectedFields.add(region);
                        break;
                    }
                }
            }

            SiblingLinkedNode.SiblingIterator children = new SiblingLinkedNode.SiblingIterator(s);

            while (children.hasNext()) {
                StyleNode3 child = children.next();
                this.collectRegions(child);
            }

        }
    }

    /**
     * Passes the kind through; the flag is 1 only when bit 16 of the settings state is set and the
     * field type is outside the listed codes, has a nonzero category and is not excluded by
     * ReferenceLookup2.
     */
    public final Span2 createResult(FieldBase field, int kind) {
        int type;
        int flag;
        if ((this.settings.state & 16) != 0
                && (type = field.getCharCount()) != 23 && type != 34 && type != 56 && type != 63 && type != 65 && type != 68
                && type != 72 && type != 88 && type != 31 && type != 32 && type != 6301 && type != 6302
                && ReferenceLookup2.getCategory(field.getCharCount()) != 0
                && !ReferenceLookup2.isExcluded(field.getCharCount())) {
            flag = 1;
        } else {
            flag = 0;
        }
        return new Span2(field, kind, flag);
    }

    /**
     * Sets startNode, endNode and the child boundaries from the marker positions, and does nothing
     * when either marker is detached.
     */
    public final void validateMarkers(FieldBase start, FieldBase end) {
        if (!start.isDetached() && !end.isDetached()) {
            // Both markers must sit in containers of node type 8.
            if (start.context.startMarker.getRootContainer().getNodeType() != 8 || end.context.startMarker.getRootContainer().getNodeType() != 8) {
                throw new IllegalStateException("Mail merge region start and end should be inside paragraphs.");
            }

            StyledBox startParagraph = (StyledBox) start.context.endMarker.getRootContainer();
            Node2 endParagraph = (StyledBox) end.context.startMarker.getRootContainer();
            ParentNode startParent = startParagraph.getRootContainer();
            ParentNode endParent = endParagraph.getRootContainer();
            boolean extend = false;
            // When both paragraphs share a parent, the span widens to a neighbouring sibling if
            // borders are on or settings are not visible, unless that side counts as adjacent;
            // marker parents that neighbour each other count as adjacent on both sides.
            if (startParent == endParent) {
                boolean startAdjacent = isEmptyParagraph(start.context.endMarker);
                boolean endAdjacent = isEmptyParagraph(end.context.startMarker);
                if (!startAdjacent && !endAdjacent && start.context.endMarker.getParentNode().getPreviousSibling() == end.context.startMarker.getParentNode()) {
                    startAdjacent = true;
                    endAdjacent = true;
                }

                if (this.settings.hasBorder() || !this.settings.visible) {
                    extend = true;
                }

                this.startNode = extend && !startAdjacent ? startParagraph.getPreviousSibling() : startParagraph;
                this.endNode = extend && !endAdjacent ? endParagraph.getNextSibling() : endParagraph;
                this.startChildNode = null;
                this.endChildNode = null;
                // When not visible, the region starts or ends inside the marker paragraph, and a
                // single paragraph holding both markers shrinks the span to the siblings around
                // the markers themselves.
                if (!this.settings.visible) {
                    if (startParagraph == this.startNode) {
                        this.startChildNode = start.context.startMarker.getNextSibling();
                    }

                    if (endParagraph == this.endNode) {
                        this.endChildNode = end.context.endMarker.getPreviousSibling();
                    }

                    if (startParagraph == endParagraph) {
                        this.startNode = start.context.endMarker.getPreviousSibling();
                        this.endNode = end.context.startMarker.getNextSibling();
                        this.startChildNode = null;
                        this.endChildNode = null;
                    }
                }
                return;
            }

            // Otherwise both paragraphs must sit in type-7 containers with the same container
            // above them, and that shared container becomes both startNode and endNode.
            if (startParagraph.getRootContainer().getNodeType() != 7 || endParagraph.getRootContainer().getNodeType() != 7
                    || startParagraph.getRootContainer().getRootContainer() != endParagraph.getRootContainer().getRootContainer()) {
                throw new IllegalStateException(MessageFormatter.format("Mail merge region '{0}' is badly formed. TableStart and TableEnd should be in the same section, same table row or same table cell.", this.regionName));
            }

            this.endNode = this.startNode = startParagraph.getRootContainer().getRootContainer();
        }
    }

    /**
     * Returns the field's value from the current record and sets resolved to true only when every
     * prefix led to a usable source and invoke succeeded.
     */
    public final Object resolveFieldValue(ImageTag f) {
        FormatSink scope = this.fieldResolver;
        this.currentScope = scope;
        TableContext2 mergeSettings = this.settings;
        String name = f.value;
        if (mergeSettings == null) {
            throw null;
        }
        if (name == null) {
            return null;
        }

        // Walk dotted names ("a.b.c") through nested data sources, caching each prefix.
        int dotIndex = -1;
        boolean exhausted = false;
        boolean result;
        while (true) {
            this.currentScope = scope;
            this.fieldName = dotIndex == -1 ? name : name.substring(dotIndex + 1);
            result = true;
            if (exhausted) {
                break;
            }

            int from = dotIndex + 1;
            // For "Customer.Address.City", the first pass caches prefix "Customer" from
            // derive("Customer"), the second caches "Customer.Address" from derive("Address") on
            // that child, and the third finds no dot and leaves fieldName as "City".
            int nextDot = name.indexOf(46, from);
            if (nextDot == -1) {
                break;
            }

            String prefix = name.substring(0, nextDot + 0);
            StringDictionary cache = this.resultCache;
            SourceEntry entry;
            // Failed lookups are cached as null entries, so they are not retried until the cache
            // is cleared for the next record.
            if (cache != null && cache.containsKey(prefix)) {
                entry = (SourceEntry) this.resultCache.getValue(prefix);
            } else {
                FormatSink child = scope.derive(dotIndex == -1 ? prefix : prefix.substring(from), true);
                if (child != null) {
                    // A child whose isValid is false ends the walk on the next pass and forces
                    // resolved to false.
                    boolean isNested = !child.isValid();
                    entry = new SourceEntry(child, isNested);
                } else {
                    entry = null;
                }

                if (this.resultCache == null) {
                    this.resultCache = new StringDictionary(false);
                }

                this.resultCache.insert(prefix, entry, false);
            }

            // With no source for a prefix, the rest of the name, dots included, is looked up on
            // the last scope reached.
            if (entry == null) {
                break;
            }

            scope = entry.source;
            exhausted = entry.isNested;
            dotIndex = nextDot;
        }

        Object[] value = {null};
        // invoke is skipped when a nested source cut the walk short; value[0] is returned either
        // way and stays null if invoke wrote nothing.
        this.resolved = exhausted || !this.currentScope.invoke(this.fieldName, value) ? false : result;
        return value[0];
    }

    /**
     * Removes a marker field and, when borders are set, also its paragraph unless that paragraph
     * holds a page break; it acts only when the run's parent still has a parent.
     */
    public final void clearMarker(FieldBase c, CommentedRun run) {
        if (run.getParentNode().getParentNode() == null) {
            return;
        }

        StyledBox paragraph;
        if (this.settings.hasBorder()) {
            Class<StyledBox> type = StyledBox.class;
            ParentNode parent = run.getParentNode();
            paragraph = (StyledBox) (!type.isInstance(parent) ? null : parent);
        } else {
            paragraph = null;
        }

        if (c == null) {
            throw null;
        }

        DocUtils.removeField(c);
        if (paragraph != null && !paragraph.hasPageBreakChild()) {
            paragraph.removeFromParent();
        }
    }

    /**
     * While the data source is valid, advances index, notifies the pending task and clears the
     * prefix cache; otherwise marks the region finished, after which createLayout and getValue
     * return null.
     */
    public final void moveToNextRecord() {
        if (this.fieldResolver.isValid()) {
            ++this.index;
            NullPlaceholder task = this.pendingTask;
            if (task != null) {
                task.onNextRecord();
            }

            StringDictionary cache = this.resultCache;
            if (cache != null) {
                cache.clear();
            }
            return;
        }

        this.finished = true;
    }

    /**
     * Walks siblings from the run in a direction chosen by whether its node type is 24, returning
     * true at the first node that DocumentWriterHelper.isNonTextContent accepts and false when the
     * siblings run out.
     */
    public static boolean isEmptyParagraph(CommentedRun c) {
        Node2 node = c;
        c.getNodeType();
        c.getNodeType();
        boolean flag = c.getNodeType() == 24;

        do {
            node = node.getAdjacentSibling(flag);
            if (node == null) {
                return false;
            }
        } while (!DocumentWriterHelper.isNonTextContent(node));

        return true;
    }

    @Override
    public final FormulaValue createLayout(FieldBase c) {
        if (this.finished) {
            return null;
        } else {
            int type = c.getCharCount();
            switch (type) {
                case 41:
                    this.moveToNextRecord();
                    return NullOperand.instance;
                // Type 42 advances only when its condition is non-terminal and true; the condition
                // is returned either way.
                case 42:
                    NextRecordIf nextIf = (NextRecordIf) c;
                    FormulaValue nextCondition = ConditionEvaluator.buildCondition(nextIf, new NamedStrings(nextIf.ensureState()));
                    if (!nextCondition.isTerminal() && nextCondition.getBoolean()) {
                        this.moveToNextRecord();
                    }

                    return nextCondition;
                // Type 43 with a true condition flags the current copy, which select then removes.
                case 43:
                    SkipRecordIf skipIf = (SkipRecordIf) c;
                    FormulaValue skipCondition = ConditionEvaluator.buildCondition(skipIf, new NamedStrings(skipIf.ensureState()));
                    if (!skipCondition.isTerminal() && skipCondition.getBoolean()) {
                        this.hasNestedRegion = true;
                    }

                    return skipCondition;
                // Types 44 and 75 give the 1-based record number: index 2 on the third record
                // yields 3.
                case 44:
                case 75:
                    return new TextRunValue(this.index + 1);
                default:
                    return null;
            }
        }
    }

    @Override
    public final void dispose(FieldBase c) {
    }

    /**
     * Style nodes are scanned for region starts only on pass 3 of an active region.
     */
    @Override
    public final void insert(StyleNode3 styleNode, int pass) {
        if (!this.active) {
            return;
        }
        if (pass != 3) {
            return;
        }
        this.collectRegions(styleNode);
    }

    /**
     * Type-59 fields get the region itself and types 93 and 94 get the current data source; once
     * the region has finished, every query returns null.
     */
    @Override
    public final Object getValue(FieldBase c) {
        if (this.finished) {
            return null;
        } else if (c.getCharCount() == 59) {
            return this;
        } else {
            int type = c.getCharCount();
            switch (type) {
                case 93:
                case 94:
                    return this.fieldResolver;
                default:
                    return null;
            }
        }
    }

    /**
     * Each region's RecalcEngine gets one: boxes other than the region's container are removed at
     * once and reported true, while the container is kept in collectedNodes and reported false;
     * select removes collected nodes still attached after the last record.
     */
    public static final class MergeFieldCollector extends ReferenceValidator {
        public MailMergeRegion owner;

        public ArrayList collectedNodes = new ArrayList<>();

        @Override
        public final boolean isValid(StyledBox box) {
            if (this.owner.container != box) {
                box.removeFromParent();
                return true;
            } else {
                Strings.addItem(this.collectedNodes, box);
                return false;
            }
        }

        public MergeFieldCollector(MailMergeRegion owner) {
            super();
            this.owner = owner;
        }
    }

    /**
     * Cached result of deriving a source for one dotted prefix; isNested is true when the derived
     * source's isValid was false, which ends the name walk.
     */
    public static final class SourceEntry {
        public boolean isNested;

        public FormatSink source;

        public SourceEntry(FormatSink source, boolean isNested) {
            this.source = source;
            this.isNested = isNested;
        }
    }
}
