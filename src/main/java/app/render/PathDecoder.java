/*
 * Turns image bytes into polygon paths scaled onto the target bounds. When hasRasterFormat is
 * true, the result is just the target rectangle. Otherwise the pixels are decoded, and either each
 * vertical band of non-empty rows is traced as one outline or the whole image becomes a rectangle.
 * appendPoint and appendRuns build the outlines and merge vertical collinear points.
 */
package app.render;

import app.core.AffineTransform;
import app.core.Base64Codec;
import app.core.DateParseHelper;
import app.core.ImageFormats;
import app.core.RasterImage;
import app.core.Rect2;
import doc.util.Strings;

public final class PathDecoder {
    public static PathList decode(byte[] data, Rect2 targetBounds) {
        // No pixels are read on this path; the single path comes from targetBounds alone.
        if (ImageFormats.hasRasterFormat(data)) {
            PointList points = new PointList(targetBounds);
            PathList result = new PathList();
            Strings.addItem(result.paths, points);
            return result;
        }
        RasterImage codec = new RasterImage(data);
        PathList result;
        float sourceWidth;
        float sourceHeight;
        try {
            Base64Codec image = RasterImage.extractPixels(codec.bitmap, true);
            int width = codec.getWidth();
            int height = codec.getHeight();
            // A pixel counts as filled when its value is nonzero; for each row, the first and last
            // filled columns are kept, or -1 for both if the row is empty.
            if (image.isEncrypting) {
                // trace the outline of the non-transparent pixels, row by row
                int[] ints1 = new int[height];
                int[] ints2 = new int[height];
                int j;
                for (j = 0; j < height; j++) {
                    int i;
                    for (i = 0; i < width && image.outputBuffer[j * width + i] == 0; i++);
                    ints1[j] = (i < width) ? i : -1;
                    if (ints1[j] != -1) {
                        for (i = width - 1; i >= 0 && image.outputBuffer[j * width + i] == 0; i--);
                        ints2[j] = (i >= 0) ? i : -1;
                        continue;
                    }
                    ints2[j] = -1;
                }
                result = new PathList();
                PointList points = new PointList();
                boolean inRun = true;
                int runEnd = height;
                // Right edges are added bottom to top, and the left edges of the band then run
                // back down. For rows 2 to 4 with right edges 8, 9, 8 and left edges 1, 2, 1, this
                // gives (8,4), (9,3), (8,2), (1,2), (2,3), (1,4).
                for (j = height - 1; j >= 0; j--) {
                    if (ints2[j] != -1) {
                        appendPoint(points, DateParseHelper.packFloats(ints2[j], j));
                        // Entering a band from an empty row records the band's lower limit for
                        // appendRuns.
                        if (!inRun)
                            runEnd = j + 1;
                        if (j == 0)
                            appendRuns(points, ints1, j, runEnd);
                        inRun = true;
                    } else if (inRun) {
                        // An empty row closes the band: its left edges are added and the outline
                        // is stored.
                        appendRuns(points, ints1, j, runEnd);
                        Strings.addItem(result.paths, points);
                        points = new PointList();
                        inRun = false;
                    }
                }
                if (points.size() > 0)
                    Strings.addItem(result.paths, points);
            } else {
                // Without that branch, the outline is the full image rectangle with corners at
                // (0,0) and (width,height).
                float fullWidth = width;
                float fullHeight = height;
                long[] pointData = { DateParseHelper.packFloats(0.0F, 0.0F),
                        DateParseHelper.packFloats(fullWidth, 0.0F),
                        DateParseHelper.packFloats(fullWidth, fullHeight),
                        DateParseHelper.packFloats(0.0F, fullHeight) };
                PointList points = new PointList(pointData);
                result = new PathList();
                Strings.addItem(result.paths, points);
            }
            sourceWidth = codec.getWidth();
            sourceHeight = codec.getHeight();
        } finally {
            // The codec is released even when decoding throws.
            codec.recycle();
        }
        if (result.getCount() == 0)
            return new PathList();
        // Scaling runs only when the sizes differ, neither source side is zero and the target is
        // not empty: a 100×50 source with a 200×100 target scales by 2 on both axes.
        if ((targetBounds.width != sourceWidth || targetBounds.height != sourceHeight) &&
                sourceWidth != 0.0F && sourceHeight != 0.0F &&
                !Rect2.areEqual(targetBounds, Rect2.EMPTY)) {
            AffineTransform transform = new AffineTransform();
            transform.scale(targetBounds.width / sourceWidth, targetBounds.height / sourceHeight);
            transform.translate(targetBounds.left, targetBounds.top);
            for (int i = 0; i < result.getCount(); i++) {
                result.getPath(i).transform(transform);
            }
        }
        return result;
    }

    /**
     * Three consecutive points with the same x keep only the outer two: adding (5,2) after (5,4)
     * and (5,3) leaves (5,4) and (5,2).
     */
    public static void appendPoint(PointList points, long point) {
        int count = points.size();
        if (count < 2) {
            TimedKey key = new TimedKey(point);
            Strings.addItem(points.points, key);
            return;
        }
        // x is read from the low 32 bits of each packed point, and y is never compared.
        long point1 = points.getPoint(count - 2).millis;
        count--;
        long point2 = points.getPoint(count).millis;
        float x1 = Float.intBitsToFloat((int) point1);
        float x2 = Float.intBitsToFloat((int) point2);
        float x3 = Float.intBitsToFloat((int) point);
        // three points on one vertical line: replace the middle one
        if (x1 == x2 && x2 == x3) {
            TimedKey key = new TimedKey(point);
            if (count < 0 || count >= points.points.size())
                throw new IllegalArgumentException("Parameter name: index");
            points.points.set(count, key);
            return;
        }
        TimedKey key = new TimedKey(point);
        Strings.addItem(points.points, key);
    }

    /**
     * Adds left-edge points for rows y0 up to y1 (exclusive), top to bottom, skipping empty rows.
     */
    public static void appendRuns(PointList points, int[] runs, int y0, int y1) {
        for (int i = y0; i < y1; i++) {
            if (runs[i] != -1) {
                appendPoint(points, DateParseHelper.packFloats(runs[i], i));
            }
        }
    }
}
