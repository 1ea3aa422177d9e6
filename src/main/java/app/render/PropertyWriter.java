package app.render;

/**
 * Writes a value together with the item it belongs to.
 */
public interface PropertyWriter {
    void write(int value, Object item);
}
