/*
 * Holds a picture record's image data either as loaded bytes or as a deferred reference into the
 * input stream. readBody reads the header, records the offset and length of the image bytes that
 * follow, and jumps to the end of the record without reading them. toBytes loads those bytes on
 * its first call and caches them in rawBytes. writeBody writes from rawBytes, so a record filled
 * by readBody must have called toBytes before it is written. The byte-array constructor accepts
 * only format codes 5, 6 and 7.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.ByteStream;
import app.core.DataReader;
import app.core.ImageFormats;

public final class EmbeddedImage extends PictureData2 {

    public static final class ImageRef {
        public ImageRef(DataReader input, int start, int imagelength, int imagetype) {
            stream = input;
            offset = start;
            length = imagelength;
            type = imagetype;
        }

        public DataReader stream;
        public int offset, length;
        public int type;
    }
    
    public int imageFormat;
    public ImageRef imageBytes;
    public byte[] rawBytes;

    @Override
    public final void readBody(DataReader input) {
        int start = (int) input.input.getPosition();
        readData(input);
        imageFormat = input.readByte() & 0xFF;
        int headerlength = (int) input.input.getPosition() - start;
        // The image takes whatever part of the record the header did not consume: a 1000-byte
        // record whose header used 17 bytes leaves 983 image bytes.
        int imagelength = headerInfo.length - headerlength;
        imageBytes = new ImageRef(input, (int) input.input.getPosition(), imagelength, getFormatCode());
        // Seeking from the start to the full record length leaves the stream at the next record,
        // however many bytes the header read took.
        input.input.seek(start + headerInfo.length);
    }

    @Override
    public final void writeBody(BigEndianWriter output) {
        writeData(output);
        output.writeByte((byte)imageFormat);
        if (getFormatCode() == 7) // skip the first 14 bytes
            output.stream.write( rawBytes, 14,  rawBytes.length - 14);
        else
            output.writeBytes(rawBytes);
    }

    @Override
    public final byte[] toBytes() {
        // load the raw bytes
        if (rawBytes == null && imageBytes != null) {
            imageBytes.stream.input.seek(imageBytes.offset);
            // Code 7 data is rebuilt by buildPaddedBitmap, while other codes are copied as the
            // stored bytes.
            rawBytes = imageBytes.type == 7 ? 
                    ImageFormats.buildPaddedBitmap(imageBytes.stream, imageBytes.length) :
                    imageBytes.stream.readBytes(imageBytes.length);
        }
        return rawBytes;
    }

    @Override
    public final int getSize() {
        return imageFormat;
    }

    public EmbeddedImage(ByteStream parent, byte[] imtBytes, int format) {
        super(parent);
        imageFormat = format;
        setFormatCode(CharMapTables.toFormatCode(ImageFormats.detectType(imtBytes)));
        int type = getFormatCode();
        if (type != 5 && type != 6 && type != 7)
            throw new IllegalStateException("Not expected other image formats here.");

        rawBytes = imtBytes;
    }

    public EmbeddedImage() {
    }
}
