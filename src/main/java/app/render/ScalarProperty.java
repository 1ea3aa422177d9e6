package app.render;

import java.util.ArrayList;

/**
 * One float of a layout's constraint set, such as a width (type 16) or a height (type 61).
 * Properties linked by an equality share one solver: setting the value of one sets the others in
 * proportion. Unset, the value comes from the base measure, then from the limit that
 * ConstraintResolver picked (safeLimit), capped by every clamp.
 */
public class ScalarProperty implements PositionSource {
    public int type;
    /** The measure this property equals; at most one, set by ConstraintBuilder. */
    public Measurable getBase;
    public Measurable maxLimit;
    public Measurable measurable;
    public Measurable safeLimit;
    /** Upper bounds from other properties (ScaledMeasure2), own ones first. */
    public ArrayList clamp = new ArrayList();
    public ArrayList clampList = new ArrayList();
    public Easing easing;
    /** Holds the shared value, and this property's weight in its graph. */
    public RouteNode solver;

    public ScalarProperty(int type) {
        this.type = type;
        this.solver = new RouteNode();
        this.solver.graph.insert(this, 1.0, true);
    }

    /** The value the limit and the clamps allow; positive infinity when there is none. */
    public final float computeLimit() {
        float limit = this.safeLimit != null ? this.safeLimit.measure() : Float.POSITIVE_INFINITY;
        for (Object item : this.clampList) {
            limit = Math.min(limit, ((Measurable) item).measure());
        }
        return limit;
    }

    /** The largest value allowed: the smallest clamp. */
    public float clampedValue() {
        float limit = Float.POSITIVE_INFINITY;
        for (Object item : this.clampList) {
            limit = Math.min(limit, ((Measurable) item).measure());
        }
        return limit;
    }

    /** The value when none was set and no base measure is given; 0 when nothing limits it. */
    public float resolvedValue() {
        float limit = computeLimit();
        return Float.isInfinite(limit) ? 0.0F : limit;
    }

    public final float getBase() {
        return this.getBase != null ? this.getBase.measure() : resolvedValue();
    }

    public final float getValue() {
        if (Float.isInfinite(this.solver.bestDistance)) {
            return getBase();
        }
        return (float) (this.solver.bestDistance * this.solver.graph.get(this));
    }

    /** Sets the shared value so that this property reads value; the linked ones follow. */
    public final void setValue(float value) {
        double weight = this.solver.graph.get(this);
        this.solver.bestDistance = (float) (weight == 0.0 ? value : value / weight);
    }

    public final float getClamped() {
        return Math.min(getValue(), clampedValue());
    }

    public final float floatValue() {
        return getClamped();
    }

    /** The position this constraint puts its edge at: the clamped value. */
    public final float getPosition() {
        return getClamped();
    }

    public final float getX() {
        return getValue();
    }

    @Override
    public final float getY() {
        return getClamped();
    }
}
