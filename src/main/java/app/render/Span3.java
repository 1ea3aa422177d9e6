package app.render;

import app.core.DateParseHelper;
import app.core.TextBoxLayout;
import app.core.MathUtil;
import app.core.ScaledFont;
import java.util.HashMap;
import java.util.Iterator;
import doc.util.Strings;

public abstract class Span3 extends LayoutNode implements BinaryTreeNode {
    public CharacterProperties style;
    public short mode;
    // Low 16 bits: single flags, display flags (896 >> 7) and indent level (57344 >> 13).
    public int flags;
    /**
     * The story's span list: prevNode is its left link (the span before), nextNode its right link
     * (the span after), the way TextCursor walks forward.
     */
    public BinaryTreeNode prevNode;
    public BinaryTreeNode nextNode;
    public int treeDepth;
    public ItemSlot state;
    /**
     * MIN_VALUE means not placed in the tree, which isEmpty reports.
     */
    public int treeIndex = Integer.MIN_VALUE;
    /**
     * MIN_VALUE means stale, so getCachedExtent recomputes it.
     */
    public int cachedExtent = Integer.MIN_VALUE;
    /**
     * The room a line's terminal span keeps after it, out to the right edge of its line.
     */
    public int trailing;

    /**
     * Returns true only when every check passes. Assumes nextSibling is a Span3 whenever this is
     * not a last child.
     */
    public final boolean canMergeWithNext(int rowMode) {
        if (isLastChild()) {
            return false;
        }
        // Row mode 5121, as set by setDefaultType, is accepted for any requested mode.
        if (getRowMode() != 5121 && getRowMode() != rowMode) {
            return false;
        }
        if (hasNoWrap()) {
            return false;
        }
        Span3 next = (Span3) this.nextSibling;
        if (next.getSpanKind() != getSpanKind()) {
            return false;
        }
        if (next instanceof LayoutBox4) {
            return false;
        }
        if (getRowMode() != next.getRowMode()) {
            return false;
        }
        if (this.style != next.style) {
            return false;
        }
        if (getExtraSpacing() == 0 && next.getExtraSpacing() == 0) {
            if (next.hasNoWrap() != hasNoWrap()) {
                return false;
            }
            int nextChildren = next.getChildCount();
            // The merged child count must not exceed 16382.
            if (getChildCount() + nextChildren > 16382) {
                return false;
            }
            // Rejects when the two cached extents would overflow int. For example, MAX_VALUE - a <
            // b means a + b does not fit.
            if (Integer.MAX_VALUE - getCachedExtent() < next.getCachedExtent()) {
                return false;
            }
            PathNode fieldSpan = this instanceof PathNode ? (PathNode) this : null;
            if (fieldSpan != null && fieldSpan.getFieldType() != 0) {
                return false;
            }
            if (getSpanType() != next.getSpanType() && (isInlineBlock() || next.isInlineBlock() || isFlexItem() || next.isFlexItem())) {
                return false;
            }
            // Refuses when either span is text-like, the kind is 9217 and either text starts with
            // a digit. Both texts are read at index 0 here, so each must be non-empty.
            if (!isTextLike() && !next.isTextLike() || getSpanKind() != 9217
                    || !Character.isDigit(getText().charAt(0)) && !Character.isDigit(next.getText().charAt(0))) {
                if (getWidth3() != next.getWidth3()) {
                    return false;
                }
                return hasFlag(1) == next.hasFlag(1);
            }
            return false;
        }
        return false;
    }

    /**
     * The paragraph the span is laid out in.
     */
    public final FloaterTextNode getParagraph() {
        return getBox();
    }

    /**
     * The layout record of the paragraph the span is laid out in.
     */
    public final StyleRecord getParagraphProperties() {
        return (StyleRecord) getParagraph().getProperties();
    }

    /**
     * The frame settings of the paragraph the span is laid out in (its layout record's
     * borderStyle), as a row part's getSettings gives its table's; empty (isEmpty) for a paragraph
     * that stands in the text flow.
     */
    public final ParagraphProps getProperties() {
        return getParagraphProperties().getBorderStyle();
    }

    /**
     * The document the span is laid out for.
     */
    public final Document2 getDocument() {
        return getContext().getDocument();
    }

    public final CharacterProperties getCharFormat() {
        return this.style;
    }

    public final FloaterTextNode getBox() {
        LayoutNode5 owner = this.parent;
        return owner instanceof FloaterTextNode ? (FloaterTextNode) owner : null;
    }

    @Override
    public int getLocalY() {
        return ((LayoutBox2) getParent2()).rowSpan - ((LayoutBox2) getParent2()).getSpacing().minWidth;
    }

    /**
     * Levels 0 to 6 fit in the three flag bits. Any other value stores 7 there and keeps the real
     * level in state.colIndex. For example, 9 stores 7 and colIndex 9.
     */
    public final void setIndentLevel(int i) {
        if (i >= 0 && i <= 6) {
            setFlagBits(57344, 13, i);
            return;
        }
        setFlagBits(57344, 13, 7);
        ensureState();
        this.state.colIndex = i;
    }

    public final void setWidthValue(int w) {
        ensureState();
        this.state.lineIndex = w;
    }

    public final void clearNeighbours() {
        if (!hasState()) {
            return;
        }
        ItemSlot dtVar = this.state;
        dtVar.next = null;
        dtVar.previous = null;
    }

    public int getAscent(boolean ignoreLeading) {
        if (isHidden()) {
            return 0;
        }
        // lineSpacing is subtracted here but added to the descent, shifting the span while keeping
        // both values at least 0.
        return Math.max(0, computeAscent(ignoreLeading) - this.style.lineSpacing);
    }

