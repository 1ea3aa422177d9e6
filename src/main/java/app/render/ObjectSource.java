package app.render;

/**
 * Exposes the ObjectData behind an item.
 */
public interface ObjectSource {
    ObjectData getSource();
}
