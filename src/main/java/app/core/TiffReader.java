/*
 * The constructor parses the header and the first image file directory of TIFF data. Public fields
 * get the values of recognized tags and keep their defaults for tags that are absent. For each
 * 12-byte directory entry it reads the id, type and count, seeks to the out-of-line value when
 * that value is larger than the entry's 4-byte slot, then decodes the tag. Callers afterwards read
 * the fields and isValid. isTiff is a separate probe that checks only the first two bytes.
 */
package app.core;

import doc.util.Strings;

/**
 * Reads the tags of the first image file directory of a TIFF stream.
 */
public final class TiffReader
{
    /** 256: image width */
    public static final int ImageWidth = 0x100; 

    /** 257: image height */
    public static final int ImageLength = 0x101; 

    /** 258: number of bits per component */
    public static final int BitsPerSample = 0x102; 

    /** 259: compression scheme */
    public static final int Compression = 0x103;

    /** 262: photometric interpretation */
    public static final int Photometric = 0x106;

    /** 277: samples per pixel */
    public static final int SamplesPerPixel = 0x115;

    /** 282: X resolution */
    public static final int XResolution = 0x11a;

    /** 283: Y resolution */
    public static final int YResolution = 0x11b;

    /** 284: planar configuration */
    public static final int PlanarConfig = 0x11c;

    /** 296: resolution unit */
    public static final int ResolutionUnit = 0x128;

    /** 332: ink set */
    public static final int InkSet = 0x014c;

    /** 334: number of inks */
    public static final int NumberOfInks = 0x014e;

    /**
     * 32767 is kept when no Photometric tag is seen; ImageTypeMatcher has no case for it.
     */
    public int photometric = 32767;

    /**
     * These initial values stand for absent tags: resolutionUnit 2, compression 1, planarConfig 1,
     * inkSet 1, samplesPerPixel 1 and numberOfInks 4 remain until a tag overwrites them.
     */
    public int resolutionUnit = 2;

    public int compression = 1;

    public int planarConfig = 1;

    public int inkSet = 1;

    public int samplesPerPixel = 1;

    public int numberOfInks = 4;

    /**
     * A single zero entry stands for an absent BitsPerSample tag. The tag replaces the whole
     * array, so its length then equals the tag's count.
     */
    public int[] bitsPerSample = new int[] { 0 };

    /**
     * The offset of the TIFF data from the start of the input.
     */
    public long startOffset;

    /**
     * Read as 16 or 32 bits depending on the entry's field type; stays 0 when the tag is absent.
     */
    public long imageLength;

    public long imageWidth;

	/**
	 * Set through readRational; 0 when the tag is absent or its denominator is 0.
	 */
	public double yResolution;

    public double xResolution;

    /////////////////////////////////////////////////////////////////////////

