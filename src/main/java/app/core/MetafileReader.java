/*
 * Reads a metafile header from an OutputSink and derives its frame, units per inch and resolution.
 * The constructor detects a type code and then parses one of two header layouts. Types 3 to 5 fill
 * wmfHeader and compute scaled margins. Other types read a checksummed emfHeader (type 2 only) and
 * then a standardHeader. bounds is then chosen per type, with type 1 scanning every record through
 * a WmfParser and BoundsCollector; the getters switch on the same code and throw outside 1 to 5.
 */
package app.core;

import doc.util.Strings;

public final class MetafileReader
{
    /**
     * Fallback length used for default frames and as the units per inch of types 1 and 2; set once
     * in the static initializer.
     */
    public static long defaultExtent;
    public OutputSink stream;
    public long defaultLength;
    public Proportion wmfHeader;
    public FontHeader emfHeader;
    public StandardHeader standardHeader;
    /**
     * Code from ImageFormats.detectFormatCode; 0 is rejected, 3 to 5 count as isEmf and 2 as
     * isPlaceableWmf.
     */
    public int type;
    public int headerSize;
    public Rect2 bounds;
    
    public MetafileReader(final OutputSink metafile) {
        final long extent = MetafileReader.defaultExtent;
        this.defaultLength = 0L;
        this.stream = metafile;
        this.defaultLength = extent;
        this.type = ImageFormats.detectFormatCode(metafile);
        if (this.type == 0) {
            throw new IllegalStateException("Unknown metafile type.");
        }
        // Detection reads from the stream, so it is rewound to the start before the header is
        // parsed.
        this.stream.seek(0L);
        final DataReader reader = new DataReader(this.stream);
        if (this.isEmf()) {
            final Proportion header = this.wmfHeader = new Proportion();
            reader.readInt();
            // This int is where the records start; the stream seeks there once the remaining
            // header fields are read, so headerSize ends up equal to it.
            final long offset = reader.readInt();
            // Fields that are not kept are still read so each later field lands at its fixed
            // offset.
            reader.readUnsignedShort();
            reader.readUnsignedShort();
            reader.readUnsignedShort();
            reader.readUnsignedShort();
            header.pageSize = Bounds.of(reader.readUnsignedShort(), reader.readUnsignedShort(), reader.readUnsignedShort(), reader.readUnsignedShort());
            reader.readInt();
            reader.readInt();
            reader.readInt();
            reader.readInt();
            reader.readUnsignedByte();
            reader.readUnsignedByte();
            reader.readInt();
            reader.readInt();
            reader.readInt();
            header.completedCount = reader.readUnsignedShort();
            header.completedWeight = reader.readUnsignedShort();
            header.totalCount = reader.readUnsignedShort();
            header.totalWeight = reader.readUnsignedShort();
            reader.stream.seek(offset);
            final Bounds bounds = header.pageSize;
            // Each page edge is scaled through Proportion.percentOf, x edges by the count ratio
            // and y edges by the weight ratio.
            final float countRatio = (float) header.getCountRatio();
            final float left = bounds.left;
            final float x1 = Proportion.percentOf(left, countRatio);
            final float weightRatio = (float) header.getWeightRatio();
            final float y1 = Proportion.percentOf(bounds.top, weightRatio);
            final long right = bounds.right();
            final float rightCountRatio = (float) header.getCountRatio();
            final float x2 = Proportion.percentOf(right, rightCountRatio);
            final long bottom = bounds.bottom();
            final float bottomWeightRatio = (float) header.getWeightRatio();
            final float y2 = Proportion.percentOf(bottom, bottomWeightRatio);
            // Min and max order the scaled edges so a flipped page box still yields a top-left
            // origin; the larger coordinate plus one becomes the third and fourth Rect2.of
            // argument.
            final float margin = Math.min(x1, x2);
            final float marginTop = Math.min(y1, y2);
            final float width = Math.max(x1, x2) + 1.0f;
            final float height = Math.max(y1, y2) + 1.0f;
            header.margins = Rect2.of(margin, marginTop, width, height);
        }
        else {
            if (this.isPlaceableWmf()) {
                final FontHeader placeableHeader = this.emfHeader = new FontHeader();
                placeableHeader.checksum = reader.readInt();
                placeableHeader.majorVersion = reader.readShort();
                placeableHeader.minorVersion = reader.readShort();
                placeableHeader.numTables = reader.readShort();
                placeableHeader.searchRange = reader.readShort();
                placeableHeader.entrySelector = reader.readShort();
                placeableHeader.rangeShift = reader.readShort();
                placeableHeader.tableLength = reader.readInt();
                placeableHeader.flags = reader.readShort();
                // XOR of all 16-bit header words must equal the stored value
                short checksum = 0;
                // Each 32-bit field adds its low and high 16-bit halves separately; for example a
                // field of 0x00010002 contributes 0x0002 ^ 0x0001 = 0x0003.
                checksum ^= (short)((placeableHeader.checksum & 0xFFFFL & 0xFFFFFFFFL));
                checksum ^= (short)((placeableHeader.checksum & 0xFFFF0000L & 0xFFFFFFFFL) >> 16);
                checksum ^= placeableHeader.majorVersion;
                checksum ^= placeableHeader.minorVersion;
                checksum ^= placeableHeader.numTables;
                checksum ^= placeableHeader.searchRange;
                checksum ^= placeableHeader.entrySelector;
                checksum ^= placeableHeader.rangeShift;
                checksum ^= (short)((placeableHeader.tableLength & 0xFFFFL & 0xFFFFFFFFL));
                checksum ^= (short)((placeableHeader.tableLength & 0xFFFF0000L & 0xFFFFFFFFL) >> 16);
                // flags holds the expected XOR, so a mismatch stops construction with an
                // exception.
                if (checksum != placeableHeader.flags) {
                    throw new IllegalStateException("Metafile checksum is invalid.");
                }
            }
            this.standardHeader = new StandardHeader();
            // Only the length byte of this fixed-layout block is kept; the other reads just
            // advance the stream.
            reader.readUnsignedByte();
            reader.readUnsignedByte();
            reader.readUnsignedByte();
            reader.readInt();
            this.standardHeader.length = reader.readUnsignedByte();
            reader.readInt();
            reader.readUnsignedByte();
        }
        this.headerSize = (int)this.stream.position();
        Rect2 frame = new Rect2();
        if (this.type == 0) {
            throw new IllegalStateException("Unknown metafile type.");
        }
        switch (this.type) {
            case 1: {
                this.bounds = new Rect2(0L, this.defaultLength);
                final WmfParser parser = new WmfParser(this, new FontContext(DefaultFontProvider.INSTANCE));
                final BoundsCollector collector = new BoundsCollector(parser.metafile, parser.context.options);
                parser.processor = collector;
                // After readRecords the collector's min and max coordinates form the frame; the
                // finally block disposes the collector even if reading throws.
                try {
                    parser.readRecords();
                    frame = Rect2.of(((BoundsCollector)parser.processor).minX, ((BoundsCollector)parser.processor).minY, ((BoundsCollector)parser.processor).maxX, ((BoundsCollector)parser.processor).maxY);
                    parser.processor = null;
                }
                finally {
                    collector.dispose();
                }
                // A drawing with no measurable extent falls back to the default frame.
                if (frame.isEmpty()) {
                    frame = new Rect2(0L, this.defaultLength);
                    break;
                }
                break;
            }
            case 2: {
                // minorVersion and numTables act as left and top, searchRange and entrySelector as
                // right and bottom; for example 10, 20, 110, 70 gives a 100 by 50 frame at 10, 20,
                // and a non-positive width or height gives the default frame.
                frame = (((this.emfHeader.searchRange - this.emfHeader.minorVersion > 0 && this.emfHeader.entrySelector - this.emfHeader.numTables > 0) ? true : false) ? new Rect2(this.emfHeader.minorVersion, this.emfHeader.numTables, this.emfHeader.searchRange - this.emfHeader.minorVersion, this.emfHeader.entrySelector - this.emfHeader.numTables) : new Rect2(0L, this.defaultLength));
                break;
            }
            case 3:
            case 4:
            case 5: {
                frame = this.wmfHeader.margins;
                break;
            }
        }
        // An empty frame keeps its origin but becomes 1 by 1.
        if (frame.isEmpty()) {
            frame = new Rect2(frame.x, frame.y, 1.0f, 1.0f);
        }
        this.bounds = frame;
    }
    
