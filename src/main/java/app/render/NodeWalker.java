/*
 * Turns a stream of layout visits into content elements (tables, cells, nested lists and headings)
 * appended under source. frameStack.openDepth counts open tables; visitImage raises it and
 * visitGroup lowers it. At depth 1 this walker builds a NamedTable, TextRenderMode children and
 * TableCell elements, and deeper events go to the NodeWalker made for the open cell, held in
 * frameStack.paintInfo. Task creation, visitMask and end first follow paintInfo while
 * frameStack.isActive holds, so they act on the innermost walker. current is the RenderPass that
 * receives content: visitMask picks it per paragraph and end restores tail.
 */
package app.render;

import app.core.ContentElement;
import app.core.HeadingTag;
import app.core.IdReference;
import app.core.IntHashMap2;
import app.core.ListItem;
import app.core.NamedTable;
import app.core.NestedList;
import app.core.TableCell;
import app.core.TextRenderMode;

public final class NodeWalker implements ShapeVisitor
{
    public IdCounter context;

    public LayoutState5 frameStack;

    public RenderPass tail;

    public RenderPass current;

    /**
     * Maps a paragraph's hash code to the RenderPass chosen for it, so that later lines of the
     * same paragraph reuse it.
     */
    public IntHashMap2 nodeCache = new IntHashMap2(0);

    public ContentElement source;

    public ReaderState emitter;

    public NodeWalker(IdCounter context, ContentElement source)
    {
        this.context = context;
        this.source = source;

        emitter = new ReaderState(this.source);
        frameStack = new LayoutState5(this.context, this.source);
        tail = new ContentSourceFactory(this.context, this.source);

        // Content goes to the plain pass over source until visitMask picks another.
        current = this.tail;
    }

    @Override
    public final void visitStyle(IdReference node)
    {
        // While a cell walker is active, the style also reaches that walker, and this walker's
        // current pass still accepts it.
        if (this.frameStack.isActive())
        {
            this.frameStack.paintInfo.visitStyle(node);
        }
        this.current.accept(node);
    }

    @Override
    public final void visitImage(BranchLayout node)
    {
        emitter.reset();

        // Post-increment: at depth 0 the outer table is created and depth becomes 1; at depth 1 or
        // more the event belongs to a nested table and is forwarded.
        if (frameStack.openDepth++ > 0)
        {
            frameStack.paintInfo.visitImage(node);
        }
        else
        {
            frameStack.boundsInfo = new NamedTable(getTableTitle(node.element));
            frameStack.context.appendChild(frameStack.boundsInfo);
        }
    }

