/*
 * Decodes drawing records from a binary stream: nested clip-region expressions, line-cap records
 * and brush objects. The constructor builds one StreamReader and hands that same instance to the
 * StyleReader and RleDecoder, so geometry and image reads advance the shared position and every
 * field must be read in exact record order. buildPath recurses over operator tags, readLineCap
 * seeks to the end of a length-prefixed record, and readObject dispatches on a brush type, using
 * readPointData for trailing optional fields.
 */
package app.core;

import android.graphics.Path;
import android.graphics.Region;

import java.util.ArrayList;

public final class DrawingRecordReader {
    public StreamReader stream;
    public StyleReader styleReader;
    public RleDecoder geometryReader;
    public DocumentContext drawOptions;

    /**
     * Reads one tag. Tags 1 to 5 are operators followed by two sub-expressions, and every other
     * tag is a leaf. Tags 268435456 and 268435457 read a rectangle and a geometry path, 268435458
     * yields a zero rectangle, and any other non-operator tag yields a default ClipRegion.
     */
    public final ClipRegion buildPath() {
        int n = stream.readInt();
        if (n != 1 && n != 2 && n != 3 && n != 4 && n != 5) {
            switch (n) {
                case 268435456: {
                    final Rect2 rect = stream.readRectF();
                    return new ClipRegion(rect);
                }
                case 268435457: {
                    // This int is read and discarded before the geometry data starts.
                    this.stream.readInt();
                    final ContainerNode2 group = this.geometryReader.readGeometry();
                    final PathCollector pathCollector2 = new PathCollector();
                    group.accept(pathCollector2);
                    final Path path = pathCollector2.path;
                    final ClipRegion clipRegion;
                    // path.close() runs whether or not building the ClipRegion succeeds; on
                    // failure the original Throwable is rethrown afterwards.
                    try {
                        clipRegion = new ClipRegion(path);
                    }
                    catch (Throwable throwable) {
                        if (path != null) {
                            path.close();
                        }
                        throw throwable;
                    }
                    path.close();
                    return clipRegion;
                }
                case 268435458: {
                    Rect2 bounds = new Rect2(0.0f, 0.0f, 0.0f, 0.0f);
                    return new ClipRegion(bounds);
                }
                case 268435459: {
                    return new ClipRegion();
                }
                default: {
                    return new ClipRegion();
                }
            }
        }
        // Combine the two child regions with the given operation.
        final ClipRegion clipRegion2 = this.buildPath();
        // The first child read becomes the operand and the second the target, which is modified in
        // place and returned. Example: tag 2, then rectangle A, then rectangle B gives B.union(A);
        // for tag 4, Android's REVERSE_DIFFERENCE leaves in B's region the part of A's region
        // outside B.
        final ClipRegion clipRegion3;
        try {
            clipRegion3 = this.buildPath();
            switch (n) {
                case 5: {
                    clipRegion3.difference(clipRegion2);
                    break;
                }
                case 4: {
                    clipRegion3.region.op(clipRegion2.region, Region.Op.REVERSE_DIFFERENCE);
                    break;
                }
                case 3: {
                    clipRegion3.xor(clipRegion2);
                    break;
                }
                case 2: {
                    clipRegion3.union(clipRegion2);
                    break;
                }
                case 1: {
                    clipRegion3.intersect(clipRegion2);
                    break;
                }
            }
        } finally {
            // The finally block runs even when the second buildPath call or an operator throws.
            if (clipRegion2 != null) {
                ClipRegion.warmUp();
            }
        }
        return clipRegion3;
    }

