package app.core;

import doc.util.Strings;

/**
 * Reads the parameters of Windows metafile records: little-endian 16-bit values, rectangles given
 * bottom, right, top, left, and polygons as a count followed by x, y pairs.
 */
public class AlignSetter extends DataReader {

    public AlignSetter(OutputSink stream) {
        super(stream);
    }

    /**
     * A COLORREF: red, green and blue, then a byte that is skipped; the colour is opaque.
     */
    public final DrColor readColor() {
        int r = this.readByte() & 0xFF;
        int g = this.readByte() & 0xFF;
        int b = this.readByte() & 0xFF;
        this.readByte();
        return new DrColor(255, r, g, b);
    }

    /**
     * A rectangle stored bottom, right, top, left, as the clip, ellipse and arc records hold it.
     */
    public final Rect2 readPoint() {
        int bottom = this.readShort();
        int right = this.readShort();
        int top = this.readShort();
        int left = this.readShort();
        return Rect2.of(left, top, right, bottom);
    }

    /**
     * A rectangle stored height, width, y, x, as the bitmap records hold their source and target.
     */
    public final Rect2 readRect() {
        int height = this.readShort();
        int width = this.readShort();
        int y = this.readShort();
        int x = this.readShort();
        return new Rect2(x, y, width, height);
    }

    /**
     * A point count, then that many x, y pairs, each packed into a long.
     */
    public final long[] readPolygon() {
        int count = this.readShort();
        return this.readPoints(count);
    }

    /**
     * The polygons of a poly-polygon record: their count, the point count of each, then all the
     * points in order.
     */
    public final long[][] readMatrix() {
        int count = this.readWord();
        int[] sizes = this.readWordArray(count);
        long[][] polygons = new long[count][];
        for (int i = 0; i < count; i++) {
            polygons[i] = this.readPoints(sizes[i]);
        }
        return polygons;
    }

    private long[] readPoints(int count) {
        long[] points = new long[Math.max(count, 0)];
        for (int i = 0; i < points.length; i++) {
            int x = this.readShort();
            int y = this.readShort();
            points[i] = Strings.packPoint(x, y);
        }
        return points;
    }

    /**
     * The scale records' four values, y denominator, y numerator, x denominator, x numerator.
     */
    public final UnitScale readRatio() {
        int yDenominator = this.readShort();
        int yNumerator = this.readShort();
        int xDenominator = this.readShort();
        int xNumerator = this.readShort();
        return new UnitScale(yDenominator, yNumerator, xDenominator, xNumerator);
    }

    /**
     * length bytes of text in the font's code page.
     */
    public final String readText(int length, TextDecoder decoder) {
        return decoder.decode(this.readBytes(length));
    }

    /**
     * count signed 16-bit values.
     */
    public final int[] readIntArray(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = this.readShort();
        }
        return values;
    }

    /**
     * count unsigned 16-bit values.
     */
    public final int[] readWordArray(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = this.readWord();
        }
        return values;
    }
}
