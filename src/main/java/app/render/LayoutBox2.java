package app.render;

/**
 * One line of a paragraph: the run of spans from headSpan to endSpan, laid out across the line.
 * The spans are kept in logical order; in right-to-left text the visual edges can differ, and
 * the line remembers them once it is reordered. Its vertical metrics are in spacing.
 */
public class LayoutBox2 extends AbstractBlock {
    public Span3 headSpan;
    public Span3 endSpan;
    public Span3 lastLeftEdge;
    public Span3 lastRightEdge;
    public SizeMetrics spacing;
    public int totalExtent;
    public int rowSpan;
    public int minWidth;
    public int extraSpace;
    public int baseline;
    public int extent;
    /**
     * Where the line starts across its paragraph, and the width left to it from there.
     */
    public int startX;
    public int contentWidth;
    public boolean laidOut;
    public boolean layoutPending;
    public boolean rightToLeft;
    public boolean trailingCollapsible;
    public boolean hangingPunctuation;
    public boolean insideLayout;
    public boolean enabled = true;
    public ImageTexture trailingRun;
    /**
     * The y the line was last placed from while fitting it between floats.
     */
    public int layoutStart;
    /**
     * True while the line is being placed into a slot between floats.
     */
    public boolean positioning;
    /**
     * The width left in its slot to a one-character span too wide for it (set when the span may
     * not run past the slot); its run is drawn cut to that width. 0 when nothing is cut.
     */
    public int overflowWidth;

    public LayoutBox2() {
    }

    /**
     * A line stands in the text flow unless a float impact links it (its parent link).
     */
    @Override
    public boolean isInline() {
        return this.getParentLink() == null;
    }

    /**
     * The block before this line in the flow: the prevSibling link, else the last block of the
     * model part before the line's own (rightChild, as the parts link backwards).
     */
    @Override
    public AbstractBlock getPrevSibling2() {
        if (this.prevSibling != null) {
            return (AbstractBlock) this.prevSibling;
        }
        LayoutNode5 previous = this.parent != null ? this.parent.rightChild : null;
        // A table before the line gives the last part of its last row.
        if (previous != null && previous.getLayoutType() == 4) {
            previous = ((ContainerNode) previous).lastChild;
        }
        LayoutNode last = previous != null ? previous.getLastChild() : null;
        return last instanceof AbstractBlock ? (AbstractBlock) last : null;
    }

    /**
     * The block after this line: the nextSibling link, else the first block of the next part.
     */
    @Override
    public AbstractBlock getNextSibling2() {
        if (this.nextSibling != null) {
            return (AbstractBlock) this.nextSibling;
        }
        LayoutNode5 next = this.parent != null ? this.parent.leftChild : null;
        // The last paragraph of a footnote or endnote goes on to the next note's first: notes share their column's note area.
        if (next == null && this.parent != null && this.parent.parent instanceof StoryNavigator && this.parent.parent.leftChild instanceof StoryNavigator) {
            next = ((StoryNavigator) this.parent.parent.leftChild).firstChild;
        }
        // A table after the line gives the first part of its first row.
        if (next != null && next.getLayoutType() == 4) {
            next = ((ContainerNode) next).firstChild;
        }
        LayoutNode first = next != null ? next.getFirstChild() : null;
        return first instanceof AbstractBlock ? (AbstractBlock) first : null;
    }

    /**
     * Where the line's room ends across its paragraph: its start plus the width left from there.
     */
    public int getContentWidth() {
        return this.startX + this.contentWidth;
    }

    /**
     * A line is as wide as its room (getContentWidth).
     */
    @Override
    public int getWidth() {
        return getContentWidth();
    }

    /**
     * Lines carry flag 32.
     */
    @Override
    public int getFlags() {
        return 32;
    }

    /**
     * The insets and borders of the line's paragraph as they bear on this line.
     */
    public final ShapeInsetCalculator getBorderInfo() {
        return new ShapeInsetCalculator(this);
    }

    /**
     * Any change makes the line lay out again; the request never aborts.
     */
    @Override
    public boolean markDirty(int reason) {
        this.laidOut = false;
        return false;
    }

