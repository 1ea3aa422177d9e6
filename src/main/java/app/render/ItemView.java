package app.render;

/**
 * One balloon of a flow renderer as a drawing item. A balloon shows its text once its content
 * view has been laid out; until then only its effects are drawn.
 */
public final class ItemView {
    public LayoutMetrics2 item;

    public ItemView(LayoutMetrics2 item) {
        this.item = item;
    }

    public final boolean isVisible() {
        return this.item.childView != null;
    }
}
