package app.core;

/**
 * An entry of the document outline at a point of a page: the text of a heading and its outline
 * level (generation), 0 for the top. geometry is the point as an empty rectangle.
 */
public final class TextCommand extends CopyableOperation {
    public long position;
    public int generation;
    public String text;
    public Rect2 geometry;

    public TextCommand(long position, int generation, String text) {
        this.position = position;
        this.generation = generation;
        this.text = text;
        this.geometry = new Rect2(position, 0L);
    }

    @Override
    public void applyTo(AbstractRenderer renderer) {
        renderer.visitStyleProperty(this);
        renderer.visitText(this);
        renderer.visitTextCommand(this);
    }
}
