/*
 * Adjusts a target dictionary and its viewport rectangle together. panTo scales the viewport
 * toward a target size given as a packed float pair, prepends that scale to the target's parent
 * transform and maps the viewport corners to get the new rectangle. zoomAt chooses one uniform
 * ratio between a target size and a reference size and lets a SeenTracker scale both the target
 * and the viewport.
 */
package app.render;

import doc.util.Strings;
import app.core.AffineTransform;
import app.core.CloneableDictionary;
import app.core.DateParseHelper;
import app.core.MathUtil;
import app.core.Rect2;
import app.core.ScaleBase;
import app.core.SeenTracker;

public final class ViewportScaler {
    public CloneableDictionary target;
    public Rect2 viewport;

    public ViewportScaler(CloneableDictionary a, Rect2 b) {
        this.target = a;
        this.viewport = b;
    }

    public final void panTo(long targetOrigin) {
        Rect2 baseRect = this.viewport;
        // The low 32 bits of the pair hold the width and the high half the height; each is
        // converted by toEmu and divided by the matching viewport size.
        double scaleX = DateParseHelper.toEmu(Float.intBitsToFloat((int) targetOrigin)) / baseRect.width;
        double scaleY = DateParseHelper.toEmu(Strings.highAsDouble(targetOrigin)) / baseRect.height;
        AffineTransform af = new AffineTransform((float) scaleX, 0.0f, 0.0f, (float) scaleY, 0.0f, 0.0f);
        this.target.parent.preConcatenate(af, 1);
        Rect2 rect = this.viewport;
        long first = DateParseHelper.packFloats(rect.x, rect.y);
        Rect2 rect2 = this.viewport;
        long[] arr = {first, DateParseHelper.packFloats(rect2.getRight(), rect2.getBottom())};
        // Only two corners are mapped, and the new origin is the mapped top-left; for example,
        // viewport (10, 20, 100, 50) with scale 2 becomes (20, 40, 200, 100).
        af.transformPoints(arr);
        float width = Float.intBitsToFloat((int) arr[1]) - Float.intBitsToFloat((int) arr[0]);
        float height = DateParseHelper.highFloat(arr[1]) - DateParseHelper.highFloat(arr[0]);
        this.viewport = new Rect2(arr[0], Strings.packFloatPair(width, height));
    }

    public final void zoomAt(float zoom, float origin, long targetOrigin) {
        long pairA = Strings.packFloatPair(zoom, origin);
        double result = 1.0;
        // If any component of either pair is zero, result stays 1.0.
        if (!(Strings.isZeroValue(pairA) || MathUtil.isZero(Float.intBitsToFloat((int) pairA)) || MathUtil.isZero(Strings.highAsDouble(pairA)) || Strings.isZeroValue(targetOrigin) || MathUtil.isZero(Float.intBitsToFloat((int) targetOrigin)) || MathUtil.isZero(Strings.highAsDouble(targetOrigin)))) {
            // This picks the smaller of the width and height ratios; for example, a target of
            // 200x100 over 100x100 gives ratioX 2 and a height ratio of 1, 2 * 100 < 100 fails, so
            // result is 1.
            double ratioX = Float.intBitsToFloat((int) targetOrigin) / Float.intBitsToFloat((int) pairA);
            result = Strings.highAsDouble(targetOrigin) / Strings.highAsDouble(pairA);
            double v1 = ratioX;
            double v2 = Strings.highAsDouble(pairA);
            if (v2 * v1 < Strings.highAsDouble(targetOrigin)) {
                result = ratioX;
            }
        }
        final ScaleBase scaler = new SeenTracker();
        scaler.applyScale = true;
        scaler.setScale(this.target, result);
        this.viewport = scaler.scaleRect(this.viewport);
    }
}
