package app.core;

/**
 * A region of a metafile: its bounding box and the rectangles that make it up.
 */
public final class FormObject implements IntCursor {
    public Rect2 bounds;
    public ObjectList rects = new ObjectList();
    public int objectId;

    /**
     * The metafile object type of a region.
     */
    @Override
    public final int getPosition() {
        return 4;
    }

    @Override
    public final void setPosition(int index) {
        this.objectId = index;
    }

    @Override
    public final int getLimit() {
        return this.objectId;
    }
}
