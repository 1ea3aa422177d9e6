package app.render;

/**
 * A master page of an OpenDocument text: its name, the page layout style it uses (family), the
 * master page that follows it (source), and the section that holds its page settings, headers
 * and footers (font).
 */
public final class FontFaceSpec {
    public String name;
    public String family;
    public String source;
    public StyleNode font;
}
