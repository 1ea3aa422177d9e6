package app.core;

import common.Light;

/**
 * A light of a 3D scene set at a point: it shines from there toward the origin, diffuse only and
 * at full intensity.
 */
public final class Point3 extends Light
{
    public Point3(double x, double y, double z)
    {
        this.vector = new Vector32(x, y, z);
        this.intensity = 1.0F;
    }
}
