package app.render;

/**
 * A straight line to point, as a DrawingML path writes it (a:lnTo); part type 3.
 */
public final class LineTo extends PathPart {
    public PositionRange point;

    @Override
    public final int getPartType() {
        return 3;
    }
}
