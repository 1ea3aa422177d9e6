/*
 * Picks a tile set for a layout context from a shared static table keyed by the context owner's
 * depth.
 */
package app.render;

public final class NumberingStyle extends BaseTileProvider {
    public static StyleTable numberingTable;

    static {
        numberingTable = new StyleTable();
        numberingTable.setStyle(1, new StyleTriple(null, new FillSpec(0, 14, ListWeights.newPercent(20D)), null));
        numberingTable.setStyle(33, new StyleTriple(null, new FillSpec(0, 0, ListWeights.newPercent(20D)), null));
        for (int i = 0; i < ListWeights.levelIds.length; ++i) {
            numberingTable.setStyle(35 + i, new StyleTriple(null, new FillSpec(0, ListWeights.levelIds[i], ListWeights.newPercent(20D)), null));
        }
        numberingTable.setStyle(41, new StyleTriple(null, new FillSpec(0, 0, ListWeights.newPercent(95D)), null));
    }

    public NumberingStyle(LayoutContext context) {
        super(context);
        tileSet = numberingTable.getStyle(context.owner.depth);
    }

}
