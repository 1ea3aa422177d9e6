package app.render;

/**
 * Names a paragraph of the document model among the outline texts of a TextStore: the paragraph
 * a laid-out paragraph was built from. Two keys are equal when they name the same paragraph.
 */
public final class NumberingKey {
    public StyledBox paragraph;

    public NumberingKey(StyledBox paragraph) {
        this.paragraph = paragraph;
    }

    /**
     * A laid-out paragraph whose source has left the document since the layout was made can't be
     * looked up; that is an error. A paragraph the layout made itself has no source and no texts.
     */
    public final void validate() {
        if (this.paragraph != null && this.paragraph.getDocument() == null) {
            throw new IllegalStateException("The paragraph was removed from the document after the layout was built.");
        }
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof NumberingKey && ((NumberingKey) other).paragraph == this.paragraph;
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this.paragraph);
    }

    @Override
    public final String toString() {
        return this.paragraph == null ? "a paragraph without source" : "paragraph \"" + this.paragraph.getText().trim() + "\"";
    }
}