    public final Span3 getNext() {
        // Explicit neighbours in state take precedence over sibling links.
        return hasNeighbours() ? this.state.next : (Span3) this.nextSibling;
    }

    public final int computeAscent(boolean ignoreLeading) {
        if (isHidden()) {
            return 0;
        }
        int leading;
        if (ignoreLeading) {
            leading = 0;
        } else {
            ScaledFont font = this.style.getGlyphRun();
            leading = DateParseHelper.toMilliseconds(((TextBoxLayout) font.getStrike()).endX) - font.getRoundedScaleSum();
        }
        int parentHeight = DateParseHelper.toMilliseconds(this.style.getGlyphRun().getScaleX());
        TextRunExporter info = getOrCreateBoxInfo();
        int start = 0;
        if (info != null) {
            double scaleSum = (double) this.style.getGlyphRun().getRoundedScaleSum();
            // NaN marks offsets not yet computed. They are filled on first use.
            if (Double.isNaN(info.offsetX)) {
                info.computeOffsets();
            }
            double offset = info.offsetX;
            // The cast truncates toward zero.
            start = (int) (scaleSum * offset);
        }
        int total = parentHeight + leading;
        return getContentIndent() + total + start;
    }

    public final Span3 getPrevious() {
        return hasNeighbours() ? this.state.previous : (Span3) this.prevSibling;
    }

    public final Span3 getParentSpan() {
        return !hasState() ? null : this.state.start;
    }

    /**
     * The mark that ends the paragraph this span stands in; for the first span of a story, the
     * story's first paragraph mark, where LayoutStateMachine starts that story's cursor (as it
     * later keeps the mark of a split paragraph there). Null for a span outside a paragraph.
     */
    public final Span3 getFirstSpan() {
        FloaterTextNode paragraph = getBox();
        return paragraph != null ? paragraph.getParagraphMark() : null;
    }

    /**
     * Builds and caches a shared sizing group for spans whose shading style is valid and that have
     * no cached group yet. Otherwise it returns the cached group, or null without state.
     */
    public final SiblingRange buildGroup() {
        if (needsLayout() && (!hasState() || this.state.cache == null)) {
            needsLayout();
            int scaledTotal = 0;
            Span3 start = SiblingRange.findBoundary(this, false);
            Span3 end = SiblingRange.findBoundary(this, true);
            // When both boundaries are the same span and it has several children, the range starts
            // at its last child.
            if (end.getChildCount() > 1) {
                Span3 lastChild = end.getChildAt(end.getChildCount() - 1);
                if (start == end) {
                    start = lastChild;
                }
            }
            SiblingRange group = new SiblingRange(start, end);
            Iterator it = group.iterator();
            int stylePaintCount = 0;
            int textPaintCount = 0;
            int totalSpans = 0;
            while (true) {
                SiblingRange.SiblingIterator cursor = (SiblingRange.SiblingIterator) it;
                if (!cursor.hasNext()) {
                    break;
                }
                Span3 current = cursor.current;
                textPaintCount += current.measureText();
                int width = current.style.width;
                stylePaintCount += ChartWriter.scaleByPercent(current.measureText(), width);
                totalSpans += current.getChildCount();
            }
            // The widths, already scaled by each style's width percent, fit within getFirstIndex.
            // MIN_VALUE tells getTargetWidth to keep each span's own style width.
            if (stylePaintCount <= group.getFirstIndex()) {
                group.markerDepth = Integer.MIN_VALUE;
            } else if (textPaintCount > group.getFirstIndex()) {
                group.markerDepth = (int) (group.getFirstIndex() * 100.0F / textPaintCount);
                Iterator it2 = group.iterator();
                while (true) {
                    SiblingRange.SiblingIterator cursor = (SiblingRange.SiblingIterator) it2;
                    if (!cursor.hasNext()) {
                        break;
                    }
                    Span3 current = cursor.current;
                    int depth = group.markerDepth;
                    scaledTotal += ChartWriter.scaleByPercent(current.measureText(), depth);
                }
                stylePaintCount = scaledTotal;
            } else {
                group.markerDepth = 100;
                stylePaintCount = textPaintCount;
            }
            // Leftover width goes into the gaps between children. For example, leftover 10 across
            // 4 children gives 3 gaps, markerStart 3 and markerEnd 1. Integer division truncates
            // toward zero, so a negative leftover splits the same way with negative values. With
            // one child or none, markerEnd takes it all.
            int extraCharPaintBudget = group.getFirstIndex() - stylePaintCount;
            if (totalSpans > 1) {
                int gaps = totalSpans - 1;
                group.markerStart = extraCharPaintBudget / gaps;
                extraCharPaintBudget %= gaps;
            }
            group.markerEnd = extraCharPaintBudget;
            // The first span's non-default border is pushed onto every other member. Each member's
            // style is copied before the border is set and then interned, so the shared style
            // object is never mutated.
            if (!group.start.style.getStyle().equals(BorderStyle2.DEFAULT)) {
                Iterator it3 = group.iterator();
                while (true) {
                    SiblingRange.SiblingIterator cursor = (SiblingRange.SiblingIterator) it3;
                    if (!cursor.hasNext()) {
                        break;
                    }
                    Span3 current = cursor.current;
                    if (current != group.start) {
                        CharacterProperties copiedStyle = CharacterProperties.copy(current.style);
                        BorderStyle2 border = group.start.style.getStyle();
                        copiedStyle.checkNotCached();
                        copiedStyle.style = border;
                        current.setStyle(CharacterProperties.intern(copiedStyle));
                    }
                }
            }
            // The group is cached on each member last, after the markers and styles are final.
            // Once cached, buildGroup on any member returns it instead of rebuilding.
            Iterator it4 = group.iterator();
            while (true) {
                SiblingRange.SiblingIterator cursor = (SiblingRange.SiblingIterator) it4;
                if (!cursor.hasNext()) {
                    return group;
                }
                Span3 current = cursor.current;
                current.hasState();
                current.ensureState();
                current.state.cache = group;
            }
        }
        return getGroup();
    }

