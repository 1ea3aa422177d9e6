package app.render;

/**
 * A cubic Bezier curve through two control points to end, as a DrawingML path writes it
 * (a:cubicBezTo); part type 2.
 */
public final class CubicCurveTo extends PathPart {
    public PositionRange control1;
    public PositionRange control2;
    public PositionRange end;

    @Override
    public final int getPartType() {
        return 2;
    }
}
