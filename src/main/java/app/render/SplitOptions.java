package app.render;

import app.core.LayoutPair;

/**
 * How PathSplitter breaks a shape into fill and line parts: whether fills and lines are kept
 * merged, whether line ends are drawn and with which ends, and whether the wrapped path is copied.
 */
public final class SplitOptions {
    public boolean mergeFill;
    public boolean mergeLines;
    public boolean drawLineEnds;
    public LayoutPair lineEndOptions;
    public boolean transformOptions;
}