    /**
     * Drops the measured extent, so that the next layout measures the span again.
     */
    public final void clearLayoutCache() {
        this.cachedExtent = Integer.MIN_VALUE;
    }

    /**
     * Drops the cached layout of the page part that holds this span.
     */
    public final void clearCachedLayout() {
        ChartWriter.clearCachedLayout(this);
    }

    public final SiblingRange getGroup() {
        return !hasState() ? null : this.state.cache;
    }

    public final void setBorderLine(ShapeAttributes border) {
        ensureState();
        ItemSlot dtVar = this.state;
        // The same object is a no-op.
        if (border == dtVar.bounds) {
            return;
        }
        dtVar.bounds = border;
        getParent2();
    }

    public void detach2() {
        ChartWriter.clearCachedLayout(this);
        // The parent's next sibling is relaid out only when the parent itself is not dirty.
        if (getParent2() != null && getParent2().prevSibling != null && getParent2().prevSibling.isAttached() && ((LayoutBox2) getParent2()).laidOut) {
            getParent2().prevSibling.ensureLayout();
        }
        if (getBox() != null && getBox().parent.getLayoutType() == 16) {
            getBox().invalidateWidths();
        }
    }

    public final boolean needsLayout() {
        return !IntPair2.equalTo(this.style.shadingStyle, IntPair2.INVALID);
    }

    public final int getWidth3() {
        // A lineIndex of -1 is treated as unset.
        return this.hasState() && this.state.lineIndex != -1 ? this.state.lineIndex : Strings.defaultWidth(isTextLike());
    }

    public final boolean hasNeighbours() {
        // True only when state exists and at least one neighbour link is set.
        return !hasState() ? false : (this.state.next == null && this.state.previous == null) ? false : true;
    }

    @Override
    public final void setParent(LayoutNode5 root) {
        this.parent = root;
    }

    /**
     * Returns null when the style's shadow is invalid. Otherwise one exporter is shared through
     * the document cache by all spans whose styles give equal ValueKeys.
     */
    public final TextRunExporter getOrCreateBoxInfo() {
        if (!this.style.getShadow().hasEffects()) {
            return null;
        }
        CharacterProperties style2 = this.style;
        ValueKey key = new ValueKey(style2);
        TextRunExporter info = (TextRunExporter) this.style.owner.cache.get(key);
        if (info == null) {
            ScaledFont font = this.style.getGlyphRun();
            FrameContext frame = getContext();
            // The frame's page flow is built once, on first use, and reused afterwards.
            if (frame.pageFlow == null) {
                Document2 doc = frame.document;
                StyleCache3 cache = new StyleCache3();
                int i = frame.sectionProperties.orientation;
                // Orientation 1 maps to 1, 2 maps to 2, and anything else maps to 0.
                int pageGridMode = 1;
                if (i != 1) {
                    pageGridMode = 2;
                    if (i != 2) {
                        pageGridMode = 0;
                    }
                }
                cache.count = pageGridMode;
                ElementHandler handler = frame.document.dataSource;
                cache.owner = new MessageForwarder(handler);
                frame.pageFlow = new DocumentContext4(doc, cache);
            }
            DocumentContext4 context = frame.pageFlow;
            StyleBlock shadow = this.style.getShadow();
            PathList2 list = new PathList2();
            ChartStyle adjustedBackground = TextRunExporter.adjustPage(shadow.fill, true);
            ChartData adjustedShadow = TextRunExporter.normalizeState(shadow.stroke);
            // Only effects that are present and non-empty, non-zero or non-default are added,
            // always in the order shadow, reflection, glow.
            if (!(shadow.shadow == null || shadow.shadow.isIdentity())) {
                list.add(TextRunExporter.adjustShape(shadow.shadow, font, true));
            }
            if (!(shadow.reflection == null || MathUtil.isZero(shadow.reflection.weight))) {
                list.add(TextRunExporter.adjustPattern(shadow.reflection, font, true));
            }
            if (!(shadow.glow == null || shadow.glow.isAllZero())) {
                list.add(TextRunExporter.adjustLineEnd(shadow.glow, font, true));
            }
            ShapeState shapeState = new ShapeState(new Element3(0), context, new StyleContainer());
            TextRunExporter info2 = new TextRunExporter(font, adjustedBackground, adjustedShadow, list, shadow.softEdge, context, shapeState, shadow.hidden);
            this.style.owner.cache.put(key, info2);
            info = info2;
        }
        return info;
    }

    /**
     * Zero unless style flag 4096 is set. In that case a parent is required, and spacing applies
     * only under a grid with verticalAlign 1.
     */
    public final int getDocGridSpacing() {
        if ((this.style.flags & 4096) == 0) {
            return 0;
        }
        if (getParent2() == null) {
            throw new IllegalStateException("Span.DocGridSpacing, container is null");
        }
        LayoutParams metrics = null;
        LayoutBox2 parent = (LayoutBox2) getParent2();
        if (parent != null) {
            Node4 section = (Node4) ((LayoutBox2) getParent2()).findAncestor(2);
            if (section != null) {
                metrics = (LayoutParams) ((PageGridRow) section.parent).style;
            }
        }
        int threshold = 0;
        if (metrics != null && metrics.verticalAlign == 1) {
            double hMargin = (double) metrics.wrapMode;
            // wrapMode is divided by 4096 before conversion.
            threshold = DateParseHelper.toScaled500(hMargin / 4096.0d);
        }
        return threshold;
    }

