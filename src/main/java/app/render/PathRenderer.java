package app.render;

import java.util.ArrayList;

import app.core.CloneableDictionary;

/** Renderer that draws each {@link Series2} of its owner along a closed
 *  polyline.
 *
 *  <p>When the owner's line-spacing property is zero the closed point list
 *  is drawn as a whole; otherwise it is split with
 *  {@link FormatUtils#splitSegments(long[], int[])} and each segment is
 *  drawn, with markers when the property is one.</p> */
public final class PathRenderer extends EdgeEmitter {

    public PropertyAccessor2 owner;

    public PathRenderer(LayoutBox m) {
        super(m);
        this.owner = (PropertyAccessor2) m;
    }

    @Override // app.render.EdgeEmitter
    public final CloneableDictionary createLegendEntry(int depth, StyledNode3 color, TrendlineLayout scale, LayoutContext ctx) {
        if (isFilled()) {
            return ChartWriter.createGraphicFromShape(depth, color, scale.scale.bounds, ctx);
        }
        boolean withMarkers = owner.getLineSpacing() == 1;
        BoxMetrics b = scale.scale;
        return ChartWriter.buildRanges(true, withMarkers, depth, color, b.startPos, b.midPos, b.endPos, ctx);
    }

    @Override // app.render.EdgeEmitter
    public final void render(LayoutTarget data, LayoutContext ctx) {
        for (Series2 series : (ArrayList<Series2>) owner.getChildren()) {
            long[] located = data.getRuns(series);

            // Close the polygon: append the first point as the last so
            // the stroked path returns to its start.
            long[] closed = new long[located.length + 1];
            System.arraycopy(located, 0, closed, 0, located.length);
            closed[closed.length - 1] = closed[0];

            if (isFilled()) {
                drawSegment(ctx, closed, series, 0);
            } else {
                int[] slots = data.getSlots(series);
                // When the last two slots cover all points and the first
                // slot is zero, extend the last slot by one so it also
                // takes the closing point.
                slots[slots.length - 1] += (slots[slots.length - 2] + slots[slots.length - 1] == located.length
                        && slots[0] == 0) ? 1 : 0;

                int piece = 0;
                for (long[] seg : (ArrayList<long[]>) FormatUtils.splitSegments(closed, slots)) {
                    // Each piece indexes its point styles from its own first point.
                    drawSegment(ctx, seg, series, slots[piece]);
                    piece += 2;
                }
            }

            addItems(DataLabelLayout.createAll(this.shaderTable, series, closed, closed));
        }
    }

    public final boolean isFilled() {
        return owner.getLineSpacing() == 0;
    }

    public final void drawSegment(LayoutContext ctx, long[] located, Series2 actual, int start) {
        PathSmoother.drawPath(located, true, ctx, actual, isFilled(), actual.hasData, start);

        if (owner.getLineSpacing() == 1) {
            PathSmoother.drawMarkers(located, ctx, actual, start);
        }
    }
}
