package app.render;

/**
 * A master page of an OpenDocument text: its name, the page layout style it uses (family), the
 * master page that follows it (source), and the section that holds its page settings, headers
 * and footers (font). The master page reader reads it as a ParagraphInfo, under that class's
 * name pair.
 */
public final class FontFaceSpec extends ParagraphInfo {
    public String name;
}
