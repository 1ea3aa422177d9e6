/*
 * Builds the document tree as the RTF reader hands it text, runs, fields, paragraph breaks and
 * table rows. The insertion point is a stack of open containers (elementStack), and each new node
 * goes into its top, currentElement. Before each append, prepareAppend opens or closes tables,
 * rows, cells and paragraph boxes until the top can take the node. pushElement and popElement move
 * queued nodes (deferredNodes, pendingInlines) into the container that then holds the top. Table
 * nesting follows the reader's listWriter levels. finishElement ends a row by binding each cell to
 * its settings from the current row definition, and createField pairs the field nodes kept on
 * fieldStack since beginFieldChar.
 */
package app.render;

import app.core.DrColor;
import app.core.EncodingTable;
import app.core.FontUtils;
import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.ReverseStack;
import app.core.StringUtil;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * One instance per reader; defaultProperties is static, so all instances share it until reset
 * replaces it.
 */
public final class ContentBuilder {
    public ArrayList pendingFragments = new ArrayList();
    /**
     * Open containers, with the top as the insertion point; the constructor seeds the bottom with
     * the document model.
     */
    public ReverseStack elementStack = new ReverseStack();
    /**
     * Field nodes awaiting their end: beginFieldChar pushes start nodes, and createField pops at
     * most one type-23 node and then one type-22 start node.
     */
    public ReverseStack fieldStack = new ReverseStack();
    /**
     * Nodes addInline could not place in the top; flushDeferredNodes moves them into a paragraph
     * box on a later push or pop.
     */
    public ArrayList deferredNodes = new ArrayList();
    /**
     * Text spans held back (a lone space outside a collecting container, or text while the row's
     * defined cells are all present); pushElement releases them into the next collecting
     * container, and finishElement drops any left.
     */
    public ArrayList pendingInlines = new ArrayList();
    public int state;
    public EncodingTable tempBuffer = new EncodingTable();
    public static CssStyle defaultProperties = new CssStyle();
    /**
     * appendText splits text on either character and ends the paragraph between consecutive
     * pieces.
     */
    public static char[] newlineChars = {'\r', '\n'};
    public RtfReader context;
    /**
     * Set by processLineBreak; while true, finishCurrentField does not open a paragraph box just
     * to close it.
     */
    public boolean skipSpace;
    /**
     * The last row definition (pen) with attributes seen by finishSections; resolveStyle falls
     * back to it when the current pen is empty.
     */
    public ChartSeriesProperties lastParagraph;
    // The text of the shape being read, \shptxt (see ShapeDestination).
    public ShapeTextMark shapeText = new ShapeTextMark(this);

    /**
     * Pushes the document model so the first currentElement call has a container to return.
     */
    public ContentBuilder(RtfReader parent) {
        context = parent;
        pushElement(context.docModel);
        state = 0;
    }

    /**
     * Rebases the key-5102 value of every column to the smallest one found, and clears the key.
     * For values 3 and 5 the base is 3: the first becomes 0 and only loses the key. The second
     * becomes 2; if its category index is 1, the delta is 1, so the category index becomes 2 and
     * the outline width drops by 1.
     */
    public static void normalizeCellIndices(Table table) {
        // Starting at the largest int lets any real value lower it; with no columns neither loop
        // runs.
        int baseIndex = Integer.MAX_VALUE;
        ElementList cells = table.getColumns();
        if (cells == null) {
            throw null;
        }
        NodeIterator it = new NodeIterator(cells);
        while (it.hasNext()) {
            RowNode cell = (RowNode) it.next();
            int cellIndex = ((Integer) cell.state.getOrDefault(5102)).intValue();
            if (cellIndex < baseIndex) {
                baseIndex = cellIndex;
            }
        }
        ElementList cells2 = table.getColumns();
        if (cells2 == null) {
            throw null;
        }
        NodeIterator it2 = new NodeIterator(cells2);
        while (it2.hasNext()) {
            RowNode cell2 = (RowNode) it2.next();
            ChartSeriesProperties props = cell2.state;
            int newIndex = ((Integer) props.getOrDefault(5102)).intValue() - baseIndex;
            if (newIndex == 0 || newIndex == props.getCategoryIndex()) {
                props.remove(5102);
            } else {
                int delta = newIndex - props.getCategoryIndex();
                props.setCategoryIndex(newIndex);
                props.setOutlineWidth(props.getOutlineWidth() - delta);
                props.remove(5102);
            }
        }
    }

    /**
     * Gives the cell a default border under key only when the cell has none of its own and the row
     * properties contain sourceKey; only the presence of the row value is checked, not its
     * content.
     */
    public static void copyCellProperty(ChartSeriesProperties props, DocumentSettings actions, int key, int sourceKey) {
        if (actions.contains(key) || !props.contains(sourceKey)) {
            return;
        }
        actions.setOwn(key, BorderFormat.createDefault());
    }

    /**
     * Gives the nodes of the next document a fresh default run format, so none is shared with a
     * document read before.
     */
    public static void reset() {
        defaultProperties = new CssStyle();
    }

    public static void noOp() {
    }

    /**
     * The target is the top when it is a box (type 8), otherwise the top's last child when that is
     * a StyledBox. With no such box, the nodes stay queued for a later push or pop.
     */
    public final void flushDeferredNodes() {
        if (deferredNodes.size() == 0) {
            return;
        }
        Node2 target;
        if (currentElement().getNodeType() == 8) {
            target = currentElement();
        } else {
            Class<StyledBox> clazz = StyledBox.class;
            target = currentElement().lastChild;
            if (!clazz.isInstance(target)) {
                target = null;
            }
        }
        StyledBox styledBox = (StyledBox) target;
        if (styledBox != null) {
            Iterator iterator = deferredNodes.iterator();
            while (iterator.hasNext()) {
                Node2 nextNode = (Node2) iterator.next();
                styledBox.appendNode(nextNode);
            }
            deferredNodes.clear();
        }
    }

