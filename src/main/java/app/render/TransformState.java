package app.render;

import app.core.AffineTransform;

/**
 * One level of a StateStack: the frame it was pushed for, a working copy of that frame that is
 * moved and scaled into place, and the factors, mirroring and rotation accumulated down to it.
 * A fresh state is the identity: factors and scales of 1, no rotation, identity transforms.
 */
public final class TransformState {
    public Matrix2 state;
    public Matrix2 target;
    public AffineTransform origin = new AffineTransform();
    public AffineTransform destination = new AffineTransform();
    public double scaleXFactor = 1.0;
    public double scaleYFactor = 1.0;
    public double scaleX = 1.0;
    public double scaleY = 1.0;
    // accumulated rotation in radians
    public double offset;

    /**
     * The frame is kept as given; the target is a copy, so moving it leaves the frame as it was.
     */
    public TransformState(Matrix2 state) {
        this.state = state;
        this.target = state.copy();
    }

    public final Matrix2 currentState() {
        return this.state;
    }

    public final Matrix2 getTarget() {
        return this.target;
    }

    /**
     * A rotation within 45 degrees of 90 or 270 turns the frame on its side.
     */
    public static boolean isVertical(Duration rotation) {
        return ShapeLayout2.isSideways((float) rotation.getMinutes());
    }
}
