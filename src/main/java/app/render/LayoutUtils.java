package app.render;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Tab stops of a paragraph as a writer of flowing text needs them.
 */
public final class LayoutUtils {
    /**
     * The set stops in ascending order, leaving out clear stops (kind 7), followed by
     * defaultStops default stops: the next multiples of defaultTabWidth points after the last stop.
     */
    public static TextMetrics2[] computeTabStops(TabStops tabs, double defaultTabWidth, int defaultStops) {
        ArrayList<TextMetrics2> stops = new ArrayList<TextMetrics2>();
        for (int i = 0; i < tabs.tabStops.count; i++) {
            LengthMeasure tab = tabs.getTab(i);
            if (!tab.isSpecial()) {
                stops.add(new TextMetrics2(tab));
            }
        }
        Collections.sort(stops, new Comparator<TextMetrics2>() {
            @Override
            public int compare(TextMetrics2 a, TextMetrics2 b) {
                return Double.compare(a.points, b.points);
            }
        });
        if (defaultTabWidth > 0.0) {
            double last = stops.isEmpty() ? 0.0 : stops.get(stops.size() - 1).points;
            double next = (Math.floor(last / defaultTabWidth) + 1.0) * defaultTabWidth;
            for (int i = 0; i < defaultStops; i++) {
                // The constructor takes twips, 20 to the point.
                stops.add(new TextMetrics2(next * 20.0));
                next += defaultTabWidth;
            }
        }
        return stops.toArray(new TextMetrics2[0]);
    }
}
