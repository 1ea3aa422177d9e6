package app.core;

/**
 * One glyph of the glyph store that TrueTypeTransforms.transformGlyf packs: a point count, two
 * scales and the points themselves, all big-endian 16-bit values.
 */
public final class GlyphRecord {
    public GlyphPoint[] points;
    public int yScale;
    public int zScale;

    /**
     * Reads a record at the reader's position: the unsigned point count, the signed y and z
     * scales, then x, y and z of each point.
     */
    public static GlyphRecord read(ColorRef reader) {
        GlyphRecord record = new GlyphRecord();
        int count = reader.readUInt16();
        record.yScale = reader.readShort();
        record.zScale = reader.readShort();
        record.points = new GlyphPoint[count];
        for (int i = 0; i < count; i++) {
            GlyphPoint point = new GlyphPoint();
            point.x = reader.readShort();
            point.y = reader.readShort();
            point.z = reader.readShort();
            record.points[i] = point;
        }
        return record;
    }
}