    public final boolean readLineCap(final LineEndStyle lineEndStyle) {
        // n is the record's byte length counted from the position taken just after it, and the
        // final setPosition(e + n) skips any bytes not consumed. Example: n = 40 read when the
        // position becomes 100 gives a resume point of 140. An unknown cap type throws before that
        // seek.
        final int n = stream.readInt();
        final long e = this.stream.baseStream.getPosition();
        boolean b = false;
        boolean useFirst = true;
        this.stream.readInt();
        switch (this.stream.readInt()) {
            default: {
                throw new IllegalStateException("Unexpected line cap type.");
            }
            case 0: {
                final int l = this.stream.readInt();
                this.stream.readInt();
                final float c = this.stream.readFloat();
                this.stream.readInt();
                this.stream.readInt();
                this.stream.readInt();
                this.stream.readFloat();
                final float scale = this.stream.readFloat();
                this.stream.readFixed();
                this.stream.readFixed();
                ContainerNode2 containerNode2 = null;
                ContainerNode2 path;
                // Flag bit 0x1 announces a first geometry and bit 0x2 a second; each is preceded
                // by an int that is read and discarded.
                if ((l & 0x1) != 0x0) {
                    this.stream.readInt();
                    path = this.geometryReader.readGeometry();
                }
                else {
                    path = null;
                }
                ContainerNode2 path2;
                if ((l & 0x2) != 0x0) {
                    this.stream.readInt();
                    path2 = this.geometryReader.readGeometry();
                }
                else {
                    path2 = null;
                }
                // The first path is used only when not both are present.
                if (path2 == null || path == null) {
                    containerNode2 = path;
                }
                if (containerNode2 == null) {
                    useFirst = false;
                }
                final StrokeState lineStyle = new StrokeState(useFirst ? containerNode2 : path2, useFirst);
                lineStyle.offset = c;
                lineStyle.scale = scale;
                lineEndStyle.style = lineStyle;
                b = true;
                break;
            }
            case 1: {
                break;
            }
        }
        // Skip to the end of the record.
        this.stream.baseStream.setPosition(e + n);
        return b;
    }

    /**
     * Flag bit 0x2 adds a transform. Bit 0x4 reads a count, then all indents, then all colors for
     * the same count, and returns, so bits 0x8 and 0x10 are then ignored. Otherwise either of
     * those bits reads a count followed by that many yValues and then that many xValues.
     */
    public final void readPointData(final int n, final PointSetBase pointSetBase) {
        if ((n & 0x2) != 0x0) {
            pointSetBase.transform = this.stream.readMatrix();
        }
        if ((n & 0x4) != 0x0) {
            // A negative count throws IllegalArgumentException from checkCount; zero gives empty
            // arrays.
            final int l = checkCount(this.stream.readInt());
            final ArrayList<ParagraphFormat> formats = new ArrayList<>();
            for (int j = 0; j < l; ++j) {
                final ParagraphFormat format = new ParagraphFormat();
                format.indent = this.stream.readFloat();
                formats.add(format);
            }
            final ParagraphFormat[] formatArray = formats.toArray(new ParagraphFormat[0]);
            for (int k = 0; k < l; ++k) {
                formatArray[k].alignment = this.stream.readColor();
            }
            pointSetBase.points = formatArray;
            return;
        }
        if ((n & 0x8) != 0x0 || (n & 0x10) != 0x0) {
            final int count = checkCount(this.stream.readInt());
            final ArrayList<Float> positions = new ArrayList<>();
            for (int index = 0; index < count; ++index) {
                positions.add(this.stream.readFloat());
            }
            pointSetBase.yValues = new float[count];
            for (int index = 0; index < count; ++index) {
                pointSetBase.yValues[index] = positions.get(index);
            }
            pointSetBase.xValues = new float[count];
            for (int index = 0; index < count; ++index) {
                pointSetBase.xValues[index] = this.stream.readFloat();
            }
        }
    }