    public final int getIndentLevel() {
        int indent = readFlagBits(57344, 13);
        // A stored 7 means the level lives in state, which setIndentLevel always created.
        return indent > 6 ? this.state.colIndex : indent;
    }

    /**
     * A group's markers take precedence: the group's end span gets markerEnd and every other
     * member markerStart.
     */
    public int getExtraSpacing() {
        SiblingRange group = getGroup();
        if (group != null) {
            if (group.end == this) {
                return group.markerEnd;
            }
            return group.markerStart;
        }
        // Character spacing doubles for absolute-right spans and grid spacing doubles for floating
        // spans.
        int charSpacing = this.style.height * (isAbsoluteRight() ? 2 : 1);
        return getDocGridSpacing() * (isFloating() ? 2 : 1) + charSpacing;
    }

    public int computeDescent() {
        if (isHidden()) {
            return 0;
        }
        int parentWidth = DateParseHelper.toMilliseconds(this.style.getGlyphRun().getScaleY());
        TextRunExporter info = getOrCreateBoxInfo();
        int start = 0;
        if (info != null) {
            double scaleSum = (double) this.style.getGlyphRun().getRoundedScaleSum();
            if (Double.isNaN(info.offsetY)) {
                info.computeOffsets();
            }
            double offset = info.offsetY;
            start = (int) (scaleSum * offset);
        }
        return getContentIndent() + parentWidth + start;
    }

    public final int getTargetWidth() {
        SiblingRange range = getGroup();
        // With no group, or a group that fits, the style's own width applies.
        return (range == null || range.markerDepth == Integer.MIN_VALUE) ? this.style.width : range.markerDepth;
    }

    public int getRawAscent() {
        return computeAscent(getLayoutSettings().ignoreLeading);
    }

    /**
     * The layout options of the document this span is laid out for.
     */
    public final RenderOptions2 getLayoutSettings() {
        return getOptions();
    }

    public final boolean isSymbolFont() {
        return this.style.getRenderedFont().font.symbolic;
    }

    public final void setDefaultType() {
        ensureState();
        this.state.rowIndex = 5121;
    }

    @Override
    public final void setOwner(LayoutNode5 snapshot) {
        if (snapshot == null && this.parent != null) {
            // A null owner falls back to the current owner's local result.
            snapshot = this.parent.getLocalResult();
        }
        this.parent = snapshot;
    }

    public int getRowMode() {
        return getTypeFlags();
    }

    /** The row mode; spans of a fixed mode override it. */
    public int getTypeFlags() {
        // A rowIndex of 0 means unset, so the mode falls back to bits 10 to 12 of the span kind.
        return hasState() && this.state.rowIndex != 0 ? this.state.rowIndex : getSpanKind() & 7168;
    }

    public final boolean needsRewrap() {
        return (getParent2() != null && !((LayoutBox2) getParent2()).laidOut) || hasFlag(16);
    }

    public int getBaselineY() {
        int y = ((LayoutBox2) getParent2()).rowSpan;
        CharacterProperties s = this.style;
        int effectiveFontHeight = 0;
        if (s != null) {
            // Decoration 2 adds 15% of the size and 1 subtracts 30.3%. For example, size 200 gives
            // 30 or -60, since the cast truncates toward zero.
            int textPosition = s.decoration;
            if (2 == textPosition) {
                effectiveFontHeight = (int) (((float) s.size) * 0.15f);
            } else if (1 == textPosition) {
                effectiveFontHeight = (int) (((float) s.size) * -0.303f);
            }
            effectiveFontHeight += s.lineSpacing;
        }
        return y + effectiveFontHeight;
    }

    public int getDescent() {
        if (isHidden()) {
            return 0;
        }
        return Math.max(0, computeDescent() + this.style.lineSpacing);
    }

    public final int getAscent() {
        return getAscent(getLayoutSettings().ignoreLeading);
    }

    public final int getContentLeft() {
        int x = this.left;
        return getMarginStart() + x;
    }

    /**
     * Folds the next sibling into this span. It is removed through a copy of the list cursor
     * and inherits flag 8 and first-span roles. It is marked with flag 64 and unlinked. The
     * next sibling must itself have a next sibling, which becomes this span's new
     * neighbour.
     */
    public final void absorbNext() {
        this.cachedExtent = Integer.MIN_VALUE;
        LinkedListCursor cursor = getLocalResult().getListCursor();
        // With no list cursor this throws NullPointerException before anything changes.
        if (cursor == null) {
            throw null;
        }
        LinkedListCursor ok = new LinkedListCursor(cursor);
        ok.moveToExisting((Span3) this.nextSibling);
        ok.remove();
        ok.movePrevious();
        setFlagValue(8, ((Span3) this.nextSibling).hasFlag(8));
        // These role transfers must read nextSibling before it is reassigned below.
        if (((Span3) this.nextSibling).isLastChild()) {
            ((LayoutBox2) ((Span3) this.nextSibling).getParent2()).endSpan = this;
        }
        if (((Span3) this.nextSibling).isPageEndBoundary()) {
            // The absorbed span ended its box's run (lastChild), so this span ends it now.
            ((Span3) this.nextSibling).getBox().lastChild = this;
        }
        ((Span3) this.nextSibling).setFlagValue(64, true);
        this.nextSibling.setParentRef(null);
        this.nextSibling.setOwner(null);
        this.nextSibling.setParent(null);
        this.nextSibling = this.nextSibling.nextSibling;
        this.nextSibling.prevSibling = this;
    }

