package app.core;

/**
 * A text form field whose text follows a pattern; it carries no font, so the renderer shows it in
 * its default one. text is the default text, value the current one and options the longest text
 * it takes.
 */
public final class PatternTextField extends StyledShape {
    public String text;
    public String value;
    public int options;

    public PatternTextField(String name, Rect2 bounds, String pattern, int maxLength, DrColor textColor, DrColor background) {
        super(bounds, name, textColor, background);
        this.text = pattern;
        this.value = pattern;
        this.options = maxLength;
    }

    @Override
    public void applyTo(AbstractRenderer renderer) {
        renderer.visitDefaultTextField(this);
    }
}