    /**
     * Types 1 and 2 report defaultLength; types 3 to 5 pack completedCount and completedWeight
     * with Strings.pack; other codes throw.
     */
    public final long getUnitsPerInch() {
        switch (this.type) {
            default: {
                throw new IllegalStateException("Unknown metafile type.");
            }
            case 1:
            case 2: {
                return this.defaultLength;
            }
            case 3:
            case 4:
            case 5: {
                return Strings.pack(this.wmfHeader.completedCount, this.wmfHeader.completedWeight);
            }
        }
    }
    
    /**
     * Type 2 returns the header's rangeShift and type 1 a fixed 96; types 3 to 5 multiply the
     * count ratio by 25.4, the millimetres per inch, so a ratio of 4 gives 101.6.
     */
    public final float getDpiX() {
        switch (this.type) {
            default: {
                throw new IllegalStateException("Unknown metafile type.");
            }
            case 1:
            case 2: {
                return this.isPlaceableWmf() ? this.emfHeader.rangeShift : 96.0f;
            }
            case 3:
            case 4:
            case 5: {
                return (float)(25.4 * this.wmfHeader.getCountRatio());
            }
        }
    }
    
    /**
     * Mirrors getDpiX but uses the weight ratio for types 3 to 5.
     */
    public final float getDpiY() {
        switch (this.type) {
            default: {
                throw new IllegalStateException("Unknown metafile type.");
            }
            case 1:
            case 2: {
                return this.isPlaceableWmf() ? this.emfHeader.rangeShift : 96.0f;
            }
            case 3:
            case 4:
            case 5: {
                return (float)(25.4 * this.wmfHeader.getWeightRatio());
            }
        }
    }
    
    /**
     * Size of the frame chosen in the constructor.
     */
    public final long getLength() {
        return this.bounds.getSize();
    }
    
    public final boolean isEmf() {
        return this.type == 3 || this.type == 5 || this.type == 4;
    }
    
    public final boolean isPlaceableWmf() {
        return this.type == 2;
    }
    
    static {
        // Packs 1280 and 1024 into the shared fallback length with Strings.pack.
        MetafileReader.defaultExtent = Strings.pack(1280.0f, 1024.0f);
    }
}
