/*
 * Shifts the packed point arrays of a series by its depth position and turns them into filled
 * paths. The constructor builds two translations from the chart's depth offsets: forwardTransform
 * places a path at slice i, and inverseTransform moves it by one scaled depth step. applyForward,
 * mapForward and applyInverse apply these translations to points packed as two floats in a long.
 * buildPath builds a path, frames it with a linked series style and a BorderStyleLayout cached on
 * the layout context's cursor, then rescales its solid fill. The static helpers build gradient
 * fills, scale fills and compute angles between consecutive points.
 */
package app.render;

import app.core.AffineTransform;
import app.core.Brush;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.MathUtil;
import app.core.ParagraphFormat;
import app.core.ContainerNode2;
import app.core.Rect2;
import app.core.RectangleShape;
import app.core.ValueObject;

/**
 * Moves the paths of a chart shape by its depth and builds their fills,
 * including gradient fills for solid brushes.
 */
public final class PathTransform
{
    public LayoutContext context;
    public AffineTransform inverseTransform;
    public AffineTransform forwardTransform;
    public Series2 clip;

    public PathTransform(PerspectiveChart perspectiveChart,
                         Series2 series,
                         LayoutContext coordPlane,
                         int i,
                         int squeezeFactor)
    {
        this.clip = series;
        this.context = coordPlane;
        float affineDx = perspectiveChart.depthX;
        // squeezeFactor / 100 is integer division before the cast, so values 0 to 99 give 1 and
        // 100 to 199 give 2.
        float depthFactor = (float)(1 + squeezeFactor / 100);
        float squeezeFactor2 = (float)squeezeFactor / 200.0F;
        float affineDy = perspectiveChart.depthY;
        AffineTransform transform1 = new AffineTransform();
        // For example, with depthX 10, depthY 4, i 2 and squeezeFactor 50: depthFactor is 1 and
        // squeezeFactor2 is 0.25, so the shift is (20 + 2.5, -(8 + 1)) = (22.5, -9).
        transform1.translate(
                affineDx * (float)i + affineDx / depthFactor * squeezeFactor2,
                -(affineDy * (float)i + affineDy / depthFactor * squeezeFactor2));
        this.forwardTransform = transform1;
        AffineTransform transform2 = new AffineTransform();
        // One depth step divided by depthFactor, with y negated as in the forward shift; i plays
        // no part here.
        transform2.translate(affineDx / depthFactor, -affineDy / depthFactor);
        this.inverseTransform = transform2;
    }

    public static Brush makeGradientFill(Brush brush, boolean flag2, Rect2 rect)
    {
        // A null brush gives null, a brush of type 0 is read as a single color and gets a
        // gradient, and any other brush is returned as it is.
        if (brush == null)
        {
            return null;
        }
        else if (brush.type == 0)
        {
            AffineTransform transform = new AffineTransform();
            // When flag2 is set the transform stays the identity; otherwise the gradient is turned
            // 90 degrees about the center of rect.
            if (!flag2)
            {
                float xCenter = (rect.x + rect.getRight()) / 2.0F;
                float yCenter = (rect.y + rect.getBottom()) / 2.0F;
                transform.rotateAround(90.0F, DateParseHelper.packFloats(xCenter, yCenter));
            }

            // The bounds are mapped through the same transform that is stored on the shape below,
            // so the shape's rectangle and its transform agree.
            rect = transform.mapBounds(rect);
            RectangleShape shape;
            shape = new RectangleShape(rect, DrColor.transparent, DrColor.transparent);
            DrColor color = ((ValueObject) brush).value;
            BrightnessTransform transformation1 = new BrightnessTransform(0.25D);
            BrightnessTransform transformation2 = new BrightnessTransform(0.6);
            // The five stops are symmetric about 0.5: the plain color sits in the middle, the 0.6
            // transform at 0.1 and 0.9, and the 0.25 transform at both edges.
            shape.points = new ParagraphFormat[] {
                  new ParagraphFormat(transformation1.apply(color), 0.0F),
                  new ParagraphFormat(transformation2.apply(color), 0.1F),
                  new ParagraphFormat(color, 0.5F),
                  new ParagraphFormat(transformation2.apply(color), 0.9F),
                  new ParagraphFormat(transformation1.apply(color), 1.0F)};
            shape.transform = transform;
            return shape;
        }
        else
        {
            return brush;
        }
    }

