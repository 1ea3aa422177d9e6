package app.core;

/**
 * Draws one part of a metafile with the reader and context it was made with. create picks the
 * handler for the reader's type: WMF (1 and 2), EMF (3), EMF+ dual (4) or EMF+ only (5).
 */
public abstract class MetafileHandler {
    public MetafileReader reader;
    public FontContext context;

    public MetafileHandler(MetafileReader reader, FontContext context) {
        this.reader = reader;
        this.context = context;
    }

    public static MetafileHandler create(byte[] data, FontContext context) {
        return create(new MetafileReader(new ByteBuffer2(data)), context);
    }

    public static MetafileHandler create(MetafileReader reader, FontContext context) {
        switch (reader.type) {
            case 1:
            case 2:
                return new CompressedFontHandler(reader, context);
            case 4:
                return new EmfPlusDualRenderer(reader, context);
            case 3:
            case 5:
                // A single part: EMF records alone, or EMF+ records alone.
                return new MetafileHandler(reader, context) {
                    @Override
                    public CloneableDictionary createResponse(PackagePart part) {
                        WmfReaderBase parser = this.reader.type == 5 ? new ContentOperatorHandler(this.reader, this.context)
                                : new EmfPartRenderer(this.reader, this.context);
                        return parser.render(part.isInitial(), part.writable);
                    }
                };
            default:
                throw new IllegalStateException("Unknown metafile type.");
        }
    }

    public CloneableDictionary decode(PackagePart part) {
        return createResponse(part);
    }

    public abstract CloneableDictionary createResponse(PackagePart part);

    /**
     * Draws the part and maps the reader's bounds onto a frame of the given packed size at the
     * origin.
     */
    public final CloneableDictionary parse(long size, PackagePart part) {
        CloneableDictionary result = decode(part);
        if (result != null) {
            if (result.parent == null) {
                result.parent = new AffineTransform();
            }
            result.parent.preConcatenate(AffineTransform.fromRects(this.reader.bounds, new Rect2(0L, size)), 1);
        }
        return result;
    }
}
