/*
 * IndexedSlot whose createNode returns null, so it produces no Brush.
 */
package app.core;

public final class NullOperator extends IndexedSlot {
    @Override
    public final Brush createNode(WmfRenderContext wmfRenderContext) {
        return null;
    }
}
