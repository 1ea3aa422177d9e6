/*
 * Declares an empty marker interface with no methods.
 */
package app.render;

public interface PathMarker {
}
