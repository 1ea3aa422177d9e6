/*
 * Converts a stroke style's dash pattern into an Android DashPathEffect, collected in effects for
 * use on a Paint; a pattern with fewer than two entries leaves effects empty.
 */
package app.core;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DashPathBuilder {

    /**
     * Maps line cap codes to Paint caps; a code missing here yields null, which the constructor
     * treats as a non-butt cap.
     */
    public static Map<Integer, Paint.Cap> capStyles = new HashMap<Integer, Paint.Cap>() {{
        put(0, Paint.Cap.BUTT);
        put(2, Paint.Cap.ROUND);
        put(3, Paint.Cap.BUTT);
    }};

    public static Map<Integer, Paint.Cap> capStylesExtended = new HashMap<Integer, Paint.Cap>() {{
        put(240, Paint.Cap.BUTT);
        put(0x14, Paint.Cap.BUTT);
        put(0xFF, Paint.Cap.BUTT);
        put(0x13, Paint.Cap.BUTT);
        put(0x00, Paint.Cap.BUTT);
        put(0x10, Paint.Cap.BUTT);
        put(0x02, Paint.Cap.ROUND);
        put(0x12, Paint.Cap.ROUND);
        put(0x01, Paint.Cap.SQUARE);
        put(0x11, Paint.Cap.SQUARE);
        put(0x03, Paint.Cap.BUTT);
    }};

    public StrokeStyle2 style;
    public List<PathEffect> effects;

    public DashPathBuilder(StrokeStyle2 style) {

        effects = new ArrayList<PathEffect>();
        this.style = style;

        float[] intervals = style.dashPattern.clone();
        if (intervals.length <= 1)
            return;

        // Non-butt caps extend the dashes, so dashes are shortened and gaps widened.
        boolean expand = (capStyles.get(style.lineCap) != Paint.Cap.BUTT);
        // Scale is never below 1; even indexes are dashes and odd indexes gaps. Example with a
        // round cap and scale 1: [3, 2] becomes [2, 3], and a dash of 1 drops to 0 and is then set
        // to 0.01.
        float scale = Math.max(style.opacity, 1);
        for (int i = 0; i < intervals.length; ++i) {
            if (MathUtil.isOdd(i)) {
                intervals[i] = (expand ? intervals[i] + 1 : intervals[i]);
                intervals[i] = intervals[i] * scale;
            }
            else {
                intervals[i] = (expand ? intervals[i] - 1 : intervals[i]);
                intervals[i] = (intervals[i] == 0 ? (float)0.01 : intervals[i]);
                intervals[i] = intervals[i] * scale;
            }
        }

        // The phase is the stroke width times the same scale as the intervals.
        DashPathEffect effect = new DashPathEffect(intervals, style.strokeWidth * Math.max(style.opacity, 1));
        effects.add(effect);
    }
}
