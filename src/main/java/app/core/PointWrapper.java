package app.core;

public final class PointWrapper extends AsymmetricKeyParams
{
    public PointWrapper(ECPoint ecPoint, CurveDomain pointSpec)
    {
        // The base always gets false and no parameter set, whatever point or spec is passed.
        super(false, null);
        ecPoint.normalize();
    }
}
