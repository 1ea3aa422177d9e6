package app.render;

/**
 * A span that holds other spans.
 */
public abstract class ContainerSpan extends Span3 {
}
