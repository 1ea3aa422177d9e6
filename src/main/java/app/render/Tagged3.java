package app.render;

/**
 * A document that colors and styles are resolved against: its theme, a presentation's style set
 * or a chart's own document. Users cast it to the kind of document they work with.
 */
public interface Tagged3 {
}