    public TiffReader(TiffInput ra)
    {
        // Offsets stored in the data are relative to the start of the TIFF data, so this position
        // is added to each one before seeking. This lets the TIFF data sit inside a larger buffer.
        startOffset = ra.reader.source.getPosition();
        // "MM" marks big-endian data, which is read as is; "II" data is byte-swapped
        boolean bigEndian = (ra.readShort() == 0x4D4D);
        int word = ra.readInt16();
        // Parsing continues only for the magic number 42; otherwise every field keeps its default.
        if (((bigEndian ? word : Strings.swapUInt16(word)) & 0xFFFF) == 42)
        {
            long offset = bigEndian ? ra.readInt32()
                : Strings.swapIntBytes(ra.readInt32());
            // Masking treats the offset as unsigned 32-bit. For example, a stored offset of 8 with
            // startOffset 0 seeks to byte 8.
            offset &= 0xFFFFFFFFL;
            offset += startOffset;
            ra.reader.source.seek(offset);
            int nrTags = bigEndian ? ra.readInt16()
                : Strings.swapUInt16(ra.readInt16());
            nrTags &= 0xFFFF; // Make unsigned
            // filePointer marks the start of the next entry. Seeking back to it on each pass is
            // required because reading a value may have jumped elsewhere.
            long filePointer = ra.reader.source.getPosition();
            for (int i = 0; i < nrTags; ++i) {
                ra.reader.source.seek(filePointer);
                filePointer += 12; // Each entry is 12 bytes long
                int tagId = bigEndian ? ra.readInt16()
                    : Strings.swapUInt16(ra.readInt16());
                final int fieldType = bigEndian ? ra.readInt16()
                    : Strings.swapUInt16(ra.readInt16());
                long count = bigEndian ? ra.readInt32()
                    : Strings.swapIntBytes(ra.readInt32());
                // Values that do not fit into the entry are stored at an offset
                switch(fieldType & 0xffff){
                // Up to four bytes or chars fit in the slot; a larger count means the slot holds
                // an offset.
                case 1:
                case 2: // Bytes or char data
                    if((count & 0xffffffffL) > 4){
                        long data = bigEndian ? ra.readInt32()
                            : Strings.swapIntBytes(ra.readInt32());
                        ra.reader.source.seek(startOffset + (data & 0xffffffffL));
                    }
                    break;
                // A single 32-bit value fits in the slot; a count above 1 is stored elsewhere.
                case 4:
                    if((count & 0xffffffffL) > 1){
                        long data = bigEndian ? ra.readInt32()
                            : Strings.swapIntBytes(ra.readInt32());
                        ra.reader.source.seek(startOffset + (data & 0xffffffffL));
                    }
                    break;
                // A rational takes 8 bytes and never fits, so its slot always holds an offset.
                case 5:
                    long data = bigEndian ? ra.readInt32()
                        : Strings.swapIntBytes(ra.readInt32());
                        ra.reader.source.seek(startOffset + (data & 0xffffffffL));
                    break;
                case 3:
                    // Two 16-bit values fit in the slot; three or more are stored out of line. The
                    // data variable declared in case 5 is in scope across the whole switch.
                    if((count & 0xffffffffL) > 2){
                        data = bigEndian ? ra.readInt32()
                            : Strings.swapIntBytes(ra.readInt32());
                        ra.reader.source.seek(startOffset + (data & 0xffffffffL));
                    }
                    break;
                    
                }

                // The stream now sits at the value, either in the slot or at the out-of-line
                // location, and other field types are left at the slot.
                switch (tagId)
                {
                case ImageWidth:
                    // Field type 3 is read as a 16-bit value and any other type as 32 bits.
                    if((fieldType & 0xffff) == 3){
                        imageWidth = bigEndian ? ra.readInt16()
                                : Strings.swapUInt16(ra.readInt16());
                    }
                    else{
                        imageWidth = bigEndian ? ra.readInt32()
                                : Strings.swapIntBytes(ra.readInt32());
                    }
                    break;
                case ImageLength:
                    if((fieldType & 0xffff) == 3){
                        imageLength = bigEndian ? ra.readInt16()
                                : Strings.swapUInt16(ra.readInt16());
                    }
                    else{
                        imageLength = bigEndian ? ra.readInt32()
                                : Strings.swapIntBytes(ra.readInt32());
                    }
                    break;
                case BitsPerSample:
                    // There is one entry per sample, and SamplesPerPixel is a 16-bit value
                    if ((count & 0xffffffffL) > 0xFFFFL)
                        break;
                    // Every entry is read as 16 bits whatever the field type. For example, count 3
                    // exceeds the two-value slot and is read from the offset, while count 1 is
                    // read inline.
                    int cnt = (int)(count & 0xffffffffL);
                    int [] values = new int[cnt];
                    for(int idx = 0; idx < cnt; idx++){
                        int datanow = bigEndian ? ra.readInt16()
                            : Strings.swapUInt16(ra.readInt16());
                        values[idx] = datanow;
                    }
                    bitsPerSample = values;
                    break;
                case Compression:
                    compression = bigEndian ? ra.readInt16()
                        : Strings.swapUInt16(ra.readInt16());
                    compression &= 0xFFFF; // Make unsigned
                    break;
                case Photometric:                            
                    photometric = bigEndian ? ra.readInt16()
                        : Strings.swapUInt16(ra.readInt16());
                    photometric &= 0xFFFF; // Make unsigned
                    break;
                case SamplesPerPixel:
                    // Stored without masking; isValid masks it when comparing.
                    samplesPerPixel = bigEndian ? ra.readInt16()
                        : Strings.swapUInt16(ra.readInt16());
                    break;
                case XResolution:
                    xResolution = readRational(ra, bigEndian);
                    break;
                case YResolution:
                    yResolution = readRational(ra, bigEndian);
                    break;
                case PlanarConfig:
                    planarConfig = bigEndian ? ra.readInt16()
                        : Strings.swapUInt16(ra.readInt16());
                    planarConfig &= 0xFFFF; // Make unsigned
                    break;
                case ResolutionUnit:
                    resolutionUnit = bigEndian ? ra.readInt16()
                        : Strings.swapUInt16(ra.readInt16());
                    resolutionUnit &= 0xFFFF; // Make unsigned
                    break;
                case InkSet:
                    inkSet = bigEndian ? ra.readInt16()
                        : Strings.swapUInt16(ra.readInt16());
                    inkSet &= 0xFFFF; // Make unsigned
                    break;
                case NumberOfInks:
                    numberOfInks = bigEndian ? ra.readInt16()
                        : Strings.swapUInt16(ra.readInt16());
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Reads an unsigned rational (numerator, denominator); 0 if the denominator is 0.
     */
    public static double readRational(TiffInput stream, boolean bigEndian)
    {
        // Both halves are masked to unsigned 32-bit before dividing; for example, 300/1 gives
        // 300.0.
        long numerator = bigEndian ? stream
            .readInt32() : Strings.swapIntBytes(stream.readInt32());
        long denominator = bigEndian ? stream
            .readInt32() : Strings.swapIntBytes(stream.readInt32());
        denominator = (denominator & 0xffffffffL);
        if(denominator != 0)
            return (double) (numerator & 0xffffffffL) / denominator;
        else
            return 0;
    }

    public static boolean isTiff(OutputSink reader)
    {
        DataReader r = new DataReader(reader);
        // Consumes two bytes from reader. The two accepted marks read the same in either byte
        // order.
        final short target = r.readShort();
        return (target == 0x4949)
           || (target == 0x4d4d);
    }

    /**
     * True if there is one bits-per-sample entry per sample and all of them are 8 or 16.
     */
    public boolean isValid() 
    {
        // The array length must equal samplesPerPixel, for example three entries for three
        // samples. The default single zero entry with samplesPerPixel 1 passes the length test but
        // fails the 8-or-16 test.
        if((bitsPerSample.length) == (samplesPerPixel & 0xffff)){
            boolean same = ((bitsPerSample[0] & 0xffff) == 8) || ((bitsPerSample[0] & 0xffff) == 16);
            for(int idx = 0; idx < bitsPerSample.length; idx++){
                // Every entry must equal the first, compared as raw values without masking.
                same = same && (bitsPerSample[idx] == bitsPerSample[0]);
            }
            return same;
        }
        else
            return false;
    }
}
