package app.render;

/**
 * The brushes a paragraph's text buffer hands to the render device when shapes are written for
 * the paragraph; only passed along, never looked into, here.
 */
public interface Brushes {
}
