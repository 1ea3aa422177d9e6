package app.render;

/**
 * A FillSpec whose first argument is always 0, plus a weight that defaults to 0.
 */
public final class WeightedSpan extends FillSpec {
    public double weight = 0.0;

    public WeightedSpan(int fontId, LevelProvider listLevel) {
        super(0, new int[]{fontId}, new LevelProvider[]{listLevel});
    }

    /**
     * The byte argument is ignored, so this acts exactly like the two-argument constructor.
     */
    public WeightedSpan(int fontId, LevelProvider listLevel, byte unused) {
        super(0, new int[]{fontId}, new LevelProvider[]{listLevel});
    }

    public WeightedSpan(int[] fontIds, LevelProvider listLevel) {
        super(0, fontIds, new LevelProvider[]{listLevel});
    }

    public WeightedSpan(int[] fontIds, LevelProvider[] listLevels) {
        super(0, fontIds, listLevels);
    }

    public WeightedSpan(int[] fontIds, LevelProvider[] listLevels, double weight) {
        super(0, fontIds, listLevels);
        this.weight = weight;
    }

}
