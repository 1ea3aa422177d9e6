/*
 * Performs raster operations between a source bitmap, a target bitmap and a pattern color. draw
 * picks a strategy per operation code: plain canvas drawing for copies, solid fills and
 * unsupported codes, and per-pixel combination through applyOp for SRCPAINT and SRCAND. applyOp
 * maps the destination rectangle through the viewport matrix. It then either samples the source
 * directly or, when the matrix keeps rectangles axis-aligned, first scales the source into a
 * scratch bitmap. opsByMode is shared static state that supplies the RasterOperation used on that
 * second path.
 */
package app.wmf.raster;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import app.gdi.metafile.base.types.RasterOp2;

import java.util.HashMap;

public final class BitmapRasterizer {

    /**
     * Used by applyOp when opsByMode has no entry for the operation, e.g. BLACKNESS.
     */
    public static RasterOperation defaultOp = new CopyOp();

    /**
     * Raw map from a RasterOp2 code to its RasterOperation, filled once in the static block.
     */
    public static HashMap opsByMode;

    static {
        opsByMode = new HashMap();
        opsByMode.put(RasterOp2.SRCPAINT, new OrOp());
        opsByMode.put(RasterOp2.SRCAND, new AndOp());
        opsByMode.put(RasterOp2.SRCERASE, new NotDstAndOp());
        opsByMode.put(RasterOp2.SRCINVERT, new InvertSrcOp());
        opsByMode.put(RasterOp2.DSTINVERT, new InvertDstOp());
        opsByMode.put(RasterOp2.PATINVERT, new InvertPatOp());
        opsByMode.put(RasterOp2.SRCCOPY, new CopyOp());
   }


    /**
     * Combines the pixels of the source bitmap with the corresponding pixels of the
     * target bitmap, mapping destination coordinates through the viewport matrix.
     *
     * @param target
     * @param patternA its color is used as the pattern
     * @param op
     */
    public static void applyOp(Bitmap target,
                               Matrix viewport,
                               Bitmap source,
                               Rect sourceRect,
                               Rect destRect,
                               Paint patternA,
                               RasterOp2 op) {

        // Nothing is drawn when any of these is null or when the viewport cannot be inverted.
        if (target == null || viewport == null || source == null) {
            return;
        }

        int pattern = 0;

        // Without a paint the pattern color is 0.
        if (patternA != null) {
            pattern = patternA.getColor();
        }

        Matrix m = new Matrix();
        if (!viewport.invert(m)) {
            return;
        }

        // clip is destRect in device pixels; e.g. a scale of 2 turns (10,10,20,20) into
        // (20,20,40,40).
        RectF clip = new RectF(destRect);
        viewport.mapRect(clip);

        int px, py;

        float pt[] = new float[2];

        // values of the inverted viewport matrix
        float v[] = new float[9];
        m.getValues(v);
        RasterOperation opp = (RasterOperation) opsByMode.get(op);
        if (opp == null) {
            opp = defaultOp;
        }

        int pt1, pt2, p;
        long startTime, endTime;
        float x, y;
        Canvas c;
        Bitmap BU;

        startTime = System.currentTimeMillis();
        // A matrix that does not keep rectangles axis-aligned takes the slow path: every target
        // pixel inside clip is mapped back through the inverse and made relative to destRect. It
        // is then used directly as a source pixel if sourceRect contains it.
        if (!viewport.rectStaysRect()) {

            for (int x1 = 0; x1 < target.getWidth(); x1++) {

                for (int y1 = 0; y1 < target.getHeight(); y1++) {
                    pt[0] = x1;
                    pt[1] = y1;

                    if (!clip.contains(pt[0], pt[1])) {
                        continue;
                    }

                    m.mapPoints(pt);
                    pt[0] -= destRect.left;
                    pt[1] -= destRect.top;
                    px = (int) pt[0];
                    py = (int) pt[1];
                    if (sourceRect.contains(px, py)) {

                        pt2 = source.getPixel(px, py);
                        pt1 = target.getPixel(x1, y1);

                        // Operations not listed here leave pt1 as the target pixel, so it is
                        // written back unchanged.
                        switch (op) {

                            case SRCAND:
                                pt1 = pt1 & pt2;
                                break;

                            case SRCPAINT:
                                pt1 = pt1 | pt2;
                                break;

                            case SRCINVERT:
                                pt1 = ~pt2;
                                break;

                            case DSTINVERT:
                                pt1 = ~pt1;
                                break;

                            case PATINVERT: {
                                pt1 = ~pattern;
                            }
                            break;
                        }
                        target.setPixel(x1, y1, pt1);
                    }
                }
            }
        } else {
            // On the axis-aligned path, sourceRect is scaled into a scratch bitmap of destRect's
            // size, so each scratch pixel is one destination unit; its ARGB_4444 config keeps 4
            // bits per channel.
            BU = Bitmap.createBitmap(destRect.width(), destRect.height(), Bitmap.Config.ARGB_4444);

            c = new Canvas(BU);

            Rect sr = new Rect(0, 0, destRect.width(), destRect.height());

            c.drawBitmap(source, sourceRect, sr, null);
            c.setMatrix(viewport);

            int dx = clip.left < clip.right ? 1 : -1;
            int dy = clip.top < clip.bottom ? 1 : -1;

            for (float x1 = (float) Math.floor(clip.left); x1 < clip.right; ) {
                for (float y1 = (float) Math.floor(clip.top); y1 < clip.bottom; ) {
                    // Applies the inverted matrix by hand; with a scale of 2 and destRect at
                    // (10,10), device pixel (25,30) maps to (12.5,15), and subtracting the origin
                    // gives scratch pixel (2,5).
                    x = x1 * v[0] + y1 * v[1] + v[2] - destRect.left;
                    y = x1 * v[3] + y1 * v[4] + v[5] - destRect.top;
                    px = (int) x1;
                    py = (int) y1;
                    // The point must fall inside both the scratch bitmap and the target, since
                    // clip can extend past either.
                    if (x >= 0 && y >= 0 && x < sr.width() && y < sr.height()
                            && px >= 0 && py >= 0 && px < target.getWidth() && py < target.getHeight()) {

                        pt1 = target.getPixel(px, py);
                        pt2 = BU.getPixel((int) x, (int) y);
                        p = opp.combine(pt1, pt2, pattern);
                        if (p != pt1) {
                            target.setPixel(px, py, p);
                        }
                    }
                    y1 += dy;
                }
                x1 += dx;
            }
        }
        endTime = System.currentTimeMillis();
    }

