/*
 * Supplies per-index styles for drawing a series of tiles from the primary, secondary and tertiary
 * style sets held in tileSet. A subclass must assign tileSet before any tile, layer, shape or
 * frame method runs, because the constructor sets only the context. Indexes wrap by modulo, so any
 * non-negative index maps into a set. Layer styles and font descriptors come from the document
 * reached through context.config, looked up by the sets' keys and ids. The shape state and frame
 * are built on first request and cached in public fields, so later tileSet changes do not reach
 * them.
 */
package app.render;

import doc.util.Strings;
import app.core.BoundsCalculator;

public abstract class BaseTileProvider implements HasModel
{
    public LayoutContext context;

    /**
     * Cache for getShape; it stays null until the first call.
     */
    public ShapeState graphic;

    /**
     * Style keys handed to the shape state; getShape builds this only when it is still null, so a
     * container set beforehand is used as it is.
     */
    public StyleContainer layout;

    /**
     * Font descriptor cached by getFrame.
     */
    public ParseState path;

    public BoundsCalculator frame;

    public BorderStyle getSecondaryTile(final int m_index)
    {
        final BorderStyle[] img_array = this.tileSet.secondary.styles;
        // Wraps the index around the array, e.g. index 5 over 3 styles picks entry 2.
        return img_array[m_index % img_array.length];
    }

    public BorderStyle getTile(final int m_index)
    {
        final BorderStyle[] img_array = this.tileSet.primary.styles;
        // A null style array yields null rather than a tile.
        return (img_array == null) ? null : img_array[m_index % img_array.length];
    }

    public final FillStyle getLayerInfo(final int m_index)
    {
        final int[] res_array = this.tileSet.primary.ids;
        if (res_array == null)
        {
            return null;
        }
        // The id is picked cyclically like the tiles, then resolved to a fill through the
        // document's style table.
        int s_rule_id = res_array[m_index % res_array.length];
        return ((TextStyleSet) ((DocumentContext4) this.context.config).getDocument())
                .getStyleProperty(s_rule_id);
    }

    public final ChartStyle createLayer(final int m_index)
    {
        if (this.tileSet.primary == null)
        {
            return null;
        }
        Tagged3 document = ((DocumentContext4) this.context.config).getDocument();
        int editor_pack = this.tileSet.primary.key;
        ChartStyle drawing_context = ((TextStyleSet) document).getTextProperty(editor_pack);
        double line = this.tileSet.primary.weight;
        // Only a positive weight overrides the line width; zero or a negative weight keeps the
        // style's own.
        if (line > 0.0)
        {
            drawing_context.setLineWidth(line);
        }
        FillStyle gs_fill = this.getLayerInfo(m_index);
        // getLayerInfo returns null when the primary set has no ids, and that null is passed to
        // applyFill unchanged.
        drawing_context.applyFill(gs_fill);
        return drawing_context;
    }

    /**
     * Returns the plain cycled tile when the array has at least computeMaxIndex entries. Otherwise
     * it returns a brightness modifier graded by index, combined with the cycled tile when both
     * exist.
     */
    public final BorderStyle pickTile(int m_index, final BorderStyle[] img_array)
    {
        boolean skip_custom = img_array != null && img_array.length >= this.context.computeMaxIndex();
        if (skip_custom)
        {
            return img_array[m_index % img_array.length];
        }
        else
        {
            NumericNode brightness = null;
            BorderStyle layerImage = img_array != null ? img_array[m_index % img_array.length] : null;
            int max_count = this.context.computeMaxIndex();
            boolean need_scaling = img_array != null && img_array.length < max_count;
            if (need_scaling)
            {
                // When tiles repeat, indexes are grouped by array length, so each pass over the
                // tiles shares one brightness step: length 2 with max 5 gives max_count 3, and
                // index 3 becomes 1.
                max_count = (max_count + 1) / img_array.length;
                m_index /= img_array.length;
            }
            double brightness_max = 70.0;
            double brightness_min = -70;
            double cur_value = m_index + 1;
            double max_value = max_count + 2;
            double adj_value = cur_value / max_value;
            double diff = brightness_max - brightness_min;
            // Maps (index+1)/(max+2) onto the range -70..70; with max 4, index 0 gives -46.67 and
            // index 4 gives 46.67.
            adj_value = adj_value * diff + brightness_min;
            if (adj_value > 0.0)
            {
                // A positive shift such as 46.67 becomes newPercent(53.33).
                brightness = ListWeights.newPercent(Math.abs(100 - adj_value));
            }
            if (adj_value < 0.0)
            {
                // A negative shift such as -46.67 becomes newScale(53.33). An exact zero sets
                // neither, so brightness stays null.
                brightness = ListWeights.newScale(Math.abs(adj_value + 100));
            }
            if (layerImage != null && brightness != null)
            {
                CompositeModifier combo = new CompositeModifier();
                Strings.addTo(combo.modifiers, layerImage);
                Strings.addTo(combo.modifiers, brightness);

                return combo;
            }
            else
            {
                // Reached with a null brightness when the shift is exactly zero, so the result is
                // then null even if a tile exists.
                return brightness;
            }
        }
    }

    public final boolean hasOutline()
    {
        return this.context.owner.getModel2().getLineWidth() > 0;
    }

    public final ShapeState getShape()
    {
        if (this.graphic == null)
        {
            DocumentHost wxGuiConfiguration = this.context.config;
            StyleContainer style_cache;
            // The container records each present set's key in its own property object; an absent
            // set leaves its property unset.
            if (this.layout == null)
            {
                StyleContainer cc = new StyleContainer();
                if (this.tileSet.primary != null)
                {
                    cc.textProps = new RowSpan();
                    cc.ensureTextProps().span = this.tileSet.primary.key;
                }
                if (this.tileSet.secondary != null)
                {
                    cc.lineProps = new ReferenceFormula();
                    cc.ensureLineProps().externSheetIndex = this.tileSet.secondary.key;
                }
                if (this.tileSet.tertiary != null)
                {
                    cc.fillProps = new LayoutRun();
                    cc.ensureFillProps().count = this.tileSet.tertiary.key;
                }
                this.layout = cc;
            }
            style_cache = this.layout;
            this.graphic = new ShapeState(this, wxGuiConfiguration, style_cache);
            // The new shape state starts unscaled on both axes.
            double scale_x = 1.0;
            double scale_y = 1.0;
            this.graphic.scaleX = scale_x;
            this.graphic.scaleY = scale_y;
        }
        return this.graphic;
    }

    public final ParseState getFrame()
    {
        // Without a tertiary set nothing is cached, so the lookup is retried on each call and null
        // is returned.
        if (this.path == null && this.tileSet.tertiary != null)
        {
            Tagged3 document = ((DocumentContext4) this.context.config).getDocument();
            int editor_pack = this.tileSet.tertiary.key;
            this.path = ((TextStyleSet) document).getFontDescriptor(editor_pack);
        }
        return this.path;
    }

    public StyleTriple tileSet;

    @Override
    public final ChartData getModel()
    {
        return null;
    }

    public BaseTileProvider(LayoutContext ctx)
    {
        this.context = ctx;
    }
}
