/*
 * Picks a tile style by depth from one of two tables built once at class load: labelStyles when
 * hasOutline() holds, otherwise baseStyles, with the entry found through the owner's depth.
 */
package app.render;

public final class ChartStyle2 extends BaseTileProvider {
    public static StyleTable baseStyles;
    public static StyleTable labelStyles;

    static {
        StyleTable StyleSet = new StyleTable();
        baseStyles = StyleSet;
        StyleTable StyleSet2 = new StyleTable();
        labelStyles = StyleSet2;
        // Both tables give keys 1 and 41 spans of 50 and 90 percent; only labelStyles has key 33,
        // and its 33 and 41 entries use span kind 0 instead of 12.
        StyleSet.setStyle(1, new StyleTriple(new WeightedSpan(12, ListWeights.newPercent(50.0d))));
        baseStyles.setStyle(41, new StyleTriple(new WeightedSpan(12, ListWeights.newPercent(90.0d))));
        StyleSet2.setStyle(1, new StyleTriple(new WeightedSpan(12, ListWeights.newPercent(50.0d))));
        labelStyles.setStyle(33, new StyleTriple(new WeightedSpan(0, ListWeights.newPercent(50.0d))));
        labelStyles.setStyle(41, new StyleTriple(new WeightedSpan(0, ListWeights.newPercent(90.0d))));
    }

    public ChartStyle2(LayoutContext lc) {
        super(lc);
        this.tileSet = (hasOutline() ? labelStyles : baseStyles).getStyle(lc.owner.depth);
    }
}