    /**
     * The paragraph of the first paragraph mark that stands directly in the given cell part, or in
     * the cell parts of the given row; nested rows are passed over, so the paragraph lies in this
     * table's own cells. Null when none of its lines holds a paragraph mark (a row-end cell).
     */
    public static StyledBox findParagraph(ParentNode2 box)
    {
        for (LayoutNode child = box.firstChild; child != null; child = child.getNextSibling())
        {
            StyledBox found = null;
            if (child instanceof LayoutBox2)
            {
                LayoutBox2 line = (LayoutBox2) child;
                // The span walk stops after endSpan, or as soon as a break element's source is
                // found.
                for (Span3 span = line.headSpan; span != null && found == null; span = span == line.endSpan ? null : span.getNextSpan())
                {
                    if (span instanceof BreakElement)
                    {
                        found = ((BreakElement) span).breakSource;
                    }
                }
            }
            else if (child.getFlags() == 16)
            {
                // Children whose flags equal 16 are searched recursively.
                found = findParagraph((ParentNode2) child);
            }
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /**
     * The title (caption, key 5000) of the document table a row's layout belongs to, for the
     * /Table tag; null when it has none.
     */
    public static String getTableTitle(LayoutNode row)
    {
        StyledBox paragraph = findParagraph((ParentNode2) row);
        Table table = paragraph != null ? (Table) paragraph.getAncestor(5) : null;
        Object title = table != null ? table.getProperty(5000) : null;
        return title instanceof String ? (String) title : null;
    }

    /**
     * A cell of a header row (key 4040 of its document row): it is tagged as a header cell.
     */
    public static boolean isHeaderCell(LayoutNode cell)
    {
        StyledBox paragraph = findParagraph((ParentNode2) cell);
        RowNode row = paragraph != null ? (RowNode) paragraph.getAncestor(6) : null;
        // Only a stored Boolean.TRUE counts; a missing paragraph, row or value gives false.
        return row != null && Boolean.TRUE.equals(row.removeItem(4040));
    }

    @Override
    public final void visitSymbol(GlyphRun box)
    {
        // At depth 1 a new TextRenderMode is opened under the current table, and later cells are
        // appended to it.
        if (frameStack.openDepth > 1)
        {
            frameStack.paintInfo.visitSymbol(box);
        }
        else
        {
            frameStack.parent = new TextRenderMode();
            frameStack.boundsInfo.appendChild(frameStack.parent);
        }
    }

    @Override
    public final void visitUse(GlyphRun box)
    {
        if (frameStack.openDepth > 1)
        {
            frameStack.paintInfo.visitUse(box);
        }
        else
        {
            frameStack.parent = null;
        }
    }

    @Override
    public final void visitGroup(BranchLayout node)
    {
        // Post-decrement mirrors visitImage: going from 2 to 1 forwards the close, and going from
        // 1 to 0 drops the table.
        if (this.frameStack.openDepth-- > 1)
        {
            this.frameStack.paintInfo.visitGroup(node);
        }
        else
        {
            this.frameStack.boundsInfo = null;
        }
    }

    @Override
    public final void visitClip(CellBorderNode node)
    {
        if (frameStack.openDepth > 1)
        {
            frameStack.paintInfo.visitClip(node);
        }
        else if (node.mergeType == 1 || node.mergeType == 2 || node.mergeType == 4)
        {
            // Only merge types 1, 2 and 4 open a cell; the new cell gets its own walker, so that
            // its content lands inside it.
            frameStack.spacing = new TableCell(isHeaderCell(node.element));
            frameStack.parent.appendChild(frameStack.spacing);
            frameStack.paintInfo = new NodeWalker(frameStack.frame, frameStack.spacing);
        }
    }

    @Override
    public final void visitMarker(CellBorderNode node)
    {
        if (frameStack.openDepth > 1)
        {
            frameStack.paintInfo.visitMarker(node);
        }
        else if (node.mergeType == 1 || node.mergeType == 2 || node.mergeType == 4)
        {
            // The same merge types close the cell and drop its walker from paintInfo.
            frameStack.spacing = null;
            frameStack.paintInfo = null;
        }
    }

    @Override
    public final void visitMask(LineLayout2 lineLayout)
    {
        NodeWalker walker = this;
        while (walker.frameStack.isActive())
        {
            walker = walker.frameStack.paintInfo;
        }

        // The key is the hash code of the paragraph that owns the line.
        RenderPass fs = (RenderPass)walker.nodeCache.get(((FloaterTextNode)((LayoutBox2)lineLayout.element).parent).hashCode());
        if (fs == null)
        {
            ReaderState em = walker.emitter;
            if (em == null)
                throw null;

            // A list item is made when the glyph count lies outside 0 to 5 and the text style's
            // left value is nonzero; otherwise the emitter is reset.
            if (!(lineLayout.getGlyphCount() >= 0 && lineLayout.getGlyphCount() <= 5) &&
                    ((StyleRecord)((FloaterTextNode)((LayoutBox2)lineLayout.element).parent).style).getTextStyle().left != 0)
            {
                // Step up or down until the nesting matches the paragraph's list level.
                while (em.index != ((StyleRecord)((FloaterTextNode)((LayoutBox2)lineLayout.element).parent).style).getTextStyle().top)
                {
                    int n;
                    // Example: at index 0 with a target of 2, two NestedLists are created, each
                    // inside the previous one, and index ends at 2; going from 3 to 1, the emitter
                    // moves up two parents.
                    if (em.index > ((StyleRecord)((FloaterTextNode)((LayoutBox2)lineLayout.element).parent).style).getTextStyle().top)
                    {
                        em.lastHyperlink = (NestedList)em.lastHyperlink.parent;
                        n = em.index - 1;
                    }
                    else
                    {
                        NestedList newcurrent = new NestedList();
                        ContentElement parent = em.lastHyperlink;
                        if (parent == null)
                        {
                            // With no open list, the first list is attached directly to source.
                            parent = em.source;
                        }
                        parent.appendChild(newcurrent);
                        em.lastHyperlink = newcurrent;
                        n = em.index + 1;
                    }

                    em.index = n;
                }
                em.lastField = new ListItem();
                em.lastHyperlink.appendChild(em.lastField);
            }
            else
            {
                em.reset();
            }

            // With an index of -1 no list is open, so the paragraph becomes a HeadingTag built
            // from the glyph count.
            if (walker.emitter.index != -1)
            {
                fs = new FillFactory(walker.context, walker.emitter.lastField);
            }
            else
            {
                HeadingTag dm = new HeadingTag(lineLayout.getGlyphCount());
                walker.source.appendChild(dm);
                fs = new ContentSourceFactory(walker.context, dm);
            }

            // Caching the pass means the list or heading is created only for the first line of a
            // paragraph.
            walker.nodeCache.addEntry(((FloaterTextNode)((LayoutBox2)lineLayout.element).parent).hashCode(),  fs, true);
        }

        walker.current = fs;
    }

    @Override
    public final TaskSource createGroup()
    {
        NodeWalker walker = this;
        while (walker.frameStack.isActive())
        {
            walker = walker.frameStack.paintInfo;
        }

        // Tasks come from the current pass of the innermost active walker.
        return walker.current.getTask();
    }

    @Override
    public final TaskSource createPaint(ShapeLayoutHandler texture)
    {
        NodeWalker walker = this;
        while (walker.frameStack.isActive())
        {
            walker = walker.frameStack.paintInfo;
        }

        return walker.current.createTask(texture);
    }

    @Override
    public final TaskSource createShape(TextSegment shape)
    {
        NodeWalker walker = this;
        while (walker.frameStack.isActive())
        {
            walker = walker.frameStack.paintInfo;
        }

        return walker.current.createTaskFor(shape);
    }

    @Override
    public final void begin()
    {
        // A nested walker is begun first, and then this walker's own pass is reset.
        if (frameStack.isActive())
        {
            frameStack.paintInfo.begin();
        }
        current.reset();
    }

    @Override
    public final void end()
    {
        NodeWalker walker = this;
        while (walker.frameStack.isActive())
        {
            walker = walker.frameStack.paintInfo;
        }
        // Only the innermost walker falls back to its tail pass; outer walkers keep theirs.
        walker.current = walker.tail;
    }

    @Override
    public final void reset()
    {
    }

    @Override
    public final void finish()
    {
    }
}
