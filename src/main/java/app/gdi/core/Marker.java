package app.gdi.core;

/**
 * Tags the record that ends a metafile.
 */
public interface Marker {
}