    /**
     * Leaves a cell (type 7) on top. From a row it opens only a cell; from a table it opens a row
     * and then a cell. From anything else it first lets finishSections open any missing table
     * levels.
     */
    public final void ensureParagraph() {
        if (currentElement().getNodeType() == 7) {
            return;
        }
        if (currentElement().getNodeType() != 6) {
            if (currentElement().getNodeType() != 5) {
                finishSections();
            }
            appendAndPush(new RowNode(context.docModel, null));
        }
        appendAndPush(new CellRef(context.docModel, null));
    }

    /**
     * Each pass opens one nested Table inside a cell, until listWriter's current level reaches its
     * depth. Outside a table or row the pass starts a paragraph context; inside one it opens a row
     * and cell.
     */
    public final void finishSections() {
        while (true) {
            GroupStack manager = context.listWriter;
            if (manager.currentLevel() >= manager.depth) {
                return;
            }
            if (currentElement().getNodeType() != 6 && currentElement().getNodeType() != 5) {
                startParagraph();
            } else {
                ensureParagraph();
            }
            appendAndPush(new Table(context.docModel));
            // Remembers a non-empty pen so that rows defined without properties can reuse it (see
            // resolveStyle).
            if (context.listWriter.current.pen.attributeCount() > 0) {
                lastParagraph = context.listWriter.current.pen;
            }
            GroupStack stack = context.listWriter;
            stack.currentLevel();
            // Above level 0 each nested table gets a fresh DrawState whose id follows the previous
            // one; at level 0 the existing state is pushed again.
            if (stack.currentLevel() > 0) {
                stack.current = new DrawState(stack.current.id + 1);
            }
            stack.stack.push(stack.current);
        }
    }

    /**
     * True only when a non-nested row is on top and it already has as many cells as the pen's
     * selection defines. For example, with 3 defined cells and 3 children, appendText queues the
     * text instead of adding a fourth cell.
     */
    public final boolean isLastCellInRow() {
        if (currentElement().getNodeType() != 6) {
            return false;
        }
        if (context.listWriter.isNested()) {
            return false;
        }
        RowNode row = (RowNode) currentElement();
        return context.listWriter.current.pen.getSelection() != null && row.getChildNodes().getCount() == context.listWriter.current.pen.getSelection().size();
    }

    /**
     * At a type-1 top, opens a StyleNode carrying a copy of the session's list format;
     * processLineBreak refreshes these properties when it closes the node.
     */
    public final void ensureInlineContext() {
        if (currentElement().getNodeType() == 1) {
            appendAndPush(new StyleNode(context.docModel, (PageSettings) getSession().getListFormat().cloneAttributes()));
        }
    }

    /**
     * Unwinds table state in order: nested tables above the required level, then a box still
     * inside a table when no nesting is active, then a TableCellNode's trailing table. It then
     * closes the box and the open cell.
     */
    public final void closeTableContainers() {
        if (currentElement().getNodeType() == 5) {
            processBlocksUntilDone();
        }
        if (currentElement().getNodeType() == 8 && !context.listWriter.isActive()) {
            closeContainerOf();
        }
        if (currentElement().getNodeType() == 3 && !context.listWriter.isActive()) {
            TableCellNode cell = (TableCellNode) currentElement();
            // A table that ends the cell receives the new box; with no table, pushContainer opens
            // nesting afresh.
            Table table = cell.lastChild != null && cell.lastChild.getNodeType() == 5 ? (Table) cell.lastChild : null;
            pushContainer(table, new StyledBox(context.docModel));
        }
        finishCurrentField();
        closeRowIfNeeded();
    }

