/*
 * Yields source's value times factor; the constructor leaves source unset, so it must be assigned
 * before measure.
 */
package app.render;

public class ScaledMeasure implements Measurable {
    public PositionSource source;
    public float factor;
    public ParseSettings unit;

    @Override
    public final float measure() {
        return this.source.getValue() * this.factor;
    }

    public ScaledMeasure(float factor, ParseSettings unit) {
        this.factor = factor;
        this.unit = unit;
    }
}
