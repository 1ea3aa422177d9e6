package app.render;

/**
 * The start of a new sub-path at point, as a DrawingML path writes it (a:moveTo); part type 4.
 */
public final class MoveTo extends PathPart {
    public PositionRange point;

    @Override
    public final int getPartType() {
        return 4;
    }
}
