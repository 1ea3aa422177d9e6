package app.render;

/**
 * Supplies a style table and its text property resource.
 */
public interface StyleElementHandler {
    CssStyle getTable();

    KeyWriter getResource();
}