    public final void finishElement() {
        // With a pen selection and an open cell on top, cells past the selection size are emptied
        // and removed from the last one down. With a selection of 2 and 4 cells, indices 3 and 2
        // go. The stack is then popped back to the row.
        if (currentElement().getNodeType() != 5 && context.listWriter.current.pen.getSelection() != null) {
            Class<CellRef> clazz = CellRef.class;
            Object object = currentElement();
            Object object2 = null;
            if (clazz.isInstance(object)) {
                object2 = object;
            }
            CellRef openCell = (CellRef) object2;
            if (openCell != null) {
                RowNode rtfRow = openCell.getSection();
                if (rtfRow.getActions().getCount() > context.listWriter.current.pen.getSelection().size()) {
                    int maxIndex = context.listWriter.current.pen.getSelection().size() - 1;
                    for (int i = rtfRow.getActions().getCount() - 1; i > maxIndex; --i) {
                        CellRef cell = rtfRow.getActions().item(i);
                        cell.clearChildren();
                        cell.removeFromParent();
                    }
                }
                while (currentElement().getNodeType() != 6) {
                    popElement();
                }
            }
        }
        // Everything below works on a row on top; at any other node nothing more happens.
        if (currentElement().getNodeType() != 6) {
            return;
        }
        RowNode row = (RowNode) currentElement();
        // resolveStyle also stores the resolved pen on row.state; its selection holds one settings
        // object per cell.
        ItemList parentActions = resolveStyle(row).getSelection();
        boolean mergedFirst = false;
        if (parentActions != null) {
            ItemList sectionActions = row.state.getSelection();
            CellRef currentCell = row.getMovie();
            int cellIndex = 0;
            // Pairs cells and settings by index. Each cell takes the settings object itself, not a
            // copy, after copyCellProperty fills four borders that the row defines but the cell
            // lacks. The remaining cells, from the first without settings, go to RangeRemover.
            while (currentCell != null && cellIndex < sectionActions.size()) {
                ChartSeriesProperties gridLineProps = row.state;
                DocumentSettings cellActions = sectionActions.getItem(cellIndex);
                if (cellActions != null) {
                    ContentBuilder.copyCellProperty(gridLineProps, cellActions, 3110, 4050);
                    ContentBuilder.copyCellProperty(gridLineProps, cellActions, 3120, 4060);
                    ContentBuilder.copyCellProperty(gridLineProps, cellActions, 3140, 4080);
                    ContentBuilder.copyCellProperty(gridLineProps, cellActions, 3130, 4070);
                }
                currentCell.propertyStore = sectionActions.getItem(cellIndex);
                currentCell = (CellRef) currentCell.findNextOfType(7);
                ++cellIndex;
            }
            if (currentCell != null) {
                RangeRemover.removeNodesBetween(currentCell, null);
            }
        } else {
            // Without selection data, cell properties are deep-cloned from the next row only
            // when both rows have the same number of cells. Otherwise every cell gets empty
            // settings.
            RtfItemList actions = row.getActions();
            RowNode nextRow = (RowNode) row.getNextOfSameType();
            if (nextRow != null && nextRow.getActions().getCount() == actions.getCount()) {
                nextRow.getActions().getCount();
                actions.getCount();
                int index = 0;
                while (index < actions.getCount()) {
                    AttributeContainer borderProps = nextRow.getActions().item(index).propertyStore;
                    if (borderProps != null) {
                        actions.item(index).propertyStore = (DocumentSettings) borderProps.cloneAttributes();
                    }
                    ++index;
                }
            } else {
                RtfItemList rowActions = row.getActions();
                if (rowActions == null) {
                    throw null;
                }
                NodeIterator it = new NodeIterator(rowActions);
                while (it.hasNext()) {
                    CellRef currentCell = (CellRef) it.next();
                    currentCell.propertyStore = new DocumentSettings();
                }
            }
        }
        ChartSeriesProperties gridLineProps = row.state;
        // Key 12 of the session's paragraph format is carried onto the row's own properties.
        if (getSession().getParagraphFormat().contains(12)) {
            getSession().getParagraphFormat().copyAttribute(12, gridLineProps, true);
        }
        // Each cell gets its own RevisionEntry for key 10010, built from the old per-cell settings
        // at the same index with the row revision's author and date. Without old settings the row
        // drops the key. A count mismatch throws only after the cells have been updated.
        if (row.state.hasContent()) {
            RevisionEntry rev = row.state.getLayerLink();
            ItemList propsSelection = ((ChartSeriesProperties) rev.revisionProperties).getSelection();
            if (propsSelection == null) {
                row.state.remove(10010);
            } else {
                CellRef cell = row.getMovie();
                int cellCount = 0;
                while (cell != null) {
                    DocumentSettings cellActions = propsSelection.getItem(cellCount);
                    RevisionEntry cellRev = new RevisionEntry(cellActions, rev.author, rev.date);
                    cell.propertyStore.setOwn(10010, cellRev);
                    cell = (CellRef) cell.findNextOfType(7);
                    ++cellCount;
                }
                if (cellCount != propsSelection.size()) {
                    throw new IllegalStateException("Number of cells does not match the number of cells properties.");
                }
            }
        }
        row.state.clearSelectionFlags();
        if (currentElement().getNodeType() == 6) {
            RowNode currentRow = (RowNode) currentElement();
            Table table = currentRow.getParentSprite();
            RtfItemList cells = currentRow.getActions();
            if (cells == null) {
                throw null;
            }
            NodeIterator nit = new NodeIterator(cells);
            // Looks for any cell whose vertical merge value is 2.
            while (nit.hasNext()) {
                DocumentSettings actions = ((CellRef) nit.next()).propertyStore;
                if (actions == null || actions.getVerticalMerge() != 2) continue;
                mergedFirst = true;
                break;
            }
            // Applies only to the table's first row and a table that sits right after another
            // table. The stack is rebuilt to match: the row and table are detached and popped, and
            // the earlier table is pushed with the row appended and pushed. The final popElement
            // then leaves that table on top.
            if (mergedFirst && table.getFirstRowNode() == currentRow) {
                Node2 nextNode = table.getPreviousSibling();
                if (nextNode != null && nextNode.getNodeType() == 5) {
                    // Moves the row into the following table.
                    currentRow.removeFromParent();
                    popElement();
                    table.removeFromParent();
                    popElement();
                    pushElement((Table) nextNode);
                    appendAndPush(currentRow);
                }
            }
        }
        Class<TableStyles> clazz2 = TableStyles.class;
        // The row's rounded-corners value serves as a style index; when it resolves to a
        // TableStyles, its table properties are merged into the row with 4005.
        int parentStyleId = row.state.getRoundedCorners();
        StyleNode4 lookedUpStyle = context.docModel.layoutCache.getStyleByIndex(parentStyleId, true);
        TableStyles style = null;
        if (clazz2.isInstance(lookedUpStyle)) {
            style = (TableStyles) lookedUpStyle;
        }
        if (style != null) {
            row.state.merge(style.tableProps, 4005);
        }
        if (row.state.isInverted()) {
            row.refreshChildren();
        }
        // A non-zero character count from the previous shape context is stored on the row under
        // key 5015.
        ShapeContext previous = context.tableWriter.getPrevious();
        if (previous != null && previous.getCharFormat() != null && previous.getCharFormat().getCharCount() != 0) {
            row.state.setOwn(5015, previous.getCharFormat().getCharCount());
        }
        // Pops the row, leaving its table on top, and discards text queued while the row's defined
        // cells were all present.
        popElement();
        pendingInlines.clear();
    }

