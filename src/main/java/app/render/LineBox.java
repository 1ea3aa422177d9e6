package app.render;

/**
 * The copy of a note separator story (story types 12 to 15) that heads the note area of a column.
 * PartResolver makes it as the container the story's lines are laid out in; the note area (a
 * PositionedNode) takes the copy in with the number of its page, and sets the place it is drawn
 * at (cachedX, cachedY) just before drawing.
 */
public final class LineBox extends LayoutNode2 {
    /**
     * The number of the page the note area stands on, for the fields of the separator.
     */
    public int index;
    public int cachedX;
    public int cachedY;
    /**
     * The first of the separator's boxes, where drawing walks them from; kept current through the
     * change callbacks.
     */
    public LayoutNode fontState;

    @Override
    public final int getFlags() {
        return 128;
    }

    /**
     * The height the separator takes above the notes.
     */
    public final int getHeight() {
        return this.getHeight2();
    }

    @Override
    public final int getLeft2() {
        return this.cachedX;
    }

    @Override
    public final int getTop() {
        return this.cachedY;
    }

    @Override
    public final void addChild(LayoutNode child) {
        super.addChild(child);
        this.fontState = this.firstChild;
    }

    @Override
    public final void removeChild(LayoutNode child, boolean invalidate) {
        super.removeChild(child, invalidate);
        this.fontState = this.firstChild;
    }
}
