/*
 * Reads pairs of point indices from a stream, then turns each pair into a segment between two
 * packed points with the colours at the same indices. Each segment becomes a ContainerNode2
 * carrying a RectangleShape record and a payload built by the subclass's createSegment. The nodes
 * are collected into a CloneableDictionary. apply must run before resolve, because resolve reads
 * the index arrays that apply fills.
 */
package app.core;

public abstract class IndexedShapeBuilder
extends Resolver2 {
    public int[] sourceIndices;
    public int[] targetIndices;

    @Override
    public final CloneableDictionary resolve(long[] points, DrColor[] colors) {
        CloneableDictionary cloneableDictionary = new CloneableDictionary();
        for (int i = 0; i < this.sourceIndices.length; ++i) {
            // Each packed point holds x in the low and y in the high 32 bits
            long start = points[this.sourceIndices[i]];
            DrColor drColor = colors[this.sourceIndices[i]];
            long end = points[this.targetIndices[i]];
            DrColor drColor2 = colors[this.targetIndices[i]];
            // Casting to int keeps the low 32 bits, which hold x; highFloat reads y from the high
            // half.
            Rect2 segment = Rect2.of(Float.intBitsToFloat((int)start), DateParseHelper.highFloat(start), Float.intBitsToFloat((int)end), DateParseHelper.highFloat(end));
            RectangleShape record = new RectangleShape(segment, drColor, drColor2);
            ContainerNode2 path2 = ContainerNode2.fromReader(segment);
            path2.attributes = record;
            path2.payload = this.createSegment(segment);
            cloneableDictionary.add(path2);
        }
        return cloneableDictionary;
    }

    /**
     * Subclasses build the payload for one segment from its endpoints.
     */
    public abstract AffineTransform createSegment(Rect2 segment);

    /**
     * The stream holds interleaved pairs: source 0, target 0, source 1, target 1, and so on.
     */
    @Override
    public final void apply(StreamReader streamReader, int count) {
        this.sourceIndices = new int[count];
        this.targetIndices = new int[count];
        for (int i = 0; i < count; ++i) {
            this.sourceIndices[i] = streamReader.readInt();
            this.targetIndices[i] = streamReader.readInt();
        }
    }
}