    public final Span3 getFirstChild() {
        return !hasState() ? null : this.state.cursor;
    }

    /**
     * The new span copies style, container, indent level, no-wrap, position and flags 4 and 8.
     * Sibling and box links are rewired only when this span has a box.
     */
    public final void insertBefore(Span3 newSpan) {
        LinkedListCursor cursor = getLocalResult().getListCursor();
        cursor.moveToExisting(this);
        cursor.insert(newSpan);
        newSpan.setStyle(this.style);
        newSpan.setContainer(getParentSpan());
        newSpan.setIndentLevel(getIndentLevel());
        newSpan.setNoWrap(hasNoWrap());
        newSpan.left = this.left;
        newSpan.top = getLocalY();
        newSpan.setFlagValue(4, hasFlag(4));
        newSpan.setFlagValue(8, hasFlag(8));
        newSpan.parent = getLocalResult();
        cachedExtent = Integer.MIN_VALUE;
        if (!hasBoxInfo()) {
            return;
        }
        getBox();
        // Captured before the links are rewired. When set, the new span, which goes before this
        // one, becomes the box's first span.
        boolean isPageStart = isPageStartBoundary();
        newSpan.setOwner(getBox());
        newSpan.nextSibling = this;
        LayoutNode previous = this.prevSibling;
        newSpan.prevSibling = previous;
        if (previous != null) {
            ((Span3) previous).nextSibling = newSpan;
        }
        this.prevSibling = newSpan;
        if (isPageStart) {
            getBox().firstChild = newSpan;
        }
        ((LayoutBox2) getParent2()).appendSpan(newSpan);
        newSpan.getParent2();
        isPageEndBoundary();
    }

    public final ShapeAttributes getBorderLine() {
        return hasState() ? this.state.bounds : null;
    }

    public final void setFirstChild(Span3 first) {
        ensureState();
        this.state.cursor = first;
    }

    public final void copyPropertiesTo(Span3 clone) {
        clone.setStyle(this.style);
        clone.setIndentLevel(getIndentLevel());
        clone.setDisplayFlags(getDisplayFlags());
        // Only bounds and cursor are copied, into a fresh ItemSlot. Neighbours, container, width
        // and row mode are not carried over.
        if (hasState() && (this.state.bounds != null || this.state.cursor != null)) {
            ItemSlot dtVar = new ItemSlot();
            clone.state = dtVar;
            dtVar.bounds = this.state.bounds;
            dtVar.cursor = this.state.cursor;
        }
    }

    public final void setNext(Span3 b) {
        ensureState();
        this.state.next = b;
    }

    /**
     * A null container never creates state but clears one already stored.
     */
    public final void setContainer(Span3 newContainer) {
        if (newContainer != null) {
            ensureState();
        }
        if (hasState()) {
            this.state.start = newContainer;
        }
    }

    @Override
    public int getWidth() {
        int extent = getCachedExtent();
        int start = getMarginStart() + extent;
        int end = getMarginAfter() + start;
        return getPaddingEnd() + end;
    }

    /**
     * Index 0 gets the start margin, and the last index or beyond gets the end margin. With one
     * child or none, index 0 gets both.
     */
    public final int computeOffsetAt(int index) {
        int total = 0;
        if (index == 0) {
            total = 0 + getMarginStart();
        }
        if (index >= getChildCount() - 1) {
            return total + getMarginAfter();
        }
        return total;
    }

    /**
     * The span after this one on its line: as elsewhere in the layout tree, the nextSibling field
     * links to the span after (getNextSibling reads it).
     */
    public final Span3 getNextSpan() {
        return getNextSibling();
    }

    public final boolean hasState() {
        return this.state != null;
    }

    public void onSizeChange(int newSize) {
    }

    public final void ensureState() {
        if (!hasState()) {
            this.state = new ItemSlot();
        }
    }

    @Override
    public void detach() {
        detach2();
        super.detach();
    }

    public final int getDisplayFlags() {
        return readFlagBits(896, 7);
    }

    @Override
    public final void setWidth(int w) {
    }

    public int computeOffsetFor(int index) {
        return getCachedExtent() + computeOffsetAt(index);
    }

    public boolean isAbsolute() {
        return false;
    }

    public Span3 getChildAt(int index) {
        throw new IllegalStateException();
    }

    public boolean isFloating() {
        return false;
    }

    @Override
    public final void setHeight2(int h) {
    }

    public final void setFlagBits(int mask, int shift, int newBits) {
        // The value is shifted, then masked, so bits outside the mask are dropped. Every bit above
        // the low 16 is cleared. For example, indent 3 becomes 3 << 13 = 24576.
        this.flags = mask & newBits << shift | this.flags & 65535 & ~mask;
    }

    public TextRunLayout createRender(boolean showTextRuns) {
        throw new IllegalStateException();
    }

    public final boolean hasOwner() {
        return getLocalResult() != null;
    }

    /** The story this span lies in: its nearest type-1 layout node. */
    public final AbstractLayoutNode getStory() {
        return getLocalResult();
    }

    public final void setGroupEnd(boolean isSet) {
        setFlagValue(8, isSet);
    }

    /**
     * A mark that ends a paragraph, cell, row or section, after which the boxes of the span that
     * follows must be linked anew.
     */
    public final boolean isBreakable() {
        return BiffVersionChecks.isParagraphEnd(getSpanKind());
    }

    public final boolean hasBoxInfo() {
        return getBox() != null;
    }

    public final void setGroupStart(boolean isSet) {
        setFlagValue(4, isSet);
    }

