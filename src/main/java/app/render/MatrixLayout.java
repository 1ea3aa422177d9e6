package app.render;

public final class MatrixLayout extends BaseTileProvider {
    //~ Static fields/initializers ...............................................................................................

    public static int[] keyOrder = new int[]{3, 8, 10, 11, 9, 1, 7, 4, 2};

    //~ Constructors .............................................................................................................

    public MatrixLayout(LayoutContext anIf) {
        // The style id is range-checked before each lookup that uses it.
        super(anIf);                
        int value  = anIf.owner.depth;
        
        StyleDefinitions.checkStyleRange(value);
        int[] ids = StyleDefinitions.getStyleIds(value);
        BorderStyle[] subStyles = StyleDefinitions.getSubStyles(value);
        WeightedSpan    series = new WeightedSpan(ids, subStyles);
        FillSpec        gri = StyleDefinitions.createStyle(anIf.owner.depth, false);
        
        value = anIf.owner.depth;
        StyleDefinitions.checkStyleRange(value);
        // Eight styles share one border: ids 1–8 give index 0, and 9–16 give index 1.
        int borderIdx = (value - 1) / 8;
        RulerDef border = StyleDefinitions.borders[borderIdx];
        tileSet  = new StyleTriple(series, gri, border);
    }

    //~ Methods ..................................................................................................................

/**
 * Returns the fill to use for secondary segments with the given index.
 *
 * @param  anIndex  the index of the segment within the series.
 *
 * @return  the fill for the segment.
 */
    @Override
public final BorderStyle getSecondaryTile(int anIndex) {
        // Secondary segments draw from the fill's levels. Primary segments, in getTile, draw from
        // the span's levels.
        return pickTile(anIndex, tileSet.secondary.styles);
    }

/**
 * Returns the fill to use for primary segments with the given index.
 *
 * @param  anIndex  the index of the segment within the series.
 *
 * @return  the fill for the segment.
 */
    @Override
public final BorderStyle getTile(int anIndex) {
        return pickTile(anIndex, tileSet.primary.styles);
    }
}
