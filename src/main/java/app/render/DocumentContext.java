package app.render;

/**
 * Groups the font table, the stylesheet, the font map and the warning sink.
 **/
public final class DocumentContext
{

    public FontTable document;

    public StringTable stylesheet;

    // Warning sink.
    public ElementHandler warningSink;

    public TextStyleSet fontTable;


    /**
     * Mapping is by parameter: fonts goes to document, fontMap to fontTable and strings to
     * stylesheet.
     */
    public static DocumentContext create(TextStyleSet fontMap, FontTable fonts, StringTable strings, ElementHandler warningSink)
    {
        DocumentContext ctx = new DocumentContext();
        ctx.document = fonts;
        ctx.fontTable = fontMap;
        ctx.stylesheet = strings;
        ctx.warningSink = warningSink;
        return ctx;
    }
}
