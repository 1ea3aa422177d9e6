package app.core;

/**
 * A text form field on a page: its box (geometry), its text, the font and size the text is shown
 * in, the baseline of the first line below the top of the box, and the longest text it takes
 * (options).
 */
public class PathCommand extends StyledShape {
    public String text;
    public ScaledFont font;
    public float fontSize;
    public float baseline;
    public int options;

    public PathCommand(Rect2 geometry, String label, DrColor fillColor, DrColor strokeColor) {
        super(geometry, label, fillColor, strokeColor);
    }

    @Override
    public void applyTo(AbstractRenderer renderer) {
        renderer.visitTextField(this);
    }
}
