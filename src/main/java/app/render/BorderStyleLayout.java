/*
 * Builds a tile set from the style index held in the owner's depth. It combines three parts: a
 * span chosen by index group (or one of eight fixed spans for indexes 0x21 to 0x28), a fill layer
 * from StyleDefinitions.createStyle, and a border definition chosen by the same group.
 * getSecondaryTile then picks tiles from that set by level.
 */
package app.render;

public final class BorderStyleLayout 
    extends BaseTileProvider
{
    public BorderStyleLayout(LayoutContext context, boolean runSync)
    {
        super(context);

        int styleIndex = context.owner.depth;
        boolean q = hasOutline();
        // The group lookup below runs for every index, including 0x21 to 0x28, whose result the
        // switch then replaces; index 9, for example, reads group (9 - 1) / 8 = 1.
        StyleDefinitions.checkStyleRange(styleIndex);
        // styles are numbered from 1, eight to a group
        WeightedSpan p = StyleDefinitions.frames[(styleIndex - 1) / 8];
		
        switch (styleIndex)
        {
            case 0x21:
                // Outlined styles get a 92.5 scale instead of 50; the other overridden cases use
                // 50 or the saved half weights.
                float s = q ? 92.5f : 50;
                p = new WeightedSpan(0, ListWeights.newScale(s));
                break;

            case 0x22:
                p = new WeightedSpan(ListWeights.savedLevels, ListWeights.halfWeights);
                break;

            case 0x23:
                p = new WeightedSpan(4, ListWeights.newScale(50.0));
                break;

            case 0x24:
                p = new WeightedSpan(5, ListWeights.newScale(50.0));
                break;

            case 0x25:
                p = new WeightedSpan(6, ListWeights.newScale(50.0));
                break;

            case 0x26:
                p = new WeightedSpan(7, ListWeights.newScale(50.0));
                break;

            case 0x27:
                p = new WeightedSpan(8, ListWeights.newScale(50.0));
                break;

            case 0x28:
                p = new WeightedSpan(9, ListWeights.newScale(50.0));
                break;
        }
        FillSpec layer = StyleDefinitions.createStyle(context.owner.depth, runSync);
        int borderIndex = context.owner.depth;
        StyleDefinitions.checkStyleRange(borderIndex);
        // Uses the same group formula as the span lookup, so index 9 also picks border group 1.
        RulerDef borderDef = StyleDefinitions.borders[(borderIndex - 1) / 8];
            
        tileSet = new StyleTriple(p, layer, borderDef);
    }

    @Override
    public final BorderStyle getSecondaryTile(int level)
    {
            return this.pickTile(level, tileSet.secondary.styles);
    }

}
