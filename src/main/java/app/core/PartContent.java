package app.core;

/**
 * A part of a saved document whose content is made only when the document is finished, such as a
 * font that holds the glyphs of all pages.
 */
public interface PartContent {
    void writeTo(OutputSink sink);
}
