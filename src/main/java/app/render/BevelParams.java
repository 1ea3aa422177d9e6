package app.render;

import app.core.Rect2;

/**
 * What the 3-D pass of a shape's text needs to know about its bevel: whether there is one, its
 * depth and offset, the camera rotation and distance, whether the camera looks straight on, the
 * preset angle, and the half size of the frame in pixels.
 */
public final class BevelParams {
    public boolean enabled;
    public int mode;
    public float depth;
    public float offset;
    public float rotationX;
    public float rotationY;
    public float rotationZ;
    public boolean frontal;
    public float angle;
    public float halfWidth;
    public float halfHeight;
    public float distance;
    public Rect2 bounds;

    public BevelParams(byte unused) {
    }
}
