package app.render;

/**
 * Paragraph properties compared field by field. Instances serve as their own keys in the owner's
 * intern table.
 */
public final class ParagraphProps extends CachedHashable {
    public int alignment;
    public int spacingBefore;
    public int spacingAfter;
    public int indentLeft;
    public int indentRight;
    public int indentFirst;
    public int keepNext;
    public int keepLines;
    public int pageBreakBefore;
    public int widowControl;
    public int outlineLevel;
    public int tabStop;
    public int borderType;
    public int shadowType;
    public boolean flagBool;
    public int suppressLineNum;

    /**
     * Any field added here must also be added to equals, and the reverse. Otherwise equal objects
     * could hash differently and interning would miss matches.
     */
    @Override
    public final void computeHash() {
        this.hash(this.alignment);
        this.hash(this.spacingBefore);
        this.hash(this.spacingAfter);
        this.hash(this.indentLeft);
        this.hash(this.indentRight);
        this.hash(this.indentFirst);
        this.hash(this.keepNext);
        this.hash(this.keepLines);
        this.hash(this.tabStop);
        this.hash(this.outlineLevel);
        this.hash(this.widowControl);
        this.hash(this.pageBreakBefore);
        this.hash(this.borderType);
        this.hash(this.shadowType);
        this.mixBool(this.flagBool);
        this.hash(this.suppressLineNum);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // The cast below requires isEqualTo to return true only for ParagraphProps.
        if (!this.isEqualTo(other)) {
            return false;
        }
        ParagraphProps props = (ParagraphProps) other;
        return this.alignment == props.alignment && this.spacingBefore == props.spacingBefore
                && this.spacingAfter == props.spacingAfter && this.indentLeft == props.indentLeft
                && this.indentRight == props.indentRight && this.indentFirst == props.indentFirst
                && this.keepNext == props.keepNext && this.keepLines == props.keepLines
                && this.tabStop == props.tabStop && this.outlineLevel == props.outlineLevel
                && this.widowControl == props.widowControl && this.pageBreakBefore == props.pageBreakBefore
                && this.borderType == props.borderType && this.shadowType == props.shadowType
                && this.flagBool == props.flagBool && this.suppressLineNum == props.suppressLineNum;
    }

    public final boolean hasBorder() {
        return this.borderType != 0;
    }

    /**
     * A line style without a border type draws nothing.
     */
    public final boolean isHidden() {
        return !hasBorder();
    }

    /** No border type: the object stands in the line. */
    public final boolean isEmpty() {
        return isHidden();
    }

    /**
     * Border types 1, 2, 4 and 5 have a line. Any other non-zero type has a border but no line.
     */
    public final boolean hasLine() {
        return this.borderType == 1 || this.borderType == 2 || this.borderType == 4 || this.borderType == 5;
    }

    /**
     * A subset of hasLine: every heavy border also has a line.
     */
    public final boolean isHeavyBorder() {
        return this.borderType == 4 || this.borderType == 5;
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    public ParagraphProps(Document2 owner) {
        super(owner);
    }

    /** Any wrap type but 0 (in line with the text) takes the object out of the text flow. */
    public final boolean isFloating() {
        return hasBorder();
    }

    /** The object is out of the text flow (see isFloating). */
    public final boolean isEnabled() {
        return isFloating();
    }

    /** Aligned to the left (horizontal alignment, tabStop, 1) of what it is placed against. */
    public final boolean isLeftAligned() {
        return this.tabStop == 1;
    }

    /** Aligned to the right (horizontal alignment 3). */
    public final boolean isRightAligned() {
        return this.tabStop == 3;
    }

    /** An object out of the text flow is placed from its anchor (see isFloating). */
    public final boolean isAnchored() {
        return isFloating();
    }

    /** A floating object or frame has a position of its own, out of the text flow. */
    public final boolean isPositioned() {
        return isFloating();
    }

    /** Text wraps around the object: it stands out of the text flow (see isFloating). */
    public final boolean isWrapAll() {
        return isFloating();
    }

    /** The horizontal position is measured from the page (relative to 1, see ColorConverter.positionHParser). */
    public final boolean isPrimary() {
        return this.outlineLevel == 1;
    }

    /** The object stands in line with the text (wrap type 0). */
    public final boolean isWrapInline() {
        return !isFloating();
    }

    /** Guards a field write: an interned instance must not change. */
    public final void reset() {
        checkNotCached();
    }

    // Returns a shared instance equal to the given one, registering it when none exists yet.
    public static ParagraphProps intern(ParagraphProps props) {
        if (props == null) {
            props = new ParagraphProps(null);
        }

        if (props.owner == null) {
            return props;
        } else if (props.cached) {
            return props;
        } else if (props.equals(StyleRecord.defaultBorder)) {
            return StyleRecord.defaultBorder;
        } else if (props.equals(DocumentDefaults2.defaultStyle)) {
            return DocumentDefaults2.defaultStyle;
        } else if (props.equals(ShapeAttributes.defaultStyle)) {
            return ShapeAttributes.defaultStyle;
        } else {
            // The first unseen value is stored as its own table entry. It must not be changed
            // after interning.
            ParagraphProps existing = (ParagraphProps) props.owner.internTable.get(props);
            if (existing == null) {
                props.owner.internTable.put(props, props);
            } else {
                props = existing;
            }

            return props;
        }
    }
}