    /**
     * Closes a paragraph box and an open cell, then ends the row. It returns true only if a table
     * was then on top and was closed together with one listWriter level.
     */
    public final boolean processOneBlock() {
        if (currentElement().getNodeType() == 8) {
            finishCurrentField();
        }
        if (currentElement().getNodeType() == 7) {
            popElement();
        }
        finishElement();
        boolean hasValidBox = false;
        if (currentElement().getNodeType() == 5) {
            popElement();
            context.listWriter.pop();
            hasValidBox = true;
        }
        return hasValidBox;
    }

    /**
     * \row of a row marked \lastrow: the row ends as startNewSection ends it, and its table is
     * closed with it.
     */
    public final void continueSection() {
        startNewSection();
        if (currentElement().getNodeType() == 5) {
            popElement();
            context.listWriter.pop();
        }
    }

    /**
     * \row: an open paragraph is closed, then finishElement ends the row from its open cell,
     * dropping cells past the row's definitions; the table stays open for the next row.
     */
    public final void startNewSection() {
        if (currentElement().getNodeType() == 8) {
            finishCurrentField();
        }
        finishElement();
    }

    /**
     * Closes nested tables while listWriter's level exceeds its depth. With level 3 and depth 1,
     * two passes run if each closes a table; a pass that closes none stops the loop. When the
     * current state is not visible, nothing happens.
     */
    public final void processBlocksUntilDone() {
        if (!context.listWriter.current.visible) {
            return;
        }
        boolean hasValidBox = true;
        while (context.listWriter.currentLevel() > context.listWriter.depth && hasValidBox) {
            hasValidBox = processOneBlock();
        }
    }

    /**
     * The shape context whose formatting is applied to new text, runs, rows and paragraph boxes.
     */
    public final ShapeContext getSession() {
        return context.tableWriter.getCurrent();
    }

    /**
     * Only nodes[0] goes through prepareAppend, so the first five nodes all land in the container
     * it selects, each with the same cloned layout.
     */
    public final void insertField(int start, String result) {
        CssStyle props = getSession().buildLayout();
        Node2[] nodes = ChartWriter.createHandlers(context.docModel, (CssStyle) props.cloneAttributes(), start, result);
        prepareAppend(nodes[0]);
        int index = 0;
        while (index < 5) {
            Node2 node2 = nodes[index];
            currentElement().appendNode(node2);
            ++index;
        }
    }

    /**
     * A run that already has a parent is ignored. At a type-17 top the run becomes the new top;
     * otherwise appendNode places it. Its overrides come from the current layout, with property
     * 944 set false.
     */
    public final void addRun(DrawingElement run) {
        if (run.getParentNode() != null) {
            return;
        }
        if (currentElement().getNodeType() != 17) {
            appendNode(run);
        } else {
            appendAndPush(run);
        }
        run.overrides = getSession().buildLayout();
        Boolean none = Boolean.FALSE;
        run.properties.set(944, none);
    }

    /**
     * The bookmark is registered under celRef and pushed above the document model, not appended as
     * a child. Later appends go into it until both entries are popped, and prepareAppend never
     * continues a group inside it.
     */
    public final void addBookmark(int celRef) {
        pushElement(context.docModel);
        RowFilter bookmark = new RowFilter(context.docModel, celRef);
        context.docModel.bookmarks.entries.put(celRef, bookmark, false);
        pushElement(bookmark);
    }

    /**
     * Starts from a copy of the current pen, or of lastParagraph when the pen has no attributes.
     * The result is remapped and becomes row.state, and the same object is returned.
     */
    public final ChartSeriesProperties resolveStyle(RowNode row) {
        ChartSeriesProperties props = (ChartSeriesProperties) context.listWriter.current.pen.cloneAttributes();
        if (props.attributeCount() == 0 && lastParagraph != null) {
            props = (ChartSeriesProperties) lastParagraph.cloneAttributes();
        }
        PropertyRemapper.remapProperty(props);
        row.state = props;
        return props;
    }

    public final void appendText(String value) {
        // In skipOutput mode the text is decoded by RtfText; otherwise only escaped colons are
        // unescaped.
        String text = context.skipOutput ? RtfText.decode(value) : value.replace("\\:", ":");
        CssStyle temp = getSession().buildLayout();
        boolean asciiSeen = false;
        for (int i = 0; i < text.length(); ++i) {
            // Key 400 is dropped from the run layout when no character has class 0.
            if (IntUtils.getCharClass(text.charAt(i)) != 0) continue;
            asciiSeen = true;
            break;
        }
        if (!asciiSeen) {
            temp.remove(400);
        }
        TextSpan lastSpan = null;
        if (temp.contains(880)) {
            GridPoint mergeInfo = (GridPoint) temp.get(880);
            // With row -1, the merge position is taken from the previous span. With no last child,
            // the merge position is left as it is.
            if (mergeInfo.row == -1 && currentElement().lastChild != null && currentElement().lastChild.getNodeType() == 21) {
                lastSpan = (TextSpan) currentElement().lastChild;
                if (lastSpan.runProps.contains(880)) {
                    GridPoint info = (GridPoint) lastSpan.runProps.get(880);
                    mergeInfo.column = info.column;
                    mergeInfo.row = info.row;
                }
            }
        }
        // While the row's defined cells are all present, text is queued rather than forcing a new
        // cell.
        if (isLastCellInRow()) {
            Strings.addTo(pendingInlines, new TextSpan(context.docModel, text, temp));
            return;
        }
        skipSpace = false;
        // Each piece becomes its own span, and finishCurrentField runs between consecutive pieces
        // so each line ending closes a paragraph.
        if (MessageFormatter.indexOfAny(text, ContentBuilder.newlineChars) >= 0) {
            String[] parts = MessageFormatter.split(text, ContentBuilder.newlineChars);
            int index = 0;
            while (index < parts.length) {
                appendNode(new TextSpan(context.docModel, parts[index], temp));
                if (index < parts.length - 1) {
                    finishCurrentField();
                }
                ++index;
            }
            return;
        }
        // A lone space is kept only if a collecting container is later pushed, so a space alone
        // does not open a paragraph.
        if (" ".equals(text) && !isCollectingContainer()) {
            Strings.addTo(pendingInlines, new TextSpan(context.docModel, text, temp));
            return;
        }
        appendNode(new TextSpan(context.docModel, text, temp));
    }

