package app.render;

/**
 * A note that a span may carry for its layout; Span3.getAnnotation gives none by default.
 */
public class SpanAnnotation {
}
