/*
 * Builds a primary-only tile set, using the owner's depth as the style id, and grades tiles by
 * brightness through pickTile.
 */
package app.render;

import app.core.DateParseHelper;

public final class ImageTiles extends BaseTileProvider
{
    public ImageTiles(LayoutContext ctx)
    {
        super(ctx);

        final int n_style_id = this.context.owner.depth;

        StyleDefinitions.checkStyleRange(n_style_id);

        // Eight ids share one level: ids 1 to 8 give index 0 and id 9 gives 1.
        int n_style_index = (n_style_id - 1) / 8;

        int[] s_style_id = StyleDefinitions.getStyleIds(n_style_id);

        BorderStyle[] c_style = StyleDefinitions.getSubStyles(n_style_id);

        // The level count is converted from pixels to points to EMU and narrowed through float.
        double m_max_value = (float) (double) DateParseHelper.toEmu(DateParseHelper.pixelsToPoints(
                StyleDefinitions.levelCounts[n_style_index]));

        WeightedSpan css_sizes = new WeightedSpan(s_style_id, c_style, m_max_value);

        this.tileSet = new StyleTriple(css_sizes, null, null);
    }

    @Override
    public final BorderStyle getTile(final int m_index)
    {
        return this.pickTile(m_index, this.tileSet.primary.styles);
    }
}