    @Override
    public boolean isAttached() {
        return this.getParent2() != null;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled2() {
        return this.enabled;
    }

    /**
     * The document's hyphenation settings: enabled is auto-hyphenation, fullTurn the hyphenation
     * zone and active false for doNotHyphenateCaps.
     */
    public final AngleState getParagraphFormat() {
        return this.getContext().getDocument().getSettings().hyphenation;
    }

    /**
     * The document's view settings, whose view kind decides how lines meet floats.
     */
    public final ZoomSettings getView() {
        return this.getContext().getDocument().getSettings().viewSettings;
    }

    public final Span3 getFirstSpan() {
        return this.headSpan;
    }

    /**
     * headSpan and endSpan are the line's firstChild and lastChild under the names the line code
     * reads; every change of either pair is made to both.
     */
    public final void setFirstSpan(Span3 span) {
        this.headSpan = span;
        this.firstChild = span;
    }

    public final Span3 getLastSpan() {
        return this.endSpan;
    }

    public final void setLastSpan(Span3 span) {
        this.endSpan = span;
        this.lastChild = span;
    }

    @Override
    public void addChild(LayoutNode child) {
        super.addChild(child);
        this.headSpan = (Span3) this.firstChild;
        this.endSpan = (Span3) this.lastChild;
    }

    /**
     * A line left without spans leaves its container and its paragraph's chain of lines.
     */
    @Override
    public void removeChild(LayoutNode child, boolean invalidate) {
        super.removeChild(child, invalidate);
        this.headSpan = (Span3) this.firstChild;
        this.endSpan = (Span3) this.lastChild;
        if (this.firstChild == null) {
            detach();
        }
    }

    /**
     * Takes in a span just linked before one of this line's spans (its nextSibling, which links to
     * the span after it): the span joins the line, and becomes its first span when it precedes the
     * first.
     */
    public final void appendSpan(Span3 span) {
        span.setParentRef(this);
        if (this.headSpan == null || span.nextSibling == this.headSpan) {
            setFirstSpan(span);
        }
        if (this.endSpan == null) {
            setLastSpan(span);
        }
        markDirty(1);
    }

    /**
     * The first span with content: empty spans at the start of the line are passed over.
     */
    public final Span3 getFirstChild3() {
        for (Span3 span = this.headSpan; span != null; span = span.getNextSpan()) {
            if (span.getWidth() != 0 || span == this.endSpan) {
                return span;
            }
        }
        return this.headSpan;
    }

    /**
     * The width the line's spans take together, from its first span through its last.
     */
    public static int computeSpan(LayoutBox2 box) {
        int width = 0;
        for (Span3 span = box.headSpan; span != null; span = span.getNextSpan()) {
            width += span.getWidth();
            if (span == box.endSpan) {
                break;
            }
        }
        return width;
    }

    /**
     * The span drawn leftmost: the visual first span once the line is reordered, otherwise the
     * logical first (or last, in right-to-left text).
     */
    public final Span3 getLeftEdge() {
        if (this.lastLeftEdge != null) {
            return this.lastLeftEdge;
        }
        return this.rightToLeft ? this.endSpan : this.headSpan;
    }

    public final Span3 getRightEdge() {
        if (this.lastRightEdge != null) {
            return this.lastRightEdge;
        }
        return this.rightToLeft ? this.headSpan : this.endSpan;
    }

    public final Span3 getFirstVisible() {
        return this.lastLeftEdge != null ? this.lastLeftEdge : this.headSpan;
    }

    public final Span3 getLastVisible() {
        return this.lastRightEdge != null ? this.lastRightEdge : this.endSpan;
    }

    public final void setVisualFirst(Span3 span) {
        this.lastLeftEdge = span;
    }

    public final void setVisualLast(Span3 span) {
        this.lastRightEdge = span;
    }

    /**
     * Whether the spans were put in visual order, which differs from their logical order.
     */
    public final boolean isReordered() {
        return this.lastLeftEdge != null || this.lastRightEdge != null;
    }

    /**
     * The last span, or the trailing run the line end was given.
     */
    public final Span3 getTrailingSpan() {
        return this.trailingRun != null ? this.trailingRun : this.endSpan;
    }

    /**
     * With replace, the run becomes the line's last span; otherwise it only hangs after it.
     */
    public final void setTrailingRun(ImageTexture run, boolean replace) {
        this.trailingRun = run;
        if (replace && run != null) {
            setLastSpan(run);
        }
    }

    /**
     * How far below the line's top its text starts: the space before, the border and the extra
     * leading that stand above it.
     */
    public final int getIndent() {
        return this.getSpacing().totalPadding();
    }

    /**
     * The height of the line itself, from its metrics.
     */
    public final int getLineHeight() {
        return this.getSpacing().lineHeight;
    }

    /**
     * How far below this line's top the next part starts: the full extent performLayout gives the
     * line, space before and after included.
     */
    @Override
    public int getNextHeight() {
        return this.totalExtent;
    }

    /**
     * A line's height is the extent performLayout gives it, so its bottom is where the next part
     * starts.
     */
    @Override
    public int getHeight2() {
        return this.totalExtent;
    }

    @Override
    public void setHeight2(int height) {
        this.totalExtent = height;
    }

    /**
     * The height the line needs to fit where it stands: performLayout's extent without the space
     * after (the full extent in a parent of type 256).
     */
    @Override
    public int getWrapHeight() {
        return this.minWidth;
    }

    /**
     * A line is measured once it is laid out.
     */
    @Override
    public boolean isMeasured() {
        return this.laidOut;
    }

    public final int getExtraSpace() {
        return this.extraSpace;
    }

    public final void setExtraSpace(int extraSpace) {
        this.extraSpace = extraSpace;
    }

    /**
     * Created on first use, so a line always has metrics to fill in.
     */
    public final SizeMetrics getSpacing() {
        if (this.spacing == null) {
            this.spacing = new SizeMetrics();
        }
        return this.spacing;
    }

    /**
     * The frame the line is laid out in: a column, a cell, a header or footer, or the frame of a
     * text box (kind 2048), which may link on to the next box of its chain.
     */
    public final LayoutNode2 getTextFrame() {
        return (LayoutNode2) this.getParent2();
    }

    /**
     * The line before this one: as elsewhere in the layout tree, prevSibling links to the child
     * before.
     */
    public final LayoutBox2 getPreviousBox() {
        return (LayoutBox2) this.prevSibling;
    }

    /**
     * A line without spans holds nothing to lay out.
     */
    public final boolean isCollapsed() {
        return this.headSpan == null;
    }

    /**
     * Brings the line's span range up to date after spans moved between lines: a first span now
     * on another line gives way to the spans after it (nextSibling), a last one to the spans
     * before it (prevSibling). False when no span of the line is left to lay out.
     */
    public final boolean update() {
        Span3 head = this.headSpan;
        Span3 end = this.endSpan;
        while (head != null && head.getParent2() != this) {
            head = head == end ? null : (Span3) head.nextSibling;
        }
        while (head != null && end != null && end != head && end.getParent2() != this) {
            end = (Span3) end.prevSibling;
        }
        setFirstSpan(head);
        setLastSpan(head == null ? null : end);
        return head != null;
    }

    /**
     * The line continues the previous one when it starts with the span the previous one ended
     * with, as when a span is split across lines.
     */
    public final boolean isContinuation() {
        LayoutBox2 previous = getPreviousBox();
        return previous != null && previous.endSpan != null && previous.endSpan == this.headSpan;
    }

    public final boolean isFirstLine() {
        return this.prevSibling == null;
    }

    /**
     * The document's consecutive hyphen limit (hyphenation value; 0 sets none) is reached: that
     * many lines right before this one in the paragraph end in a hyphen that layout put at the
     * break (a NoBreakHyphen as their last span).
     */
    public final boolean suppressesHyphenation() {
        int limit = this.getParagraphFormat().value;
        if (limit <= 0) {
            return false;
        }
        int count = 0;
        for (LayoutBox2 line = getPreviousBox(); line != null && count < limit; line = line.getPreviousBox()) {
            if (!(line.getLastSpan() instanceof NoBreakHyphen)) {
                return false;
            }
            count++;
        }
        return count >= limit;
    }

    /**
     * A standalone line sits directly in a block box (a part of a cell or frame) rather than in a
     * page column, so it takes its section from that box and lays out from the box's origin.
     */
    public final boolean isStandalone() {
        return this.getParent2() instanceof BlockLayoutBox;
    }

    /**
     * The paragraph the line is laid out in: its parent, as Span3.getParagraph gives a span's.
     */
    public final FloaterTextNode getParagraph() {
        return (FloaterTextNode) this.parent;
    }

    /**
     * A pseudo-root line stands in no paragraph: its parent is not a FloaterTextNode, so there is
     * no paragraph to ask about fitting or to take marks from.
     */
    public final boolean isPseudoRoot() {
        return !(this.parent instanceof FloaterTextNode);
    }

    /**
     * The first of the boxes that come before this one (through prevSibling, which links to the
     * box before) and lay out the same model part: the start of the group lastInGroup ends.
     */
    public final LayoutBox2 getFirstInRun() {
        LayoutBox2 first = this;
        while (first.prevSibling instanceof LayoutBox2 && this.getOwner() != null
                && first.prevSibling.getOwner() == this.getOwner()) {
            first = (LayoutBox2) first.prevSibling;
        }
        return first;
    }

    /**
     * The last of the boxes that follow this one (through nextSibling, which links to the box
     * after) and lay out the same model part; a part laid out in one box is its own group.
     */
    public final LayoutBox2 lastInGroup() {
        LayoutBox2 last = this;
        while (last.nextSibling instanceof LayoutBox2 && this.getOwner() != null
                && last.nextSibling.getOwner() == this.getOwner()) {
            last = (LayoutBox2) last.nextSibling;
        }
        return last;
    }

    /**
     * The paragraph's last line: nextSibling links to the line after, and the last has none.
     */
    public final boolean isLastLine() {
        return this.nextSibling == null;
    }

    /**
     * The line holds its paragraph's first span: the span before its head (prevSibling) is
     * missing or belongs to another paragraph, so the paragraph's top border edge falls here.
     */
    public final boolean hasStartEdge() {
        return this.headSpan != null && (this.headSpan.prevSibling == null
                || this.headSpan.prevSibling.getOwner() != this.headSpan.getOwner());
    }

    /** The line holds its paragraph's last span (the span after it, nextSibling, is elsewhere). */
    public final boolean hasEndEdge() {
        return this.endSpan != null && (this.endSpan.nextSibling == null
                || this.endSpan.nextSibling.getOwner() != this.endSpan.getOwner());
    }

    /**
     * The line stands in a table cell: a cell part (flag 16) holds it.
     */
    public final boolean isTable() {
        return this.findAncestor(16) != null;
    }

    /**
     * How many columns the line's page row has: the columns (flag 2) that share the row of the
     * one the line stands in, or 1 when it stands in none.
     */
    public final int getColumnCount() {
        LayoutNode column = this.findAncestor(2);
        if (!(column instanceof Node4) || ((Node4) column).rowHead == null) {
            return 1;
        }
        return Math.max(1, ((Node4) column).collectRowMembers().size());
    }

    /**
     * The line closes its column or cell: no block follows it there, so its bottom edge is joined
     * to that edge rather than to a paragraph below.
     */
    public final boolean isStartJoined() {
        AbstractBlock next = this.getNextSibling2();
        return next == null || next.getParent2() != this.getParent2();
    }

    /** The line opens its column or cell: no block stands before it there. */
    public final boolean isEndJoined() {
        AbstractBlock previous = this.getPrevSibling2();
        return previous == null || previous.getParent2() != this.getParent2();
    }

    public final boolean isLaidOut() {
        return this.laidOut;
    }

    /**
     * The line's paragraph is broken across columns or pages: its first line stands in another
     * column than this one.
     */
    public final boolean isBroken() {
        LayoutBox2 first = this.parent instanceof FloaterTextNode ? ((FloaterTextNode) this.parent).startMarker : null;
        return first != null && first.getParent2() != this.getParent2();
    }

    /**
     * The line pitch of the document grid of the line's section (its column's section values),
     * 0 without a grid.
     */
    public final int getBaseline2() {
        ParentNode2 column = this.getParent2();
        LayoutNode5 section = column != null ? column.parent : null;
        return section instanceof PageGridRow && section.style instanceof LayoutParams
                ? ((LayoutParams) section.style).linePitch : 0;
    }

    /**
     * The document grid type of the line's section (kept in its section values' verticalAlign):
     * 0 none, 1 lines and characters, 2 lines, 3 snap to characters.
     */
    public final int getGridType() {
        ParentNode2 column = this.getParent2();
        LayoutNode5 section = column != null ? column.parent : null;
        return section instanceof PageGridRow && section.style instanceof LayoutParams
                ? ((LayoutParams) section.style).verticalAlign : 0;
    }

    public final void setLaidOut(boolean laidOut) {
        this.laidOut = laidOut;
    }

    public final boolean isRightToLeft() {
        return this.rightToLeft;
    }

    /**
     * The page the line is laid out on.
     */
    public final PageNode getPage() {
        return getFrame();
    }

    /**
     * The reading direction code of the line: 1 right to left, 0 left to right.
     */
    public final int getDirection() {
        return this.rightToLeft ? 1 : 0;
    }

    public final boolean isTrailingCollapsible() {
        return this.trailingCollapsible;
    }

    public final void setTrailingCollapsible(boolean collapsible) {
        this.trailingCollapsible = collapsible;
    }

    public final void setHangingPunctuation(boolean hanging) {
        this.hangingPunctuation = hanging;
    }

    public final void setInsideLayout(boolean inside) {
        this.insideLayout = inside;
    }

    /**
     * The line number shown beside this line, or 0 when none is: the section must number its
     * lines and the paragraph must not be left out. Lines are counted back through the flow from
     * the section's first number, starting again on each page or section as the section asks,
     * and only every lineNumberStep-th number is shown (count by 5 shows 5, 10, 15).
     */
    public final int getLineNumber() {
        FloaterTextNode paragraph = (FloaterTextNode) this.parent;
        LayoutParams section = paragraph.getLayoutOptions();
        if (!section.isLineNumbering() || paragraph.isLineNumberSuppressed()) {
            return 0;
        }
        StoryBase sectionRow = paragraph.findContainer();
        PageNode page = this.getPage();
        int number = section.lineNumberStart;
        for (AbstractBlock block = this.getPrevSibling2(); block instanceof LayoutBox2; block = block.getPrevSibling2()) {
            LayoutBox2 line = (LayoutBox2) block;
            if (!(line.parent instanceof FloaterTextNode)) {
                break;
            }
            FloaterTextNode owner = (FloaterTextNode) line.parent;
            if (section.lineNumberRestart == 0 && line.getPage() != page
                    || section.lineNumberRestart == 1 && owner.findContainer() != sectionRow) {
                break;
            }
            if (!owner.isLineNumberSuppressed() && owner.getLayoutOptions().isLineNumbering()) {
                number++;
            }
        }
        return number % section.lineNumberStep == 0 ? number : 0;
    }

    /**
     * A line whose spans are all hidden text draws no fill.
     */
    public final boolean isHidden() {
        for (Span3 span = this.headSpan; span != null; span = span.getNextSpan()) {
            if (!span.isHidden()) {
                return false;
            }
            if (span == this.endSpan) {
                break;
            }
        }
        return this.headSpan != null;
    }

    /**
     * True when every line before this one in the paragraph is empty, so this is the first line
     * that shows the paragraph's content.
     */
    public final boolean isListItem() {
        for (LayoutBox2 line = getPreviousBox(); line != null; line = line.getPreviousBox()) {
            if (!line.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * How many link markers (TreeNode2 spans, kind 3 closing one) are still open after the
     * paragraph's spans from its first line through the end of this one.
     */
    public final int getOpenFieldDepth() {
        LayoutBox2 line = this;
        while (line.getPreviousBox() != null) {
            line = line.getPreviousBox();
        }
        int depth = 0;
        while (true) {
            for (Span3 span = line.headSpan; span != null; span = span.getNextSpan()) {
                if (span instanceof TreeNode2) {
                    depth = ((TreeNode2) span).index == 3 ? Math.max(0, depth - 1) : depth + 1;
                }
                if (span == line.endSpan) {
                    break;
                }
            }
            if (line == this || !(line.nextSibling instanceof LayoutBox2)) {
                return depth;
            }
            line = (LayoutBox2) line.nextSibling;
        }
    }

    /**
     * A link still open at the end of this line is closed there and reopened on the next line.
     */
    public final boolean hasClosingFields() {
        return getOpenFieldDepth() > 0;
    }

    /**
     * A link left open at the end of the previous line continues on this one.
     */
    public final boolean hasOpenFields() {
        return getPreviousBox() != null && getPreviousBox().getOpenFieldDepth() > 0;
    }

    /**
     * The line stands in a container of its own that holds it in place (a text frame, 512, or an
     * inline layout, 1024), so it stays there whatever room is left below it.
     */
    public final boolean isInside(ParentNode2 container) {
        return container != null && this.getParent2() == container && (container.getFlags() & (512 | 1024)) != 0;
    }

    /**
     * The line's paragraph is a frame placed on the page by its frame settings, not by the flow.
     */
    public final boolean isPageRelative() {
        if (!(this.parent instanceof FloaterTextNode)) {
            return false;
        }
        ParagraphProps frame = ((StyleRecord) ((FloaterTextNode) this.parent).getProperties()).borderStyle;
        return frame != null && frame.isFloating();
    }

    /**
     * The line stands in one of several columns of its page row, so it can go on in the next one.
     */
    public final boolean isColumnRelative() {
        return getColumnCount() > 1;
    }

    /**
     * The span that ends the line: its break (paragraph, cell or row mark, column, page or section
     * break) when the line ends one.
     */
    public final Span3 getPrimaryRule() {
        return this.endSpan;
    }

    /**
     * The span before the one that ends the line (a column break before the paragraph mark); the
     * end span itself when the line holds only that one.
     */
    public final Span3 getSecondaryRule() {
        Span3 before = this.endSpan != null && this.endSpan != this.headSpan ? this.endSpan.getPrevSpan() : null;
        return before != null ? before : this.endSpan;
    }

    /**
     * The container the line is laid out in (a column, a cell part or a frame); its insets place
     * the paragraph's lines.
     */
    public final ParentNode2 getNodeStyle() {
        return this.getParent2();
    }

    /**
     * The line's paragraph is a frame, placed by its frame settings.
     */
    public final boolean isPositioned() {
        return isPageRelative();
    }

    /**
     * The line stands on its own in its container, in no paragraph (see isPseudoRoot), so it is
     * placed from its own left edge rather than from its paragraph's indent.
     */
    public final boolean isInlineBlockLike() {
        return isPseudoRoot();
    }

    /**
     * The line keeps the x it has when placed into a slot: it stands in no paragraph (see
     * isPseudoRoot), so there is no paragraph indent to apply.
     */
    public final boolean hasFixedX() {
        return isPseudoRoot();
    }

    /**
     * The line holds nothing but a section break (its first span with content is the break), so
     * what comes after the break is laid out in the next section and the line itself takes no
     * room at the end of its column.
     */
    public final boolean needsSpaceAfter() {
        return this.headSpan != null && BiffVersionChecks.isSectionBreak(getFirstChild3().getSpanKind());
    }

    /**
     * The line before this one lays out the same paragraph: the line carries its paragraph on.
     */
    public final boolean hasEqualNeighbor() {
        LayoutBox2 previous = getPreviousBox();
        return previous != null && this.getOwner() != null && previous.getOwner() == this.getOwner();
    }

    /**
     * The line keeps room below its text for objects that wrap around it.
     */
    public final boolean hasWrap() {
        return getWrapHeight() > this.height;
    }

    /**
     * The line's place is fixed by what holds it: a cell or frame box, or its own paragraph frame.
     */
    public final boolean isFixed() {
        return isStandalone() || isPageRelative();
    }
}
