/*
 * Builds a HatchBrush from count and fallback color; its background is the context's effective
 * color when textAlign is 2, otherwise transparent.
 */
package app.core;

public final class LookupOperation extends IndexedSlot {

    public int count;
    public DrColor fallback;

    public LookupOperation(int count, DrColor fallback) {
        this.count = count;
        this.fallback = fallback;
    }

    @Override
    public Brush createNode(WmfRenderContext ctx) {
        DrColor bgForText = ctx.textAlign == 2 ? ctx.getEffectiveColor() : DrColor.transparent;

        return new HatchBrush(count, fallback, bgForText);
    }
}
