/*
 * Holds mutable stroke settings: dash pattern and style, cap, join, miter limit, opacity, brush
 * and transform. setDashStyle points dashPattern at one of the shared static arrays for styles 0
 * to 4. setDashPattern installs a custom array and marks it as style 5. copy clones shallowly;
 * deepCopy also copies the brush.
 */
package app.core;

public final class StrokeStyle2 implements Cloneable {
    public int kind;

    public int lineCap;

    public float[] dashPattern;

    public int dashStyle;

    public int lineJoin;

    public int dashOffset;

    public float miterLimit;

    public int compositeMode;

    public float opacity;

    public Brush brush;

    public LayoutPair transform;

    public float[] dashArray;

    public float strokeWidth;

    /**
     * Every instance that picks one of these static patterns holds that same array by reference,
     * so their elements must not be written through dashPattern.
     */
    public static float[] DASH_2_1;

    public static float[] DASH_DOT_DOT;

    public static float[] DASH_DOT_DOT_DOT;

    public static float[] DASH_1_1;

    public static float[] NO_DASH;

    static {
        float[] value = new float[2];
        value[0] = 3F;
        value[1] = 1F;
        DASH_2_1 = value;

        float[] value2 = new float[4];
        value2[0] = 3F;
        value2[1] = 1F;
        value2[2] = 1F;
        value2[3] = 1F;
        DASH_DOT_DOT = value2;

        float[] value3 = new float[6];
        value3[0] = 3F;
        value3[1] = 1F;
        value3[2] = 1F;
        value3[3] = 1F;
        value3[4] = 1F;
        value3[5] = 1F;
        DASH_DOT_DOT_DOT = value3;

        float[] value4 = new float[2];
        value4[0] = 1F;
        value4[1] = 1F;
        DASH_1_1 = value4;

        NO_DASH = new float[0];
    }

    /**
     * Defaults shared by the constructors: no dash, miter limit 10, opacity 1, and a new
     * LayoutPair per instance. The brush is left null.
     */
    private void setup() {
        dashArray = NO_DASH;
        lineCap = 0;
        dashPattern = NO_DASH;
        dashStyle = 0;
        lineJoin = 0;
        dashOffset = 0;
        miterLimit = 10f;
        compositeMode = 0;
        opacity = 1f;
        transform = new LayoutPair();
    }

    public StrokeStyle2() {
        this.setup();
    }

    public StrokeStyle2(DrColor color, float brushOpacity) {
        // The color is wrapped in a ValueObject brush.
        this(new ValueObject(color), brushOpacity);
    }

    public StrokeStyle2(Brush brush, float brushOpacity) {
        this.setup();
        // A null brush throws NullPointerException with the message "brush".
        if (brush == null) {
            throw new NullPointerException("brush");
        }
        this.brush = brush;
        // Replaces the opacity of 1 that setup set.
        opacity = brushOpacity;
    }

    public final void setDashStyle(int style) {
        this.dashStyle = style;
        // Style 5 leaves dashPattern unchanged, keeping any custom pattern installed by
        // setDashPattern. Any style outside 0 to 5 throws IllegalArgumentException.
        switch (style) {
        case 0: {
            this.dashPattern = NO_DASH;
            break;
        }
        case 1: {
            this.dashPattern = DASH_2_1;
            break;
        }
        case 2: {
            this.dashPattern = DASH_1_1;
            break;
        }
        case 3: {
            this.dashPattern = DASH_DOT_DOT;
            break;
        }
        case 4: {
            this.dashPattern = DASH_DOT_DOT_DOT;
            break;
        }
        case 5: {
            break;
        }
        default: {
            throw new IllegalArgumentException("Unknown dash style.");
        }
        }
    }

    public final void setDashArray(float[] newDashArray) {
        // Independent of dashPattern and dashStyle; the array is stored as given, null included.
        this.dashArray = newDashArray;
    }

    public final void setDashPattern(float[] value) {
        if (value == null) {
            throw new NullPointerException("value");
        }
        this.dashPattern = value;
        // Marking style 5 lets a later setDashStyle(5) keep this pattern.
        this.dashStyle = 5;
    }

    public final StrokeStyle2 copy() {
        try {
            // Object.clone copies fields only, so the copy shares brush, transform and every array
            // with this instance. The catch cannot fire, because the class implements Cloneable.
            return (StrokeStyle2)this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public final StrokeStyle2 deepCopy() {
        StrokeStyle2 result;
        try {
            result = (StrokeStyle2)this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        if (brush != null) {
            // Only the brush is replaced; transform and the dash arrays stay shared.
            result.brush = brush.copy();
        }
        return result;
    }
}