    /**
     * At a type-4 top without suppression, the break becomes a form-feed character in the text and
     * nothing is closed. Otherwise it closes the open cell and row, then either unwinds table
     * containers or closes the paragraph box. It ends by popping a TableCellNode and a StyleNode
     * if present.
     */
    public final void processLineBreak(boolean suppressExtraBreak) {
        if (currentElement().getNodeType() == 4 && !suppressExtraBreak) {
            appendText(ControlChars.formFeedChar);
            return;
        }
        // Passing true keeps finishCurrentField from opening an empty paragraph box.
        skipSpace = suppressExtraBreak;
        if (currentElement().getNodeType() == 7) {
            closeRowIfNeeded();
        }
        if (currentElement().getNodeType() == 6) {
            finishElement();
        }
        if (context.listWriter.isActive() || currentElement().getNodeType() == 5) {
            processContainers();
        } else {
            finishCurrentField();
        }
        if (currentElement().getNodeType() == 3) {
            popElement();
        }
        if (currentElement().getNodeType() == 2) {
            StyleNode sectionNode = (StyleNode) currentElement();
            // The section takes the list format current at its end; when the section is current,
            // the row height of the header page settings, key 0x898, is carried over as well.
            sectionNode.properties = (PageSettings) getSession().getListFormat().cloneAttributes();
            if (sectionNode.isCurrent()) {
                PageSettings info = new PageSettings();
                context.headerPageSettings.copyTo(info, null);
                if (info.contains(0x898)) {
                    sectionNode.properties.setRowHeight(info.getRowHeight());
                }
            }
            popElement();
        }
    }

    /**
     * The named reference style is applied unless key 210 is already 1.
     */
    public final void addNoteReference(CssStyle props, boolean isEndnote) {
        String noteStyle = isEndnote ? "Endnote Reference" : "Footnote Reference";
        if (((Integer) props.getOrDefault(210)).intValue() != 1) {
            props.setStyle(context.docModel.layoutCache.getStyleByName(noteStyle, true).primaryId);
        }
    }

    /**
     * Styles the span at its first marker character. At position 0 the whole span is styled;
     * further in, the node returned by splitLeft is styled. With no marker, the index is set to
     * -1, so the whole span is styled.
     */
    public final void addNoteReferenceAt(TextSpan indexNode, boolean isEndnote) {
        String content = indexNode.text;
        int localIndex;
        if (content != null) {
            for (localIndex = 0; localIndex < content.length(); localIndex++) {
                if (Strings.isMarkerChar(content.charAt(localIndex))) {
                    addNoteReference((localIndex > 0 ? indexNode.splitLeft(localIndex) : indexNode).runProps, isEndnote);
                    return;
                }
            }
        }
        localIndex = -1;
        addNoteReference((localIndex > 0 ? indexNode.splitLeft(localIndex) : indexNode).runProps, isEndnote);
    }

    /**
     * Makes the top ready to take innerNode. Tables above the required level are closed first. A
     * node the top accepts stays there, unless tables must be opened, which closes the box and
     * opens a new one deeper. Any other node, or null, ends in a new StyledBox inside a cell or
     * paragraph context.
     */
    public final void prepareAppend(Node2 innerNode) {
        context.listWriter.decrementDepth(context.tableWriter.getDepth());
        if (currentElement().getNodeType() == 5) {
            processBlocksUntilDone();
        }
        // A null node always takes the second path; finishCurrentField relies on this to open a
        // box.
        boolean canContinueCurrentGroup = innerNode != null && currentElement().canAcceptChild(innerNode) && !(currentElement() instanceof RowFilter);
        if (canContinueCurrentGroup) {
            GroupStack stack = context.listWriter;
            if (stack.currentLevel() < stack.depth) {
                finishCurrentField();
                finishSections();
                ensureParagraph();
                appendAndPush(new StyledBox(context.docModel));
            }
            return;
        }
        // Without active nesting, a row top gets a cell and a table top is unwound before a
        // paragraph is started.
        if (!context.listWriter.isActive()) {
            if (currentElement().getNodeType() == 6) {
                ensureParagraph();
            } else if (currentElement().getNodeType() == 5) {
                processContainers();
            }
        }
        if (context.listWriter.isActive()) {
            finishSections();
            ensureParagraph();
        } else {
            startParagraph();
        }
        appendAndPush(new StyledBox(context.docModel));
    }

    /**
     * With a table, the previous DrawState is restored and the depth pinned to the current level,
     * so the box goes into a new row and cell of that table. With none, nesting is entered at the
     * tableWriter depth and finishSections opens the tables.
     */
    public final void pushContainer(Table table, StyledBox box) {
        if (table != null) {
            GroupStack stack = context.listWriter;
            DrawState prev = stack.previous;
            if (prev != null) {
                stack.current = prev;
                stack.stack.push(prev);
            }
            stack.depth = stack.currentLevel();
        } else {
            context.listWriter.enter(context.tableWriter.getDepth());
        }
        if (table != null) {
            pushElement(table);
        } else {
            finishSections();
        }
        ensureParagraph();
        appendAndPush(box);
    }

