package app.core;

/**
 * The text of a font or name object of an SWF document and the link that stands for it.
 */
public final class Translation {
    public String text;
    public String uri;

    public Translation(String text, String uri) {
        this.text = text;
        this.uri = uri;
    }
}
