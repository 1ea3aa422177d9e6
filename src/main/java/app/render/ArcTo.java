package app.render;

/**
 * An elliptical arc from the current point, as a DrawingML path writes it (a:arcTo): its radii
 * and its start and swing angles, each a value or a guide name; part type 0.
 */
public final class ArcTo extends PathPart {
    public NumericValue3 widthRadius;
    public NumericValue3 heightRadius;
    public NumericValue3 startAngle;
    public NumericValue3 swingAngle;

    @Override
    public final int getPartType() {
        return 0;
    }
}
