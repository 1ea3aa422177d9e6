/*
 * A FillSpec built with a first argument of 0 that also carries a double weight. The weight stays
 * 0 unless the constructor taking one sets it. A single font id or level is wrapped in a
 * one-element array.
 */
package app.render;

public final class WeightedSpan extends FillSpec {
    public double weight = 0.0;

    public WeightedSpan(int fontId, BorderStyle listLevel) {
        super(0, new int[]{fontId}, new BorderStyle[]{listLevel});
    }

    /**
     * The byte argument is ignored, so this behaves exactly like the two-argument constructor.
     */
    public WeightedSpan(int fontId, BorderStyle listLevel, byte unused) {
        super(0, new int[]{fontId}, new BorderStyle[]{listLevel});
    }

    public WeightedSpan(int[] fontIds, BorderStyle listLevel) {
        super(0, fontIds, new BorderStyle[]{listLevel});
    }

    public WeightedSpan(int[] fontIds, BorderStyle[] listLevels) {
        super(0, fontIds, listLevels);
    }

    public WeightedSpan(int[] fontIds, BorderStyle[] listLevels, double weight) {
        super(0, fontIds, listLevels);
        this.weight = weight;
    }

}
