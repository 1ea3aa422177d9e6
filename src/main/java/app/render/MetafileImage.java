/*
 * Holds metafile picture data, accepting only format codes 2, 3 and 4 after CharMapTables mapping,
 * and reads the bytes only when they are needed. readBody records where the body starts as a
 * StreamSlice and moves the stream past it. toBytes later seeks back through that slice,
 * decompresses if needed and caches the result in metafileBytes. writeBody writes a length, six
 * bounds values, the stored size and a method byte pair, then the data, compressing it when it is
 * large. The DataReader kept in pendingStream must stay readable until toBytes runs.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.ByteBuffer2;
import app.core.ByteStream;
import app.core.DataReader;
import app.core.ImageFormats;
import app.core.PageBox;
import doc.util.Strings;

/**
 * Deferred reading of metafile data.
 */
public final class MetafileImage extends PictureData2 {
  public StreamSlice pendingStream;
  public byte[] metafileBytes;

  public MetafileImage() {
  }

  /**
   * The format comes from the bytes themselves, and a non-metafile format throws before any bytes
   * are stored.
   */
  public MetafileImage(ByteStream stream, byte[] imageBytes) {
    super(stream);

    setFormatCode(CharMapTables.toFormatCode(ImageFormats.detectFormat(imageBytes)));
    int code = this.getFormatCode();
    boolean isMetafile = (code == 2 || code == 3 || code == 4);
    if (!isMetafile) {
      throw new IllegalStateException("Not expecting this image format here.");
    }
    this.metafileBytes = imageBytes;
  }

  @Override
  public final int getSize() {
    return 0xFF;
  }

  @Override
  public final void readBody(DataReader reader) {
    int startOffset = (int) reader.stream.getPosition();

    readData(reader);

    int endOffset = (int) reader.stream.getPosition();

    // The slice points to just after the common data, where the length and bounds fields start.
    // The stream then moves to startOffset plus headerInfo.length so the next reads continue after
    // this record.
    pendingStream = new StreamSlice(reader, endOffset);
    reader.stream.seek(startOffset + headerInfo.length);
  }

  @Override
  public final void writeBody(BigEndianWriter writer) {
    // The stored data has its placeable header removed, while the bounds are still decoded from
    // the original bytes.
    byte[] rawData = ImageFormats.stripPlaceableHeader(metafileBytes);

    super.writeData(writer);

    // This uncompressed length is what toBytes later passes to decompress.
    writer.writeInt(rawData.length);

    PageBox dimensions = ImageFormats.decodeImageBytes(metafileBytes);
    writer.writeInt(dimensions.x);
    writer.writeInt(dimensions.y);
    writer.writeInt(dimensions.getRight());
    writer.writeInt(dimensions.getBottom());
    writer.writeInt(dimensions.getRoundedWidth());
    writer.writeInt(dimensions.getRoundedHeight());

    // large metafiles are stored compressed (method 0), others as is (method 0xFE)
    if (rawData.length > 0x4000) {
      ByteBuffer2 source = new ByteBuffer2(rawData);
      ByteBuffer2 target = new ByteBuffer2(0);
      Strings.compress(source, target, 1);
      writer.writeInt((int) target.getLength());
      writer.writeByte((byte) 0);
      writer.writeByte((byte) 0xFE);
      writer.output.write(target.getBuffer(), 0, (int) target.getLength());

      target.close();
      source.close();
    } else {
      writer.writeInt(rawData.length);
      writer.writeByte((byte) 0xFE);
      writer.writeByte((byte) 0xFE);
      writer.output.write(rawData, 0, rawData.length);
    }
  }

  @Override
  public final byte[] toBytes() {
    if (metafileBytes != null) {
      return metafileBytes;
    }

    if (pendingStream == null) {
      return metafileBytes;
    }

    StreamSlice deferredSource = pendingStream;
    DataReader reader = deferredSource.stream;
    reader.stream.seek(deferredSource.offset);

    // Fields are read back in the order writeBody wrote them: length, six bounds values, stored
    // size, method byte, then a second byte that is ignored.
    int srcHeaderSize = reader.readInt();
    PageBox dims = PageBox.fromBounds(reader.readInt(), reader.readInt(), reader.readInt(), reader.readInt(), reader.readInt(), reader.readInt());
    int compressedSize = reader.readInt();

    byte[] result;

    // A stored size of zero or less gives null, and that null is cached.
    if (compressedSize <= 0) {
      result = null;
    } else {
      // Compression method: 0 = compressed, 0xFE = stored as is
      int compMethod = reader.readByte() & 0xFF;
      reader.readByte();
      byte[] compressed = reader.readBytes(compressedSize);

      switch (compMethod) {
        case 0:
          try {
            compressed = Strings.decompress(compressed, srcHeaderSize);
          } catch (Exception e) {
            // Data that fails to decompress is replaced by the placeholder from loadNoImage.
            compressed = ImageFormats.loadNoImage();
          }
          break;
        case 0xFE:
          break;
        default:
          throw new IllegalStateException("Invalid metafile compression method.");
      }
      if (ImageFormats.isIconHeaderBytes(compressed)) {
        // Icon-style data is wrapped with the bounds read above.
        compressed = ImageFormats.wrapWithMetadata(compressed, dims);
      }
      result = compressed;
    }
    // Caching the result means later calls return at the first check without reading the stream
    // again.
    this.metafileBytes = result;

    return metafileBytes;
  }

  /**
   * Pairs the reader with the offset where the deferred body fields start.
   */
  public static final class StreamSlice {

    public DataReader stream;

    public int offset;

    public StreamSlice(DataReader reader, int offset) {
      this.stream = reader;
      this.offset = offset;
    }

  }

}
