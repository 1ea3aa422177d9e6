/*
 * Returns the source's Y times scale; the constructor leaves source null, so it must be assigned
 * first.
 */
package app.render;

public final class ScaledMeasure2 implements Measurable {
    public PositionSource source;
    public float scale;

    @Override
    public final float measure() {
        return this.source.getY() * this.scale;
    }

    public ScaledMeasure2(float scale, ParseSettings settings) {
        this.scale = scale;
    }
}