    public final Brush readObject(final long lid) {
        // The first int is discarded; the second picks the brush type: 0 a ValueObject from one
        // color, 4 RectangleShape, 3 ObjectArrayNode, 2 ImageShape, 1 HatchBrush, anything else
        // IllegalArgumentException.
        this.stream.readInt();
        final int l = this.stream.readInt();
        if (l == 0) {
            return new ValueObject(this.stream.readColor());
        }
        switch (l) {
            case 4: {
                // Field order is flags, wrap mode, rectangle, two colors and two discarded ints;
                // the optional point data controlled by the flags follows.
                final int i = this.stream.readInt();
                final int j = this.stream.readInt();
                final RectangleShape at = new RectangleShape(this.stream.readRectF(), this.stream.readColor(), this.stream.readColor());
                this.stream.readInt();
                this.stream.readInt();
                this.readPointData(i, at);
                at.wrapMode = j;
                return at;
            }
            case 3: {
                // Field order is flags, wrap mode, one color kept as tail, a fixed value, and a
                // count-prefixed color list, then geometry in one of two forms.
                final int flags = this.stream.readInt();
                final int wrapMode = this.stream.readInt();
                final DrColor u = this.stream.readColor();
                final long z = this.stream.readFixed();
                final int colorCount = checkCount(this.stream.readInt());
                final ArrayList<DrColor> colors = new ArrayList<>();
                for (int k = 0; k < colorCount; ++k) {
                    colors.add(this.stream.readColor());
                }
                final DrColor[] array = colors.toArray(new DrColor[0]);
                ContainerNode2 group;
                if ((flags & 0x1) != 0x0) {
                    // geometryLength is the geometry byte length. Repositioning to its end keeps the stream
                    // aligned however much the geometry reader consumed.
                    final int geometryLength = this.stream.readInt();
                    final long stream = this.stream.baseStream.getPosition();
                    group = this.geometryReader.readGeometry();
                    this.stream.baseStream.setPosition(stream + geometryLength);
                }
                else {
                    // Without bit 0x1 the geometry is a bare count-prefixed list of fixed values
                    // with no length prefix, wrapped as a single PathBuilder.ofPoints path in a
                    // new group.
                    final RleDecoder geometryReader = this.geometryReader;
                    final int pointCount = checkCount(geometryReader.stream.readInt());
                    final ArrayList<Long> points = new ArrayList<>();
                    for (int index = 0; index < pointCount; ++index) {
                        points.add(geometryReader.stream.readFixed());
                    }
                    final long[] pathData = new long[pointCount];
                    for (int index = 0; index < pointCount; ++index) {
                        pathData[index] = points.get(index);
                    }
                    group = new ContainerNode2();
                    group.add(PathBuilder.ofPoints(pathData, false, true));
                }
                final ObjectArrayNode ji = new ObjectArrayNode(group, z);
                ji.children = array;
                ji.tail = u;
                this.readPointData(flags, ji);
                // Bit 0x40 adds an int and two floats that are read only to keep the stream
                // aligned.
                if ((flags & 0x40) != 0x0) {
                    this.stream.readInt();
                    this.stream.readFloat();
                    this.stream.readFloat();
                }
                ji.wrapMode = wrapMode;
                return ji;
            }
            case 2: {
                // Only bit 0x2 of the flags int is kept; when set, a matrix follows the wrap mode.
                final boolean b = (this.stream.readInt() & 0x2) != 0x0;
                final int wrapMode = this.stream.readInt();
                AffineTransform p2 = null;
                if (b) {
                    p2 = this.stream.readMatrix();
                }
                // Image data comes from styleReader keyed by lid, through the same shared stream.
                final EncodedData a = this.styleReader.read(lid);
                final ImageShape imageShape = new ImageShape(a.data, wrapMode);
                imageShape.transform = p2;
                return imageShape;
            }
            case 1: {
                final int pattern = this.stream.readInt();
                return new HatchBrush(pattern, this.stream.readColor(), this.stream.readColor());
            }
            default: {
                throw new IllegalArgumentException();
            }
        }
    }

    private static int checkCount(final int count) {
        if (count < 0) {
            throw new IllegalArgumentException();
        }
        return count;
    }

    /**
     * All three readers wrap one StreamReader over the given sink, which is why their reads
     * interleave by position.
     */
    public DrawingRecordReader(final OutputSink inputStream, final DocumentContext drawOptions) {
        this.drawOptions = drawOptions;
        this.stream = new StreamReader(inputStream);
        this.styleReader = new StyleReader(this.stream, this.drawOptions);
        this.geometryReader = new RleDecoder(this.stream, this.drawOptions);
    }
}