    /**
     * True on either end of a group of spans kept on one line; the ends' flags swap in
     * right-to-left boxes, so both count.
     */
    public final boolean startsGroup() {
        return hasFlag(4) || hasFlag(8);
    }

    /** The flag on the group's first span in reading order: 8 in right-to-left boxes, else 4. */
    private int groupFirstFlag() {
        ParentNode2 box = getParent2();
        return (box instanceof LayoutBox2 && ((LayoutBox2) box).isRightToLeft()) ? 8 : 4;
    }

    /** The group from this span on to the span that closes it. */
    public final LayoutPartRange getGroupRange() {
        int lastFlag = groupFirstFlag() == 4 ? 8 : 4;
        Span3 last = this;
        while (!last.hasFlag(lastFlag) && last.getNextSpan() != null) {
            last = last.getNextSpan();
        }
        return new LayoutPartRange(this, last);
    }

    /** The whole group this span belongs to, found by walking back to its first span. */
    public final LayoutPartRange getEnclosingRange() {
        int firstFlag = groupFirstFlag();
        Span3 first = this;
        while (!first.hasFlag(firstFlag) && first.getPrevSpan() != null) {
            first = first.getPrevSpan();
        }
        return first.getGroupRange();
    }

    public final int computeMargin(boolean condition) {
        if (condition && !isHidden()) {
            return this.style.getStyle().measureSize();
        }
        return 0;
    }

    public final boolean hasNoWrap() {
        return (getDisplayFlags() & 2) != 0;
    }

    /**
     * The line may not break at this span: it lies inside a no-wrap barrier (setNoWrap).
     */
    public final boolean isNonBreaking() {
        return hasNoWrap();
    }

    public final void setSuppressed(boolean suppressed) {
        if (suppressed != isHidden()) {
            setDisplayFlags(suppressed ? getDisplayFlags() | 1 : getDisplayFlags() & -2);
            markDirty(3);
        }
    }

    public abstract Span3 copyNode();

    public final void setNoWrap(boolean doWrap) {
        setDisplayFlags(doWrap ? getDisplayFlags() | 2 : getDisplayFlags() & -3);
    }

    @Override
    public final boolean markDirty(int mode) {
        setAps(null);
        // Only mode bit 2 propagates to the parent and local result.
        if ((mode & 2) != 0) {
            if (getParent2() != null) {
                getParent2().markDirty(mode);
            }
            if (getLocalResult() != null) {
                getLocalResult().markDirty();
            }
        }
        return false;
    }

    public final void setStyle(CharacterProperties newStyle) {
        if (newStyle == this.style) {
            return;
        }
        this.style = newStyle;
        if (getParent2() != null) {
            getParent2().markDirty(3);
        }
    }

    public final int readFlagBits(int mask, int shift) {
        return (mask & (this.flags & 65535)) >> shift;
    }

    /**
     * A zero base space yields 0 even when extra spacing is set. Otherwise the result never drops
     * below 0.
     */
    public final int computeSpacing(int baseSpace, int extraSpacing) {
        int baseWidth = getTargetWidth();
        int extra = getExtraSpacing();
        if (baseSpace == 0) {
            return 0;
        }
        return Math.max(0, ChartWriter.scaleByPercent(baseSpace, baseWidth) + (extra * extraSpacing));
    }

    /**
     * A line break: a break span of mark 0 (see BiffVersionChecks) that, unlike column and page
     * breaks, does not span the line.
     */
    public final boolean isLineBreak() {
        int kind = getSpanKind();
        return BiffVersionChecks.isBreakKind(kind) && (kind & 0xe0) == 0 && !BiffVersionChecks.isLineSpanning(kind);
    }

    /**
     * The span is a shape (LayoutBox4) whose own text is laid out in a story of its own
     * (createRender).
     */
    public final boolean hasAttachment() {
        return this instanceof LayoutBox4;
    }

    /**
     * The anchor of a shape out of the text flow (kind 25604, whose border line must be set): it
     * takes no place in the line.
     */
    public final boolean isBreakSpan() {
        return getSpanKind() == 25604 && getBorderLine().getStyle().isFloating();
    }

    @Override
    public final boolean isAtStart() {
        getBox();
        return (Span3) this.nextSibling == null;
    }

    public final boolean isContentful() {
        if (getSpanKind() == 0) {
            return false;
        }
        return !isBreakSpan();
    }

    /**
     * An empty fieldType list matches any PathNode ancestor.
     */
    public final PathNode findAncestorOfType(boolean skipSelf, int... fieldType) {
        Span3 curr;
        if (skipSelf) {
            curr = getParentSpan();
        } else {
            curr = this;
        }
        while (curr != null) {
            if (curr instanceof PathNode) {
                PathNode p = (PathNode) curr;
                if (fieldType.length <= 0 || Strings.indexOfValue(fieldType, p.getFieldType(), fieldType.length) >= 0) {
                    return p;
                }
            }
            curr = curr.getParentSpan();
        }
        return null;
    }

    public void clearMarks() {
        // The non-short-circuit | evaluates all three checks.
        boolean hadMarks = hasFlag(4) | hasFlag(8) | needsRewrap();
        setFlagValue(4, false);
        setFlagValue(8, false);
        setFlagValue(16, false);
        if (hadMarks) {
            markDirty(3);
        }
    }

    public void remapLinks(HashMap<Span3, Span3> remap, Span3 child) {
        if (child.getParentSpan() != null) {
            setContainer(remap.get(child.getParentSpan()));
        }
        if (child.getPartner() != null) {
            Span3 kind = remap.get(child.getPartner());
            if (kind != null) {
                onChildAdded(kind);
                kind.onChildAdded(this);
            }
        }
    }

