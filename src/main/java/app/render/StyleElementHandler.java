package app.render;

/**
 * Supplies the run properties (getParagraphFormat) and the paragraph properties (getCharFormat)
 * that the words of an RTF group change.
 */
public interface StyleElementHandler {
    CssStyle getParagraphFormat();

    KeyWriter getCharFormat();
}
