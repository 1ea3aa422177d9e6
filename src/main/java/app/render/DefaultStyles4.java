/*
 * Picks a StyleTriple for the owner's depth from one of two shared tables: largeStyles, whose
 * entries carry 75 percent weights, when hasOutline() is true, and defaultStyles otherwise.
 */
package app.render;

public class DefaultStyles4 extends BaseTileProvider {
    public static StyleTable defaultStyles;
    
    public static StyleTable largeStyles;
    
    static {
        defaultStyles = new StyleTable();
        defaultStyles.setStyle(1, new StyleTriple(new WeightedSpan(12, null)));
        defaultStyles.setStyle(33, new StyleTriple(new WeightedSpan(0, null)));
        defaultStyles.setStyle(41, new StyleTriple(new WeightedSpan(1, null)));
        
        largeStyles = new StyleTable();
        largeStyles.setStyle(1, new StyleTriple(new WeightedSpan(12, ListWeights.newPercent(75.0))));
        largeStyles.setStyle(33, new StyleTriple(new WeightedSpan(0, ListWeights.newPercent(75.0))));
    }
    
    public DefaultStyles4(final LayoutContext context) {
        super(context);
        
        final boolean isLargeDocument = hasOutline();
        final StyleTable table = isLargeDocument ? largeStyles : defaultStyles;
        final int level = context.owner.depth;
        // A level with no entry falls back to the nearest lower one: depth 40 gets level 33 in
        // both tables, while depth 45 gets 41 in defaultStyles and 33 in largeStyles.
        this.tileSet = table.getStyle(level);
    }
}
