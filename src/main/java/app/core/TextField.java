package app.core;

/**
 * A text form field shown in a font of its own: size is the font size, defaultText its text and
 * maxLength the longest text it takes. The first baseline sits one font size below the top, less
 * the font's descent (getScaleX, as TextElement takes it).
 */
public final class TextField extends PathCommand {
    public TextField(String name, Rect2 bounds, ScaledFont font, float size, String defaultText, int maxLength, DrColor textColor, DrColor background) {
        super(bounds, name, textColor, background);
        this.font = font;
        this.fontSize = size;
        this.text = defaultText;
        this.options = maxLength;
        this.baseline = size - font.getScaleX();
    }
}
