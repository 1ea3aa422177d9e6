/*
 * Leaf layout box built with a fresh CssStyle and null as its second argument; it reports itself
 * disabled, rejects children with an exception, and lays out nothing.
 */
package app.render;

public final class TextLeafElement extends LayoutBox3 {
    @Override
    public final boolean isEnabled() {
        return false;
    }

    public TextLeafElement(Document3 document3) {
        super(document3, null, new CssStyle(), true);
    }

    @Override
    public final void addChild(LayoutBox3 layoutBox3) {
        throw new UnsupportedOperationException("Text element cannot have children.");
    }

    @Override
    public final void layoutChildren() {
    }
}
