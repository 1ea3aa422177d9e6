package app.render;

/**
 * The frame of a chart's plot area, kept by an EdgeEmitter beside its scene layer.
 */
public final class PlotFrame {
}
