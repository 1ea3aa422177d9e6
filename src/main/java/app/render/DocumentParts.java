/*
 * A plain holder for four parts of a document, with public fields and no logic.
 */
package app.render;

public final class DocumentParts {
    public ElementStyle2 layout;
    public LineStyle settings;
    public LayerStack styleSheet;
    public StyleContainer metadata;
}
