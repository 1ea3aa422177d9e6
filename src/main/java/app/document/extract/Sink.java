/*
 * Marker interface with no methods, used as the type of Extractor's handler field.
 */
package app.document.extract;

public interface Sink {
}