    public int getPaddingEnd() {
        return 0;
    }

    /**
     * The leader of a tab span, 1 to 5 picking its fill character; other spans have none (0).
     */
    public int getPaddingTop() {
        return 0;
    }

    /**
     * Where the span's baseline stands below its line's top; shapes add their baseline shift.
     */
    public int getAdjustedSize() {
        return getBaselineY();
    }

    /**
     * The kind of story the span anchors: a note's style, 5 for a shape, 0 for plain text.
     */
    public int getExtraHeight() {
        return 0;
    }

    public StoryRegistry getBoxModel() {
        return null;
    }

    /**
     * Marks a span that the layout adds itself, such as a comment label, so that it is never
     * merged with a span converted from document text (canMergeWithNext compares bit 1).
     */
    public final void markGenerated() {
        setFlagValue(1, true);
    }

    /**
     * The layout added the span itself (see markGenerated), such as the tab a line of a table cell
     * starts with when the paragraph's first stop is a decimal one (LineLayout.toggleTrailingRun).
     */
    public final boolean hasMapping() {
        return hasFlag(1);
    }

    /**
     * A span the layout added itself (see markGenerated), such as the shown result that a field
     * lays out after its separator; the next update replaces the whole run of them.
     */
    public final boolean isContinuation() {
        return hasFlag(1);
    }

    /**
     * The story of this span: the nearest story above it in the layout tree. A note span gives
     * instead the story that holds its note text.
     */
    public StoryBase getBackground() {
        return this.parent == null ? null : this.parent.findContainer();
    }

    public final void markNoWrap() {
        setFlagValue(2, true);
    }

    public boolean isOverflowing() {
        return false;
    }

    /**
     * The span takes room on its line: it is content the cursor stops on (see isContentful) and
     * it is not hidden.
     */
    public final boolean hasWidth() {
        return isContentful() && !isHidden();
    }

    /**
     * A break drawn across the whole line (column, page and section breaks, and 10528, a page
     * break right after a paragraph mark): no text of the line lies beyond it.
     */
    public final boolean isLineBoundary() {
        return BiffVersionChecks.isLineSpanning(getSpanKind());
    }

    public final boolean isNoWrap() {
        return hasNoWrap();
    }

    /**
     * The span stands in a paragraph with Latin word wrap on (see StyleRecord.isWordWrap); the line
     * height measure (SizeMetrics) lets such spans take the line over spans without it.
     */
    public final boolean hasWordWrap() {
        return getParagraph() != null && getParagraphProperties().isWordWrap();
    }

    public final boolean isAdjacentToBreak() {
        Span3 prev = getPrevVisible();
        Span3 next = getNextVisible();
        boolean prevBreaks = prev != null && (prev.getSpanKind() == 10754 || prev.isInlineBlock());
        return next != null && (next.getSpanKind() == 10754 || next.isInlineBlock()) || prevBreaks;
    }

    @Override
    public final void setHeight(int value) {
        this.treeIndex = value;
    }

    @Override
    public final void setSize(int size) {
        this.treeDepth = size;
    }

    public boolean isTextLike() {
        return this.style.isCompact();
    }

    public int measureText() {
        return this.style.getRenderedFont().getStringWidthInt(getText());
    }

    @Override
    public final BinaryTreeNode getLeft() {
        return this.prevNode;
    }

    // The span classes call these under the names below.
    public final boolean canMergeWith(int rowMode) {
        return canMergeWithNext(rowMode);
    }

    public final void replaceWithSpan() {
        absorbNext();
    }

    public final void setFlagBit(int flag, boolean value) {
        setFlagValue(flag, value);
    }

    public final void setFlagValue(int flag, boolean value) {
        // Sets or clears the given bits and, like setFlagBits, drops everything above the low 16.
        this.flags = value ? flag & 65535 | this.flags & 65535 : ~(flag & 65535) & (this.flags & 65535);
    }

    @Override
    public final void setLeft(BinaryTreeNode leftNode) {
        this.prevNode = leftNode;
    }

    @Override
    public final BinaryTreeNode getRight() {
        return this.nextNode;
    }

    public boolean isAbsoluteRight() {
        return false;
    }

    public SpanAnnotation getAnnotation() {
        return null;
    }

    @Override
    public final int getCount() {
        return this.treeIndex;
    }

    public final Span3 getNextVisible() {
        return TextCursor.findNode(getNextSibling(), null, null, true, false);
    }

    public boolean isInline() {
        return false;
    }

    @Override
    public final void reset() {
        this.treeIndex = Integer.MIN_VALUE;
    }

    public final Span3 getPrevVisible() {
        return TextCursor.findNode((Span3) getPrevSibling(), null, null, false, false);
    }

    public int getMinWidth() {
        return 0;
    }

    /**
     * Called once layout has reached a span whose getMinWidth is not 0 (TextCursor.findNode);
     * spans that build or clear content after layout override it.
     */
    public void onLayoutDone() {
    }

    @Override
    public final void setRight(BinaryTreeNode rightNode) {
        this.nextNode = rightNode;
    }

    public final Span3 getNextBreakSpan() {
        Span3 next = getNextVisible();
        if (next != null && next.getSpanKind() == 9217) {
            return next;
        }
        return null;
    }

    public Span3 getPartner() {
        return null;
    }

    /**
     * Where the spans a field span brought into the layout stand (FieldSpan); other spans bring
     * none.
     */
    public FieldInfo getFieldInfo() {
        return null;
    }

    @Override
    public final boolean isEmpty() {
        return this.treeIndex == Integer.MIN_VALUE;
    }

