/*
 * Holds a layout record: an index, a kind taken from a text segment's glyph line spacing, a width,
 * a height and a two-slot offsets array, plus four shared two-value padding pairs.
 */
package app.render;

public final class ChartLayout {
    public static float[] PADDING_A = new float[] { 0.075f, 0.15f };

    public static float[] PADDING_B = new float[] { 0.0875f, 0.1375f };

    public static float[] PADDING_C = new float[] { 0.0875f, 0.1875f };

    public static float[] PADDING_D = new float[] { 0.1f, 0.175f };

    public int index;

    public int kind;

    public float width;

    public float height;

    public float[] offsets;

    public ChartLayout(final TextSegment segment) {
        this.offsets = new float[2];
        this.kind = segment.getGlyphs().getLineSpacing();
    }
}
