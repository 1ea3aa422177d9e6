package app.render;

/**
 * Exposes the NamedPrefix behind an item.
 */
public interface ObjectSource {
    NamedPrefix getSource();
}
