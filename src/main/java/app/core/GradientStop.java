package app.core;

/**
 * A colour at a position from 0 to 1 along a gradient.
 */
public final class GradientStop {
    public DrColor color;
    public float position;

    public GradientStop(DrColor color, float position) {
        this.color = color;
        this.position = position;
    }
}
