package app.core;

/**
 * A target that markup is written to; MarkupWriter is the one kind.
 */
public interface Marker5 {
}
