/*
 * Abstract cursor whose position is always 1, while setPosition changes only the limit. Subclasses
 * supply createNode to build a brush for a render context.
 */
package app.core;

public abstract class IndexedSlot
implements IntCursor {
    public int index;

    public abstract Brush createNode(WmfRenderContext context);

    @Override
    public final int getPosition() {
        return 1;
    }

    @Override
    public final void setPosition(int value) {
        this.index = value;
    }

    @Override
    public final int getLimit() {
        return this.index;
    }
}
