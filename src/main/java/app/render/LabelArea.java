package app.render;

import app.core.Rect2;

/**
 * The area in which a series places its data labels: the chart context that draws them, the plot
 * box and the origin rectangle of the series layout.
 */
public final class LabelArea {
    public LayoutContext context;
    public LayoutBox box;
    public Rect2 origin;

    public LabelArea(LayoutContext context, LayoutBox box, Rect2 origin) {
        this.context = context;
        this.box = box;
        this.origin = origin;
    }
}
