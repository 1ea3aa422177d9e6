/*
 * Groups a PositionInfo and an Extent, each created with the instance.
 */
package app.render;

public final class WriterState {
    public PositionInfo styleSheet = new PositionInfo();
    public Extent numbering = new Extent();
}
