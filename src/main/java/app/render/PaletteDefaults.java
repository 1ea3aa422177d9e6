/*
 * Keeps one shared StyleTable of defaults, filled once when the class loads, and gives each
 * instance the entry for its owner's depth.
 */
package app.render;

public final class PaletteDefaults extends BaseTileProvider {
    public static StyleTable defaults;

    static {
        PaletteDefaults.defaults = new StyleTable();
        PaletteDefaults.defaults.setStyle(1, new StyleTriple(new WeightedSpan(12, ListWeights.newPercent(75.0))));
        // Code 33 pairs a 75% weighted span with a 20% fill at level 0.
        PaletteDefaults.defaults.setStyle(33, new StyleTriple(new WeightedSpan(0, ListWeights.newPercent(75.0)), new FillSpec(0, 0, ListWeights.newPercent(20.0)), null));
        // Codes 35 upward get one style per levelIds entry, each differing only in the fill's
        // level id.
        for (int i = 0; i < ListWeights.levelIds.length; ++i) {
            PaletteDefaults.defaults.setStyle(35 + i, new StyleTriple(new WeightedSpan(0, ListWeights.newPercent(75.0)), new FillSpec(0, ListWeights.levelIds[i], ListWeights.newPercent(20.0)), null));
        }
        // Code 41 has no weighted span, only a 95% fill.
        PaletteDefaults.defaults.setStyle(41, new StyleTriple(null, new FillSpec(0, 0, ListWeights.newPercent(95.0)), null));
    }

    public PaletteDefaults(final LayoutContext layoutContext) {
        super(layoutContext);
        this.tileSet = PaletteDefaults.defaults.getStyle(layoutContext.owner.depth);
    }
}
