/*
 * Copies the stroke and fill of a shape's first text run onto a container tree. buildBorderLayer
 * reads the run's style, fill and effect properties and resolves them into a StrokeStyle2 and a
 * Brush against the root's bounds. It then lets a ParagraphBorderStyle apply them through
 * root.accept, and finally applies the run's effects to the root.
 */
package app.render;

import app.core.AbstractRenderer;
import app.core.StrokeStyle2;
import app.core.Brush;
import app.core.CloneableDictionary;
import app.core.BoundsCalculator;
import app.core.ContainerNode2;
import app.core.ScaledFont;

/**
 * Helper class used to apply the stroke and fill of a text run to a shape container.
 */
public final class ParagraphBorderStyle extends AbstractRenderer
{

    // Stroke applied to the container.
    public StrokeStyle2 horizontal;

    // Fill applied to the container.
    public Brush vertical;

    // Determines whether the values should be really applied to the container.
    public boolean hasHorizontal;
    public boolean hasVertical;

    public ParagraphBorderStyle(StrokeStyle2 horizontal, Brush vertical, boolean hasHorizontal, boolean hasVertical)
    {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.hasHorizontal = hasHorizontal;
        this.hasVertical = hasVertical;
    }

    @Override
    public final void apply(ContainerNode2 container)
    {
        // Each part is replaced only when its flag is set; otherwise the container keeps its
        // existing value.
        container.attributes = this.hasVertical ? this.vertical : container.attributes;
        container.properties = this.hasHorizontal ? this.horizontal : container.properties;
    }

    /**
     * Applies the outline, fill and effects of the first text run of the shape to the given root.
     */
    public static CloneableDictionary buildBorderLayer(CloneableDictionary root, SourceRecord2 painter, Element3 shapeNode)
    {
        ParentNode el = shapeNode.engine;

        // Without a matching run, the root is returned unchanged and no effect is applied.
        TextSpan span = (TextSpan) el.findChildAt(21, 0, true);
        if (span == null)
        {
            return root;
        }

        // The font built from the run's size, style and name is what the three effect adjusters
        // below receive.
        ScaledFont font = new ScaledFont(span.getLayoutCache().getFontSize(), span.getLayoutCache().getFontStyle(), span.getDocument().createLayout().getFont(span.getLayoutCache().getFontName(), span.getLayoutCache().getFontStyle()));

        // Each run property is used only when it has the expected type; a missing or differently
        // typed value becomes null.
        Object styleValue = span.runProps.get(825);
        ChartStyle style = styleValue instanceof ChartStyle ? (ChartStyle) styleValue : null;
        Object fillValue = span.runProps.get(830);
        ChartData fill = fillValue instanceof ChartData ? (ChartData) fillValue : null;
        Object shapeValue = span.runProps.get(815);
        ShapeProperties4 shapeProperties = shapeValue instanceof ShapeProperties4 ? (ShapeProperties4) shapeValue : null;
        Object pointValue = span.runProps.get(810);
        ValueSeriesPoint seriesPoint = pointValue instanceof ValueSeriesPoint ? (ValueSeriesPoint) pointValue : null;
        Object matrixValue = span.runProps.get(820);
        MatrixState matrixState = matrixValue instanceof MatrixState ? (MatrixState) matrixValue : null;

        PathList2 effects = new PathList2();
        effects.add(TextRunExporter.adjustShape(shapeProperties, font, false));
        effects.add(TextRunExporter.adjustPattern(seriesPoint, font, false));
        effects.add(TextRunExporter.adjustLineEnd(matrixState, font, false));

        ShapeState state = new ShapeState(new Element3(0), painter.source, new StyleContainer());
        // The root's computed bounds are stored in the state, and buildSeries and
        // createDefaultStyle receive that state.
        state.textStyle = ContainerNode2.fromReader(state.matrix = (new BoundsCalculator()).computeBounds(root));

        // The flags come from the raw properties before adjustPage and normalizeState, so apply()
        // overwrites only the parts that the run itself set.
        boolean hasHorizontal = style != null;
        boolean hasVertical = fill != null;
        ChartStyle resolvedStyle = TextRunExporter.adjustPage(style, false);
        ChartData resolvedFill = TextRunExporter.normalizeState(fill);
        StrokeStyle2 stroke = resolvedStyle.buildSeries(state);
        Brush brush = resolvedFill.createDefaultStyle(state);

        root.accept(new ParagraphBorderStyle(stroke, brush, hasHorizontal, hasVertical));
        // Effects are applied last, after the stroke and fill, using the painter's source, and the
        // result is cast back to a dictionary.
        return (CloneableDictionary)EffectApplier.applyEffects(effects, root, painter.source, null, false);
    }
}
