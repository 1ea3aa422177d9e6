package app.render;

/**
 * Marker interface.
 */
public interface Marker9 {
}
