/*
 * A break or mark span whose reported kind can differ from the kind it was built with. getSpanKind
 * may rewrite breakType from the surrounding layout, and getText, getCachedExtent, isInline and
 * copyNode all read the rewritten value. isSectionLeader walks back through the parent's span list
 * to decide whether this mark heads its locked row. absorbInto hands this mark's section, table
 * and text properties to another mark and changes the kinds of both.
 */
package app.render;

import app.core.DateParseHelper;

public class BreakElement extends Span3 {
    public boolean collapsed;
    /**
     * Stored kind; getSpanKind can overwrite it, while getType reads it without triggering that
     * rewrite.
     */
    public int breakType;
    public StyledBox breakSource;
    /**
     * Null until getBoxModel creates it, and only for kinds that usesTextProperties accepts.
     */
    public StoryRegistry textProps;
    public StyleRecord paraProps;
    /**
     * Held loosely typed: getTableProperties reads it as PositionInfo and absorbInto casts it to
     * LayoutParams.
     */
    public CachedHashable tableProps;
    public CachedHashable sectionProps;
    /** The grid of the row's table, for a row mark (21595). */
    public TableGrid grid;
    /** Set on paragraph marks that are drawn even while marks are hidden. */
    public boolean alwaysVisible;

    /**
     * True only for kind 21577 while marks are hidden, inside a locked row whose first block's
     * first child is owned by this span's box. A backward scan then decides. A shallower span, a
     * row or cell mark, or the list head ends the scan with true. Otherwise the first earlier span
     * that is neither a picture nor a break ends it, and the result is whether that span is this
     * one.
     */
    public final boolean isSectionLeader() {
        if (this.getSpanKind() != 21577) {
            return false;
        }
        if (getLayoutSettings().showMarks) {
            return false;
        }
        if (this.getBox() != null && this.getBox().parent != null) {
            RowLayoutBox boxContainer = (RowLayoutBox) this.getBox().parent;
            if (!((PositionInfo) boxContainer.style).locked) {
                return false;
            }
            if (((BlockLayoutBox) boxContainer.firstItem).firstChild.getOwner() != this.getBox()) {
                return false;
            }
            LinkedListCursor cursor = new LinkedListCursor(((LayoutBox2) this.getParent2()).getLocalResult().getTemplateBuilder());
            cursor.moveToExisting(this);
            while (cursor.movePrevious()) {
                Span3 previousSpan = (Span3) cursor.skipRemoved();
                // These bound the group, so nothing before them can precede this mark.
                if (previousSpan.getIndentLevel() < this.getIndentLevel() || BiffVersionChecks.isRowMark(previousSpan.getSpanKind()) || BiffVersionChecks.isCellMark(previousSpan.getSpanKind())) {
                    break;
                }
                if (!(previousSpan instanceof PictureNode) && !previousSpan.isBreakSpan()) {
                    return previousSpan == this;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * True only for kind 21537 whose style is visible and carries flag bit 2.
     */
    @Override
    public final boolean isInline() {
        return this.getSpanKind() == 21537 && this.style.isVisible() && (this.style.flags & 2) != 0;
    }

    @Override
    public final int getCachedExtent() {
        // 10528 has a fixed 144-twip extent. Line-spanning kinds take the parent's width minus
        // the span's left, and 0 until the parent is measured.
        if (this.getSpanKind() == 10528) {
            return DateParseHelper.convertTwips(144);
        }
        if (BiffVersionChecks.isLineSpanning(this.getSpanKind())) {
            // Example: a parent width of 9000 and a left of 1500 give 7500.
            return this.getParent2() == null || !this.getParent2().isMeasured() ? 0 : this.getParent2().getWidth() - this.getLeft2();
        }
        return super.getCachedExtent();
    }

    /**
     * A section break with a box is rewritten on every call from the lineSpacing of the section's
     * rightChild style. Values 0, 1, 3 and 4 give 21858, 21861, 21860 and 21859, which getText
     * labels Continuous, Next Column, Even Page and Odd Page; any other value gives 21857, Next
     * Page.
     */
    @Override
    public final int getSpanKind() {
        if (BiffVersionChecks.isSectionBreak(this.breakType) && this.getBox() != null) {
            StoryBase section = this.getBox().findContainer();
            // Without a page-layout parent, or without a styled rightChild, the stored kind stays
            // as it is.
            if (((AbstractLayoutNode) section.parent).isPageLayout()) {
                if (section.rightChild != null && ((StoryBase) section.rightChild).style != null) {
                    switch (((LayoutParams) ((StoryBase) section.rightChild).style).lineSpacing) {
                        case 0: {
                            this.breakType = 21858;
                            break;
                        }
                        case 1: {
                            this.breakType = 21861;
                            break;
                        }
                        case 3: {
                            this.breakType = 21860;
                            break;
                        }
                        case 4: {
                            this.breakType = 21859;
                            break;
                        }
                        default: {
                            this.breakType = 21857;
                        }
                    }
                }
            }
        } else if (!this.hasFlag(1024) && this.hasBoxInfo() && 21788 == this.breakType) {
            // Only stored kind 21788 reaches here, and only once: flag 1024 is set after the test,
            // so later calls return whatever was decided even if layout changes.
            this.ensureLayout();
            if (this.getLocalResult().isPageLayout() && this.getIndentLevel() <= 0 && !((StyleRecord) this.getBox().getProperties()).isBordered() && (!this.getBox().isSplit() || !this.getBox().parent.isSplit())) {
                Span3 start = (Span3) this.prevSibling;
                Span3 end = (Span3) this.nextSibling;
                // prevSibling links to the span before; a break that opens the story has none.
                if (start != null && BiffVersionChecks.isParagraphMark(TextCursor.findNode(start, end, null, true, false).getSpanKind())) {
                    // The break then reads as 10528, which keeps the Page Break label but takes
                    // the fixed extent in getCachedExtent.
                    this.breakType = 10528;
                }
            }
            this.setFlagBit(1024, true);
        }
        return this.breakType;
    }

    public BreakElement(int breakType, StyledBox storyBase) {
        super();
        this.breakType = breakType;
        this.breakSource = storyBase;
    }

    /**
     * The kind as it stands, without the rewrite that getSpanKind may make.
     */
    public final int getType() {
        return this.breakType;
    }

    /**
     * The copy is built from getSpanKind, so it starts with the rewritten kind rather than the
     * stored one.
     */
    @Override
    public final Span3 copyNode() {
        BreakElement copy = new BreakElement(this.getSpanKind(), this.breakSource);
        copy.paraProps = this.paraProps;
        copy.tableProps = this.tableProps;
        copy.sectionProps = this.sectionProps;
        this.copyPropertiesTo(copy);
        return copy;
    }

    @Override
    public final StoryRegistry getBoxModel() {
        if (this.textProps == null && BiffVersionChecks.usesTextProperties(this.getSpanKind())) {
            this.textProps = new StoryRegistry();
        }
        return this.textProps;
    }

    @Override
    public final int getChildCount() {
        return this.hasFragmentStart() ? 0 : 1;
    }

    /**
     * Maps the kind from getSpanKind, so calling this can apply the rewrite. 10528 and 21788 give
     * Page Break and 21779 gives Column Break. 21577, 21586 and 21595 give ¤, while 21639, 21536,
     * 21537 and 21515 give ¶. 21513 and 21514 give their own symbols and the five section kinds
     * give their labels. Any other kind throws IllegalStateException.
     */
    @Override
    public final String getText() {
        int kind = this.getSpanKind();
        if (kind != 10528) {
            if (kind != 21577 && kind != 21586 && kind != 21595) {
                if (kind != 21639) {
                    if (kind == 21779) {
                        return "Column Break";
                    }
                    if (kind == 21788) {
                        return "Page Break";
                    }
                    if (kind != 21536 && kind != 21537) {
                        switch (kind) {
                            case 21513:
                                return "\u2194";
                            case 21514:
                                return "\uF038";
                            case 21515:
                                break;
                            default:
                                switch (kind) {
                                    case 21857:
                                        return "Section Break (Next Page)";
                                    case 21858:
                                        return "Section Break (Continuous)";
                                    case 21859:
                                        return "Section Break (Odd Page)";
                                    case 21860:
                                        return "Section Break (Even Page)";
                                    case 21861:
                                        return "Section Break (Next Column)";
                                    default:
                                        throw new IllegalStateException("Unexpected break type.");
                                }
                        }
                    }
                }
                return "¶";
            }
            return "¤";
        }
        return "Page Break";
    }

    /**
     * Moves this mark's section, table and text properties to target and clears them here, then
     * sets this mark to kind 21537 and target to 21639. Target's previous properties are
     * overwritten, not merged.
     */
    public final void absorbInto(BreakElement target) {
        target.getLocalResult();
        target.getLocalResult();
        this.getLocalResult();
        if (!BiffVersionChecks.isParagraphEnd(target.getSpanKind())) {
            this.getSpanKind();
        }
        // sectionProps must be a RunProperties2 and tableProps a LayoutParams, or null; otherwise
        // the cast throws.
        target.sectionProps = (RunProperties2) this.sectionProps;
        target.tableProps = (LayoutParams) this.tableProps;
        target.textProps = this.textProps;
        this.sectionProps = null;
        this.tableProps = null;
        this.textProps = null;
        this.breakType = 21537;
        target.breakType = 21639;
    }

    /**
     * Returns PositionInfo.intern(null) in place of missing table properties.
     */
    public final PositionInfo getTableProperties() {
        PositionInfo positionInfo = (PositionInfo) this.tableProps;
        return positionInfo == null ? PositionInfo.intern(null) : positionInfo;
    }
}