    /**
     * Draws the source rectangle into the destination rectangle using the given raster operation.
     *
     * @param source
     * @param target
     * @param c
     * @param op
     */
    public static void draw(Bitmap source,
                            Bitmap target,
                            Canvas c,
                            Paint paint,
                            int sx, int sy, int sw, int sh,
                            int dx, int dy, int dw, int dh,
                            RasterOp2 op) {
        Rect clip;
        Paint A;

        if ((op == null)) {
            return;
        }

        switch (op) {

            // Unhandled codes are logged and fall back to drawing the source scaled into the
            // destination with the given paint; e.g. sx=5 and sw=10 give a source rect with left 5
            // and right 15.
            default:
                Log.e("IMAGE", String.format("ternary operation %1$s is not implemented", op.name()));
                if (source != null) {
                    c.drawBitmap(source,
                            new Rect(sx, sy, sw + sx, sh + sy),
                            new Rect(dx, dy, dx + dw, dy + dh),
                            paint);
                }
                break;

            case SRCCOPY:

                // Here source must be non-null, and the copy is drawn with no paint.
                c.drawBitmap(source,
                        new Rect(sx, sy, sw + sx, sh + sy),
                        new Rect(dx, dy, dx + dw, dy + dh),
                        null);
                break;

            case BLACKNESS: {
                A = new Paint();
                A.setColor(Color.BLACK);
                c.drawRect(new Rect(dx, dy, dx + dw, dy + dh), A);
            }
            break;

            case WHITENESS: {
                A = new Paint();
                A.setColor(Color.WHITE);
                c.drawRect(new Rect(dx, dy, dx + dw, dy + dh), A);
            }
            break;

            case D:

                //
                // this is a no-op
                //
                break;


            // Fills the destination with the given paint, which serves as the pattern.
            case PATCOPY: {
                clip = new Rect(dx, dy, dx + dw, dy + dh);
                c.drawRect(clip, paint);
            }
            break;

            case SRCPAINT:
            case SRCAND:

                // The canvas's current matrix serves as the viewport that maps destination
                // coordinates to target pixels.
                applyOp(target, c.getMatrix(), source, new Rect(sx, sy, sx + sw, sy + sh), new Rect(dx, dy, dx + dw, dy + dh), paint, op);
                break;

            case PATINVERT: {

                A = new Paint(paint);
                // XOR with -1 complements every bit, alpha included: 0xFF0000FF becomes
                // 0x00FFFF00.
                A.setColor(paint.getColor() ^ -1);
                c.drawRect(new Rect(dx, dy, dx + dw, dy + dh), A);
            }
            break;
        }
    }
}
