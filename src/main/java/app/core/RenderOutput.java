package app.core;

/**
 * What rendering a chart's data gives: ModelNode wraps the node its model renders into one.
 */
public interface RenderOutput {
}