    public final boolean isFlexItem() {
        return getSpanType() == 3;
    }

    public void onChildChanged() {
    }

    @Override
    public final int getHeight() {
        return this.treeDepth;
    }

    public int getTop() {
        return 0;
    }

    @Override
    public final LayoutNode getPrevSibling() {
        getBox();
        getParent2();
        // A sibling counts only when it shares this span's parent box.
        return ((Span3) this.prevSibling != null && ((LayoutBox2) ((Span3) this.prevSibling).getParent2()) == ((LayoutBox2) getParent2())) ? (Span3) this.prevSibling : null;
    }

    public final boolean isInlineBlock() {
        return getSpanType() == 2;
    }

    @Override
    public final Span3 getNextSibling() {
        getBox();
        getParent2();
        return ((Span3) this.nextSibling != null && ((LayoutBox2) ((Span3) this.nextSibling).getParent2()) == ((LayoutBox2) getParent2())) ? (Span3) this.nextSibling : null;
    }

    public final void markSplit() {
        setFlagValue(16, true);
    }

    @Override
    public final int getFlags() {
        return 64;
    }

    public int getSpanType() {
        return 0;
    }

    @Override
    public final void setHighlighted(boolean highlighted) {
    }

    public final boolean isLastFlag() {
        return hasFlag(8);
    }

    public final void setShowBorder() {
        // Has no effect on hidden spans.
        if (true != isHidden()) {
            setDisplayFlags(getDisplayFlags() | 4);
            if (getParent2() != null) {
                getParent2();
            }
        }
    }

    public final int getContentIndent() {
        int kind = getSpanKind();
        if (kind == 9216 || kind == 9217 || kind == 9238 || kind == 25604 || kind == 11284 || kind == 11285) {
            return this.style.getStyle().measureSize();
        }
        return 0;
    }

    public final boolean hasFragmentStart() {
        return (getDisplayFlags() & 4) != 0;
    }

    public final int getMarginAfter() {
        return computeMargin(hasFlag(8));
    }

    @Override
    public final LayoutNode5 getRegion() {
        return getBox();
    }

    public int getMinIndex() {
        return 0;
    }

    public final int getMarginStart() {
        return computeMargin(hasFlag(4));
    }

    public int getChildCount() {
        return 0;
    }

    public boolean isHidden() {
        return (getDisplayFlags() & 1) != 0;
    }

    public String getText() {
        return null;
    }

    /**
     * A span placed out of the text flow (see isAbsolute) stands alone: the run shading of its
     * anchor is not drawn behind it.
     */
    public final boolean isStandalone() {
        return isAbsolute();
    }

    /**
     * The reading order of the run's properties: 1 right to left, 0 left to right.
     */
    public final int getReadingOrder() {
        return this.style.getDirection();
    }

    /**
     * Whether the text holds a strong right-to-left character (bidi classes 3 and 4, as
     * BidiResolver reads them).
     */
    public final boolean hasRtlText() {
        String text = getText();
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            int bc = app.core.BidiTables.getBidiClass(text.charAt(i));
            if (bc == 3 || bc == 4) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the text holds a directional mark, embedding, override or isolate character.
     */
    public final boolean hasBidiControl() {
        String text = getText();
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u200e' || c == '\u200f' || c >= '\u202a' && c <= '\u202e' || c >= '\u2066' && c <= '\u2069') {
                return true;
            }
        }
        return false;
    }

    /**
     * Hidden spans report 0 without filling the cache. MIN_VALUE means stale, and insertAfter and
     * absorbNext reset it.
     */
    public int getCachedExtent() {
        if (isHidden()) {
            return 0;
        }
        if (Integer.MIN_VALUE == this.cachedExtent) {
            needsLayout();
            // Extra spacing is applied once per character of the text.
            this.cachedExtent = computeSpacing(measureText(), getText().length());
        }
        return this.cachedExtent;
    }

    @Override
    public final boolean isAttached() {
        return true;
    }

    public boolean isEmptyContent() {
        return false;
    }

    public abstract int getSpanKind();

    /**
     * The span's kind as a rule code (a break kind for the span that ends a line).
     */
    public final int getCode() {
        return getSpanKind();
    }

    @Override
    public int getContentHeight() {
        return isHidden() ? 0 : this.style.getGlyphRun().getRoundedScaleSum();
    }

    public final CharacterProperties getStyle() {
        return this.style;
    }

    @Override
    public int getHeight2() {
        getParent2();
        return getParent2().getContentHeight();
    }

    public void onChildAdded(Span3 child) {
    }

    public final Span3 getPreviousOnLine() {
        if (!hasNeighbours()) {
            return (Span3) getPrevSibling();
        }
        getBox();
        getParent2();
        if (getPrevious() == null || ((LayoutBox2) getPrevious().getParent2()) != ((LayoutBox2) getParent2())) {
            return null;
        }
        return getPrevious();
    }

    public final void setDisplayFlags(int flags) {
        setFlagBits(896, 7, flags);
    }

    /**
     * The span before this one on its line (see getNextSpan).
     */
    public final Span3 getPrevSpan() {
        return (Span3) getPrevSibling();
    }

    /**
     * True only when every bit of the mask is set, so a zero mask always matches.
     */
    public final boolean hasFlag(int mask) {
        int current = this.flags & 65535;
        int wanted = mask & 65535;
        return (current & wanted) == wanted;
    }

    public final Span3 getNextOnLine() {
        if (!hasNeighbours()) {
            return getNextSibling();
        }
        getBox();
        getParent2();
        return (getNext() == null || ((LayoutBox2) getNext().getParent2()) != ((LayoutBox2) getParent2())) ? null : getNext();
    }
}