    /**
     * Opens an inline context if needed, and inside a StyleNode (type 2) a TableCellNode to hold
     * the paragraph box.
     */
    public final void startParagraph() {
        skipSpace = false;
        ensureInlineContext();
        if (currentElement().getNodeType() == 2) {
            appendAndPush(new TableCellNode(context.docModel));
        }
    }

    /**
     * Requires a start node on fieldStack, optionally under a type-23 node. The run format of the
     * first span after the start is copied onto start, end and body. A result type other than 0
     * ensures a body node just before the end marker; type 0 removes the body and what follows it
     * up to the end.
     */
    public final FlaggedNode createField() {
        FlaggedNode endNode = new FlaggedNode(context.docModel, ContentBuilder.defaultProperties, 0, false);
        appendNode(endNode);
        FieldRange fieldRange = new FieldRange();
        fieldRange.endMarker = endNode;
        if (topFieldTypeIs(23)) {
            fieldRange.bodyNode = (StyledNode) fieldStack.pop();
        }
        if (topFieldTypeIs(22)) {
            fieldRange.startMarker = (FormFieldNode) fieldStack.pop();
        }
        Class<TextSpan> clazz = TextSpan.class;
        Node2 firstChild = fieldRange.startMarker.findNextOfType(21);
        PictureShape2 picture = null;
        TextSpan marker = null;
        if (clazz.isInstance(firstChild)) {
            marker = (TextSpan) firstChild;
        }
        if (marker != null) {
            fieldRange.startMarker.runProps = (CssStyle) marker.runProps.cloneAttributes();
            fieldRange.endMarker.runProps = (CssStyle) marker.runProps.cloneAttributes();
            if (fieldRange.bodyNode != null) {
                fieldRange.bodyNode.runProps = (CssStyle) marker.runProps.cloneAttributes();
            }
        }
        fieldRange.setPosition(fieldRange.measureLength());
        boolean isFormField = ReferenceLookup2.getResultType(fieldRange.startMarker.level) != 0;
        if (isFormField && fieldRange.bodyNode == null) {
            fieldRange.bodyNode = new StyledNode(context.docModel, ContentBuilder.defaultProperties, fieldRange.startMarker.level);
            currentElement().insertChild(fieldRange.bodyNode, fieldRange.endMarker, false);
        } else if (!isFormField && fieldRange.bodyNode != null) {
            RangeRemover.removeNodesBetween(fieldRange.bodyNode, fieldRange.endMarker);
            fieldRange.bodyNode = null;
        }
        endNode.outlined = fieldRange.bodyNode != null;
        // Level 57 treats the field as a symbol. Its argument is parsed as a character code, or 0
        // when it is not an int, and its font switch replaces the span's fonts. The span's text
        // becomes that code mapped by FontUtils.toSymbolArea.
        if (fieldRange.startMarker.level == 57) {
            Class<TextSpan> clazz2 = TextSpan.class;
            Node2 nextChild = fieldRange.startMarker.findNextOfType(21);
            TextSpan symbolSpan = null;
            if (clazz2.isInstance(nextChild)) {
                symbolSpan = (TextSpan) nextChild;
            }
            if (symbolSpan != null) {
                fieldRange.startMarker.findNextOfType(21);
                fieldRange.endMarker.findPreviousOfType(21);
                TextFormatField props = (TextFormatField) DocUtils.parseField(fieldRange.startMarker, fieldRange.bodyNode, fieldRange.endMarker);
                int code = FormatUtils.tryParseInt(props.getArgument());
                if (code == Integer.MIN_VALUE) {
                    code = 0;
                }
                String fontName = props.getFormatSwitch();
                Double.isNaN(FormatUtils.parseNumber(props.getSwitches().getSwitchArgument("\\s", false)));
                if (StringUtil.hasText(fontName)) {
                    symbolSpan.runProps.removeAll(CssStyle.fontKeys());
                    symbolSpan.runProps.setAllFonts(fontName);
                }
                symbolSpan.setText(Character.toString(FontUtils.toSymbolArea((char) code)));
                fieldRange.mergeFlags();
            }
        } else {
            // Other fields pass on the picture directly after the body, when there is one, so
            // ChartWriter can handle the code with it.
            fieldRange.mergeFlags();
            if (fieldRange.bodyNode != null) {
                Class<PictureShape2> clazz3 = PictureShape2.class;
                Node2 paramNode = fieldRange.bodyNode.getNextNode(null);
                if (clazz3.isInstance(paramNode)) {
                    picture = (PictureShape2) paramNode;
                }
            }
            ChartWriter.handleFieldCode(fieldRange, picture, context.reporter);
        }
        return endNode;
    }

    /**
     * Goes through appendNode so a paragraph is opened first, and stays on fieldStack until
     * createField pairs it.
     */
    public final FormFieldNode beginFieldChar() {
        FormFieldNode startNode = new FormFieldNode(context.docModel, ContentBuilder.defaultProperties, 0);
        appendNode(startNode);
        fieldStack.push(startNode);
        return startNode;
    }

    // The quoted field entries open their field by this name and close it with endBatch.
    public final FormFieldNode getSource() {
        return beginFieldChar();
    }

    public final FlaggedNode endBatch() {
        return createField();
    }

