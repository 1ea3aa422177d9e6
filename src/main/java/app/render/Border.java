package app.render;

/**
 * Holds the four edge lines; length() always reports 0.
 */
public final class Border implements LengthProvider {
    public VerticalEdge leftLine;
    public HorizontalEdge topLine;
    public VerticalEdge rightLine;
    public HorizontalEdge bottomLine;

    @Override
    public final int length() {
        return 0;
    }
}
