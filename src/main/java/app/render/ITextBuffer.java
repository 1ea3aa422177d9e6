package app.render;

/**
 * The text buffer of a paragraph's line state. Its brushes are applied to the render device when
 * shapes are written for the paragraph.
 */
public interface ITextBuffer {
    Brushes getBrushes();
}