    /**
     * Closes the paragraph box on top after fixing its styles. The style record's attributes,
     * layered over a table style's when the box sits in a row, are merged over the remapped
     * character format. It then may join its list with the nearest earlier list box and applies
     * footnote reference styles.
     */
    public final void finishCurrentField() {
        ShapeContext session;
        boolean hasTableStyle;
        StyleNode4 styleRecord;
        KeyWriter basePattern;
        KeyWriter patternProps;
        // Group nodes (type 27) are popped so the box below becomes the top.
        while (currentElement().getNodeType() == 27) {
            if (DocumentWriterHelper.isGroupNode(currentElement())) {
                popElement();
            }
        }
        // With no box on top, one is opened so that a break still yields a paragraph; skipSpace
        // suppresses this.
        if (currentElement().getNodeType() != 8 && !skipSpace) {
            prepareAppend(null);
        }
        if (currentElement().getNodeType() == 8) {
            Class<RowNode> clazz = RowNode.class;
            StyledBox box = (StyledBox) currentElement();
            Node2 rowNode = box.findAncestorOfType(6);
            RowNode row = null;
            if (clazz.isInstance(rowNode)) {
                row = (RowNode) rowNode;
            }
            session = getSession();
            hasTableStyle = row != null;
            styleRecord = session.context.docModel.layoutCache.getStyleOrFallback(session.getCharFormat().getStyleIndex(), 0);
            PropertyRemapper.remapDocument(session.getCharFormat());
            basePattern = (KeyWriter) session.getCharFormat().cloneAttributes();
            patternProps = new KeyWriter();
            if (hasTableStyle) {
                Class<TableStyles> clazz2 = TableStyles.class;
                int parentStyleId = session.context.listWriter.current.pen.getRoundedCorners();
                StyleNode4 tableNode = session.context.docModel.layoutCache.getStyleByIndex(parentStyleId, false);
                StyleNode4 style = null;
                if (clazz2.isInstance(tableNode)) {
                    style = (TableStyles) tableNode;
                }
                if (style != null) {
                    patternProps = (KeyWriter) styleRecord.attrs.cloneAttributes();
                    patternProps.merge(style.attrs, -1);
                }
            }
            styleRecord.attrs.copyTo(patternProps, null);
            session.context.docModel.resources.applyNumbering(basePattern, patternProps);
            basePattern.merge(patternProps, 1000);
            box.styleAttrs = basePattern;
            box.ownAttrs = getSession().buildLayout();

            // Joins the list of this paragraph with the next list paragraph when all their levels match.
            boolean mergedIndent = false;
            // The walk goes backwards over earlier boxes whose list is hidden. The found box must
            // have bottom spacing, and its list must match this one level by level in hiding,
            // type, name, both font names, indent, offset, importance, alignment and secondary
            // color.
            if (box.hasBottomSpacing()) {
                ComputedStyle border = box.resolveBorder(false);
                if (border.isHidden() && !ListDestination.isListHidden(box.styleAttrs)) {
                    Node2 nextNode = box;
                    while ((nextNode = nextNode.findPreviousOfType(8)) != null && ListDestination.isListHidden(((StyledBox) nextNode).styleAttrs)) {
                    }
                    if (nextNode != null) {
                        StyledBox nextBox = (StyledBox) nextNode;
                        if (nextBox.hasBottomSpacing()) {
                            StyleNode2 prevStyle = box.getParagraphState().getList();
                            StyleNode2 nextStyle = nextBox.getParagraphState().getList();
                            if (prevStyle.getItems().getCount() == nextStyle.getItems().getCount()) {
                                int index = 0;
                                while (true) {
                                    if (index >= prevStyle.getItems().getCount()) {
                                        mergedIndent = true;
                                        break;
                                    }
                                    ComputedStyle prevComputed = prevStyle.getItems().get(index);
                                    ComputedStyle nextComputed = nextStyle.getItems().get(index);
                                    if (prevComputed.resolve().hidden != nextComputed.resolve().hidden || prevComputed.getType() != nextComputed.getType() || !MessageFormatter.areEqual(prevComputed.getName(), nextComputed.getName()) || !MessageFormatter.areEqual(prevComputed.resolve().props.getFontName(), nextComputed.resolve().props.getFontName()) || !MessageFormatter.areEqual(prevComputed.resolve().props.getSecondaryFontName(), nextComputed.resolve().props.getSecondaryFontName()) || prevComputed.resolve().indent != nextComputed.resolve().indent || prevComputed.resolve().offset != nextComputed.resolve().offset || prevComputed.resolve().important != nextComputed.resolve().important || prevComputed.getAlignment() != nextComputed.getAlignment() || !DrColor.sameColor(prevComputed.resolve().props.getSecondaryColor(), nextComputed.resolve().props.getSecondaryColor())) {
                                        break;
                                    }
                                    ++index;
                                }
                            }
                            // On a match the indent (0x460) and outline level (0x456) come from
                            // the earlier box. If the lists differ, this box's list override and
                            // list entry are removed and its id maps to the earlier list.
                            if (mergedIndent) {
                                box.styleAttrs.setOwn(0x460, nextBox.styleAttrs.getIndent());
                                box.styleAttrs.setOwn(0x456, nextBox.styleAttrs.getOutlineLevel());
                                DictionaryMap listTable = context.docModel.resources;
                                StyleNode2 mergedStyle = nextBox.getParagraphState().getList();
                                if (listTable == null) {
                                    throw null;
                                }
                                if (mergedStyle.index != prevStyle.index) {
                                    listTable.document.resources.listOverrides.remove(prevStyle.resolveNode());
                                    listTable.lists.remove(listTable.listIdMap.get(prevStyle.index) - 1);
                                    listTable.listIdMap.putInternal(prevStyle.index, listTable.listIdMap.get(mergedStyle.index), false);
                                }
                            }
                        }
                    }
                }
            }
            popElement();
            // A box that opens a footnote (parent type 0x14) with a span first gets the reference
            // style on its row element; footnote type 1 means endnote.
            if (box.getParentNode().getNodeType() == 0x14 && box.getFirstChild() != null) {
                boolean isEndnote = ((Footnote) box.getParentNode()).footnoteType == 1;
                if (box.getFirstChild().getNodeType() == 21) {
                    addNoteReferenceAt(box.getRowElement(), isEndnote);
                }
            }
            NodeCollection2 children = box.newFilteredIterator();
            NodeIterator iterator = new NodeIterator(children);
            while (iterator.hasNext()) {
                Node2 indexNode = iterator.next();
                Node2 nextNode = indexNode.getPreviousSibling();
                // Every span directly after an unnumbered footnote is styled as the reference
                // mark, and so is the footnote's own run format.
                if (indexNode.getNodeType() == 21 && nextNode != null && nextNode.getNodeType() == 0x14 && !((Footnote) nextNode).numbered) {
                    Footnote noteNode = (Footnote) indexNode.getPreviousSibling();
                    boolean isEndnote = noteNode.footnoteType == 1;
                    addNoteReferenceAt((TextSpan) indexNode, isEndnote);
                    addNoteReference(noteNode.runProps, isEndnote);
                }
            }
        }
    }

