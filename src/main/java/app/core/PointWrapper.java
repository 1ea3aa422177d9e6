package app.core;

public final class PointWrapper extends PointBase
{
    public PointWrapper(ECPoint ecPoint, CurveDomain pointSpec)
    {
        // PointBase always gets false here, whatever point or spec is passed.
        super(false);
        ecPoint.normalize();
    }
}
