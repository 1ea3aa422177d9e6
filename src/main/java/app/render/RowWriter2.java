/*
 * Draws a chart's line-like series. Each series with a non-empty x range has the scene borders
 * painted, its runs split into segments using its slot array, its paths and markers drawn per
 * segment and its data labels added. Trendlines are added after all series. Legend entries come
 * from the break kind and the positions on the layout scale.
 */
package app.render;

import app.core.CloneableDictionary;
import java.util.ArrayList;

public final class RowWriter2 extends EdgeEmitter {
    public ImageWrapProperties definition;

    public RowWriter2(LayoutBox box) {
        super(box);
        this.definition = (ImageWrapProperties) box;
    }

    @Override
    public final void render(LayoutTarget target, LayoutContext context) {
        for (Series2 series : (ArrayList<Series2>) this.definition.getChildren()) {
            if (!series.getXRange().isEmpty()) {
                this.getSceneLayer().paintBorders(target, context);
                long[] runs = target.getRuns(series);
                int[] slots = target.getSlots(series);
                int runType = this.definition.getRunType();
                // A series is marked when run type 4 or 5 is hidden, or when it is visible and has
                // data.
                boolean markSeries = (runType == 4 || runType == 5) && !series.visible || series.hasData && series.visible;
                int piece = 0;
                for (long[] segment : (ArrayList<long[]>) FormatUtils.splitSegments(runs, slots)) {
                    // Each segment indexes its point styles from its own first point.
                    int start = slots[piece];
                    // Slots hold two entries per segment, so segment n starts at slot 2n.
                    piece += 2;
                    int segmentRunType = this.definition.getRunType();
                    // Run types 2 and 3 draw no path; whether markers are drawn depends only on
                    // isBreakKind.
                    if (segmentRunType != 2 && segmentRunType != 3) {
                        PathSmoother.drawPath(segment, true, context, series, false, markSeries, start);
                    }

                    if (this.definition.isBreakKind()) {
                        PathSmoother.drawMarkers(segment, context, series, start);
                    }
                }

                this.addItems(DataLabelLayout.createAll(this.shaderTable, series, runs, runs));
            }
        }

        TrendlineBuilder.addTrendlines(this.definition, target, context);
    }

    @Override
    public final CloneableDictionary createLegendEntry(int index, StyledNode3 node, TrendlineLayout layout, LayoutContext context) {
        boolean breakKind = this.definition.isBreakKind();
        BoxMetrics scale = layout.scale;
        return ChartWriter.buildRanges(true, breakKind, index, node, scale.startPos, scale.midPos, scale.endPos, context);
    }
}
