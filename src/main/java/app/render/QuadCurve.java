package app.render;

/**
 * A quadratic Bezier curve through control to end, as a DrawingML path writes it (a:quadBezTo);
 * part type 5.
 */
public final class QuadCurve extends PathPart {
    public PositionRange control;
    public PositionRange end;

    @Override
    public final int getPartType() {
        return 5;
    }
}
