package app.core;

/**
 * A paragraph of a tagged document on a page: a renderer sees its marked content begin, then the
 * drawing of the paragraph (its children), then the marked content end. getTagId is the structure
 * element the content belongs to, language the paragraph's language tag.
 */
public class ParagraphEnd extends Drawable {
    public String language;

    @Override
    public void applyTo(AbstractRenderer renderer) {
        renderer.beginMarkedContent(this);
        super.applyTo(renderer);
        renderer.endMarkedContent(this);
    }
}
