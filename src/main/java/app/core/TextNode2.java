/*
 * Drawable that carries text and a level; accept wraps the inherited traversal between begin and
 * end text-node callbacks on the renderer.
 */
package app.core;

public final class TextNode2 extends Drawable {
    public int level;
    public String text;

    public TextNode2(String str, int i) {
        this.text = str;
        this.level = i;
    }

    @Override
    public final void accept(AbstractRenderer abstractRenderer) {
        abstractRenderer.visitBeginTextNode(this);
        super.accept(abstractRenderer);
        abstractRenderer.visitEndTextNode(this);
    }
}