    /**
     * Pops an open cell; if a row is then on top, its properties are resolved again from the
     * current pen.
     */
    public final void closeRowIfNeeded() {
        if (currentElement().getNodeType() != 7) return;
        popElement();
        if (currentElement().getNodeType() != 6) return;
        RowNode row = (RowNode) currentElement();
        resolveStyle(row);
    }

    /**
     * Unwinds while the top is a table or lies inside one. Each step closes one level by type, and
     * any other type inside a table throws.
     */
    public final void processContainers() {
        while (currentElement().findAncestorOfType(5) != null || currentElement().getNodeType() == 5) {
            int nodeType = currentElement().getNodeType();
            if (nodeType == 5) {
                processOneBlock();
            } else if (nodeType == 6) {
                finishElement();
            } else if (nodeType == 7) {
                closeTableContainers();
            } else if (nodeType == 8) {
                finishCurrentField();
            } else {
                throw new IllegalStateException(MessageFormatter.format("Unexpected container type: {0}",
                        Integer.valueOf(currentElement().getNodeType())));
            }
        }
    }

    /**
     * Detaches the box on top and places it again: inside the table just before it through a new
     * row and cell, or under newly entered nesting.
     */
    public final void closeContainerOf() {
        StyledBox asBox = (StyledBox) currentElement();
        Table nextTable = null;
        if (asBox.getPreviousSibling() != null && asBox.getPreviousSibling().getNodeType() == 5) {
            nextTable = (Table) asBox.getPreviousSibling();
        }
        Table moveToRow = nextTable;
        asBox.removeFromParent();
        popElement();
        pushContainer(moveToRow, asBox);
    }

    public final ParentNode currentElement() {
        return (ParentNode) this.elementStack.peek();
    }

    /**
     * An empty stack gives false, so callers may test before popping.
     */
    public final boolean topFieldTypeIs(int typeCode) {
        if (fieldStack.size() == 0) {
            return false;
        }
        return ((Node2) this.fieldStack.peek()).getNodeType() == typeCode;
    }

    /**
     * Deferred nodes are flushed after the push, so they go into the new top or its last box.
     * Queued text is appended only when the new top is a collecting container; otherwise it waits.
     */
    public final void pushElement(ParentNode element) {
        elementStack.push(element);
        flushDeferredNodes();
        if (pendingInlines.size() == 0 || !isCollectingContainer()) {
            return;
        }
        Iterator iterator = pendingInlines.iterator();
        while (iterator.hasNext()) {
            Node2 pending = (Node2) iterator.next();
            currentElement().appendNode(pending);
        }
        pendingInlines.clear();
    }

    /**
     * The node is appended to the old top before it becomes the top.
     */
    public final void appendAndPush(ParentNode element) {
        element.getParentNode();
        currentElement().appendNode(element);
        pushElement(element);
    }

    /**
     * Nodes the top rejects wait in deferredNodes rather than forcing a new container.
     */
    public final void addInline(Node2 node2) {
        if (currentElement().canAcceptChild(node2)) {
            currentElement().appendNode(node2);
        } else {
            Strings.addTo(deferredNodes, node2);
        }
    }

    /**
     * Composite nodes become the new top, so following nodes land inside them.
     */
    public final void appendNode(Node2 node2) {
        prepareAppend(node2);
        if (node2.isComposite()) {
            appendAndPush((ParentNode) node2);
        } else {
            currentElement().appendNode(node2);
        }
    }

    /**
     * The top of fieldStack cast to CommentedRun, or null when the stack is empty.
     */
    public final CommentedRun currentFieldOrNull() {
        ReverseStack runs = fieldStack;
        runs.size();
        if (fieldStack.size() > 0) {
            CommentedRun top = (CommentedRun) fieldStack.peek();
            return top;
        }
        CommentedRun top = null;
        return top;
    }

    /**
     * Flushing before the pop puts deferred nodes into the container being closed, or its last
     * box.
     */
    public final void popElement() {
        flushDeferredNodes();
        elementStack.pop();
    }

    /**
     * Box (8) and types 27 and 33 are the containers that may receive queued text from
     * pendingInlines.
     */
    public final boolean isCollectingContainer() {
        return currentElement().getNodeType() == 8 || currentElement().getNodeType() == 27 || currentElement().getNodeType() == 33;
    }
}