    public static Brush scaleGradient(Brush attributes, float intensityPct)
    {
        if (attributes == null)
        {
            return null;
        }
        else
        {
            // The percentage becomes a fraction, so an intensityPct of 80 passes 0.8 to
            // BrightnessTransform.
            BrightnessTransform transform = new BrightnessTransform((double)(intensityPct / 100.0F));
            if (attributes.type == 0)
            {
                DrColor color = ((ValueObject) attributes).value;
                color = transform.apply(color);
                // Only type 0 brushes are rebuilt, as a new ValueObject with the transformed
                // color; other brushes come back unchanged.
                return new ValueObject(color);
            }
            else
            {
                return attributes;
            }
        }
    }

    public final ContainerNode2 buildPath(long[] points, boolean radiuses, int shapeClass3, float intensityPct)
    {
        ContainerNode2 graphicsPath = ContainerNode2.ofArray(points, radiuses, true);
        // shapeClass3 indexes the linked series of clip to pick the style that frames this path.
        StyledNode3 shape3 = clip.linkedSeries.get(shapeClass3);
        BorderStyleLayout mat = getCache();
        FormatUtils.applyFrameFor(graphicsPath, shape3, mat, clip.index);
        // scaleGradient runs after applyFrameFor, so it scales whatever fill that call left in
        // attributes.
        graphicsPath.attributes = scaleGradient(graphicsPath.attributes, intensityPct);
        FormatUtils.adjustLayout(graphicsPath);
        return graphicsPath;
    }

    public final BorderStyleLayout getCache()
    {
        StyleFactoryHub mtd = this.context.cursor;
        // The BorderStyleLayout is created on first use and stored on the cursor, so every
        // PathTransform whose context shares that cursor reuses one instance.
        if (mtd.shadingFactory == null)
        {
            mtd.shadingFactory = new BorderStyleLayout(mtd.context, true);
        }

        return mtd.shadingFactory;
    }

    public static float[] computeAngles(long[] array)
    {
        // n points give n - 1 angles, one for each pair of neighbors; an empty array gives a size
        // of -1, and the array creation throws NegativeArraySizeException.
        int i = array.length - 1;
        float[] angles = new float[i];
        for (int j = 0; j < i; ++j)
        {
            float dy = DateParseHelper.highFloat(array[j]) - DateParseHelper.highFloat(array[j + 1]);
            // x is the float stored in the low 32 bits and y the float in the high 32 bits, read
            // by highFloat.
            float dx = Float.intBitsToFloat((int) array[j]) - Float.intBitsToFloat((int) array[j + 1]);
            // The result lies between 0 and 100; for example, dx 1 and dy 0 give sin 0, so 50, and
            // dx 0 and dy 1 give sin 1, so 0.
            angles[j] = (1.0f - (float) Math.sin(Math.atan2(dy, dx))) * 50.0F;
        }

        return angles;
    }

    public final long[] applyInverse(long[] array)
    {
        long[] result = new long[array.length];
        // transformPoints works on a copy, so the caller's array is never passed to it.
        System.arraycopy(array, 0, result, 0, array.length);
        this.inverseTransform.transformPoints(result);
        return result;
    }

    public final long[] applyForward(long[] array)
    {
        long[] result = new long[array.length];
        System.arraycopy(array, 0, result, 0, array.length);
        this.forwardTransform.transformPoints(result);
        return result;
    }

    public final long mapForward(long array)
    {
        return this.forwardTransform.transformPoint(array);
    }

    public static boolean isPrintable(Rect2 rect)
    {
        // True only when the area is a number and either the width or the height is zero; a NaN
        // area gives false.
        return !Float.isNaN(rect.getArea()) ?
               MathUtil.isZero(rect.width) ||
               MathUtil.isZero(rect.height) : false;
    }
}
