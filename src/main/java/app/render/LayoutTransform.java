package app.render;

import app.core.Brush;
import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.MathUtil2;
import app.core.Rect2;

public final class LayoutTransform implements Marker5 {
    public ShapeState state;
    public ChartData painter;

    public double scaleX;
    public double scaleY;
    public ChartStyle context;

    public double scaleYValue;
    public Marker bounds;
    public double width;
    public double height;
    public boolean clipped;
    public double minY;

    public long zero = 0;

    /**
     * Creates a default paint to render the shape with given client context.
     */
    public final Brush paint(BorderStyle resContext, ContainerNode2 node) {
        // The shared state is swapped for the call and restored in finally, so it is unchanged
        // afterwards even if createDefaultStyle throws.
        BorderStyle prevResContext = state.borderStyle;
        ContainerNode2 prevNode = state.textStyle;
        Rect2 prevFrame = state.matrix;

        try {
            state.borderStyle = resContext;
            state.textStyle = node;
            // The temporary frame keeps the previous size but moves its origin to 0, 0.
            state.matrix = new Rect2(0f, 0f, prevFrame.width, prevFrame.height);
            return painter.createDefaultStyle(state);
        } finally {
            state.borderStyle = prevResContext;
            state.textStyle = prevNode;
            state.matrix = prevFrame;
        }
    }

    /**
     * Computes the packed offset of the given position.
     */
    public final long computeOffset(PositionRange element) {
        // x is taken from the start length, scaled horizontally. y is taken from the end length,
        // scaled vertically.
        long n = DateParseHelper.packFloats((float) scaled(element.start, true), (float) scaled(element.end, false));
        // The inside-area test applies only to these four start keywords. Other positions keep
        // their computed offset.
        if ("xl".equals(element.start.text) || "xr".equals(element.start.text) ||
                "xt".equals(element.start.text) || "xb".equals(element.start.text)) {
            float w = (float) width;
            float h = (float) height;
            float x = Float.intBitsToFloat((int) n);
            float y = DateParseHelper.highFloat(n);

            // A point inside the figure area is replaced by the default offset.
            boolean b = (0f <= x && x < w) && (0f <= y && y < h);
            if (b)
                n = zero;
        }
        return n;
    }

    /**
     * Scales the given length using the given flag.
     *
     * @param length     Length to scale.
     * @param horizontal Flag indicating whether to scale horizontally or vertically.
     * @return Resulting scaled float value.
     */
    public final double scaled(NumericValue3 length, boolean horizontal) {
        // The result is rounded to float precision, because callers pack it into floats.
        double f = length.evaluate(bounds) * (horizontal ? scaleX : scaleY);
        return MathUtil2.toFloat(f);
    }

    public LayoutTransform(double d, double _height, ChartStyle ctx, ChartData painter2, ShapeState st, Marker ds) {
        width = d;
        height = _height;
        context = ctx;
        painter = painter2;
        state = st;
        bounds = ds;
    }
}
