package app.render;

/**
 * What a drawing context belongs to: the render context of one source document. DrawContext keeps
 * it as its owner and reads the options and the source through DocumentContext4.
 */
public interface DocumentHost {
}
