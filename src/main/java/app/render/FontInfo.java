package app.render;

/**
 * mode 1 selects the secondary side, and any other mode selects the primary. create always builds
 * the secondary one.
 */
public final class FontInfo {
    public StyledBox document;
    public KeyWriter primary;
    public KeyWriter secondary;
    public int mode;

    public final double getSize() {
        // Sizes are stored in twentieths, so 240 gives 12.0. Without a primary override, the value
        // is read from the document under key 1170 for the current mode.
        return ((double) (hasOverride() ? (isSecondary() ? this.secondary : this.primary).getGapAfter() : ((Integer) this.document.getValue(1170, this.mode)).intValue())) / 20.0d;
    }

    public final String getFontName() {
        return isSecondary() ? this.document.getBorderState().getSuffixText() : this.document.getBorderState().getPrefixLabel();
    }

    public final double getSpacing() {
        // Same twentieths scale. The document fallback uses key 1160.
        return ((double) (hasOverride() ? (isSecondary() ? this.secondary : this.primary).getLineSpacing() : ((Integer) this.document.getValue(1160, this.mode)).intValue())) / 20.0d;
    }

    /**
     * Returns 0 when the chosen cursor is missing. The secondary side never falls back to the
     * primary cursor.
     */
    public final int getLineCount() {
        LayoutCursor2 cursor;
        if (isSecondary()) {
            LayoutCursor2 secondaryCursor = this.document.getBorderState().suffixNumbering;
            if (secondaryCursor != null) {
                return secondaryCursor.getOffset(secondaryCursor.currentIndex);
            }
        }
        if (isSecondary() || (cursor = this.document.getBorderState().prefixNumbering) == null) {
            return 0;
        }
        return cursor.getOffset(cursor.currentIndex);
    }

    public final boolean isBold() {
        return isSecondary() ? this.document.hasTopSpacing() : this.document.hasBottomSpacing();
    }

    public final boolean isSecondary() {
        return this.mode == 1;
    }

    /**
     * Only primary is checked. When an override exists, mode 1 reads secondary.
     */
    public final boolean hasOverride() {
        return this.primary != null;
    }

    public FontInfo(StyledBox document, KeyWriter primaryInfo, KeyWriter secondaryInfo, int flag) {
        this.document = document;
        this.primary = primaryInfo;
        this.secondary = secondaryInfo;
        this.mode = flag;
    }

    public final StyleWrapper getKey() {
        // Flag 1 is always set, with 8 added for the secondary side.
        return new StyleWrapper(this.document.getBorderState().buildStyle(true, 1 | (isSecondary() ? 8 : 0)), this.document.getDocument());
    }

    /** The left indent in points (key 1160), the value getSpacing reads. */
    public final double getLeftIndent() {
        return getSpacing();
    }

    /** The first-line indent in points (key 1170, negative when hanging), the value getSize reads. */
    public final double getFirstLineIndent() {
        return getSize();
    }

    /** Whether the tab stops come from the property sets rather than the document. */
    public final boolean hasInheritedTabs() {
        return hasOverride();
    }

    /** Whether the secondary (style) set is the one to read. */
    public final boolean usesStyleTabs() {
        return isSecondary();
    }

    /** Whether the paragraph carries a numbering id (key 1120), as isBold reads it. */
    public final boolean isNumbered() {
        return isBold();
    }

    public static FontInfo create(StyledBox document) {
        return new FontInfo(document, null, null, 1);
    }

    public final ComputedStyle getFontSettings() {
        return this.document.resolveBorder(isSecondary());
    }

    /**
     * The list level the label is drawn from; a paragraph outside any list has none and fails
     * here, before its label is written.
     */
    public final ComputedStyle ensureResolved() {
        ComputedStyle level = getFontSettings();
        if (level == null) {
            throw new IllegalStateException("Paragraph doesn't belong to a list.");
        }
        return level;
    }
}
