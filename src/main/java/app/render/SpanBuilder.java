/*
 * Defines a one-method factory that turns a WriteContext into a ContentTypeHolder.
 */
package app.render;

public interface SpanBuilder {
    ContentTypeHolder create(WriteContext writeContext);
}
