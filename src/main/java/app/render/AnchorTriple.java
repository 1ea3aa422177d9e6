package app.render;

/**
 * Plain holder for three entries with no checks.
 */
public final class AnchorTriple {
    public AnchorEntry first;
    public AnchorEntry second;
    public AnchorEntry third;
}
