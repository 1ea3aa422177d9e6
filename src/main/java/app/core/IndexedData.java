/*
 * Holds a counted list of byte items stored back to back in one array, with offsets that start at
 * 1: offsets[i] - 1 is where item i begins, and offsets[count] - 1 is the total length. An index
 * can be built from a list of arrays or read from a stream. It is written back with the smallest
 * offset width that fits, sized ahead with computeEncodedSize, and sliced with getItem.
 */
package app.core;

import java.util.ArrayList;

/**
 * Data structure for index data.
 * <p/>
 * IndexData = Count (UInt16) offSize (byte) Offset[Count + 1] (offSize bytes each) Data[] (byte)
 *
 */
public final class IndexedData {
    public byte[] data;
    public int[] offsets;
    public int count;

    /**
     * Example: 2 items totalling 5 bytes give 2 + 1 + 3 * 1 + 5 = 11 bytes, while an empty index
     * is only its 2-byte count.
     */
    public static int computeEncodedSize(int count, int dataLength) {
        if (count == 0) {
            // just field Count
            return 2;
        } else {
            // field Count + field offSize + field 'offset'
            return 2 + 1 + ((count + 1) * offsetSizeFor(dataLength)) + dataLength;
        }
    }

    /**
     * Get the offset size of data.
     *
     * @param dataSize The data size.
     * @return The offset size.
     */
    public static short offsetSizeFor(int dataSize) {
        // The largest stored offset is dataSize + 1, so that is the value the width must hold: 255
        // bytes of data need 2-byte offsets, because 256 does not fit in one byte.
        int adjusted = dataSize + 1;
        if (adjusted < 256) {
            return 1;
        }

        if (adjusted < 0x0001_0000) {
            return 2;
        }

        if (adjusted < 0x0100_0000) {
            return 3;
        }
        return 4;
    }

    public IndexedData() {

    }

    public IndexedData(ArrayList dataList) {
        if (dataList.size() == 0) {
            this.data = new byte[0];
            this.offsets = new int[0];
            this.count = 0;
        } else {
            ByteBuffer2 buf = new ByteBuffer2(0);
            try {
                this.count = dataList.size();
                this.offsets = new int[this.count + 1];
                // Items of 3 and 2 bytes give offsets [1, 4, 6] and 5 data bytes.
                this.offsets[0] = 1;

                for (int i = 0; i < this.count; ++i) {
                    byte[] data = (byte[]) dataList.get(i);
                    buf.write(data, 0, data.length);
                    this.offsets[i + 1] = (int) buf.getPosition() + 1;
                }

                this.data = buf.toByteArray();
            } finally {
                buf.close();
            }

        }
    }

    public static IndexedData read(StreamCursor stream) {
        IndexedData indexedData = new IndexedData();
        indexedData.count = stream.readUInt16() & '\uffff';
        // An empty index has no offSize byte, offsets or data after its count, so reading stops
        // here.
        if (indexedData.count == 0) {
            indexedData.data = new byte[0];
            indexedData.offsets = new int[0];
            return indexedData;
        } else {
            short offSize = stream.reader.readUInt8();
            int[] offsetArr = new int[indexedData.count + 1];

            for (int i = 0; i < offsetArr.length; ++i) {
                switch (offSize) {
                    case 1:
                        offsetArr[i] = stream.reader.readUInt8();
                        break;
                    case 2:
                        offsetArr[i] = stream.reader.readInt16() & '\uffff';
                        break;
                    case 3:
                        offsetArr[i] = stream.reader.readUInt24();
                        break;
                    case 4:
                        offsetArr[i] = (int) (stream.reader.readUInt32() & 4294967295L);
                        break;
                    default:
                        throw new IllegalStateException("Unexpected offset size.");
                }
            }

            indexedData.offsets = offsetArr;
            // The last offset minus one is the total data length read.
            byte[] payload = stream.readBytes(indexedData.offsets[indexedData.count] - 1);
            indexedData.data = payload;
            return indexedData;
        }
    }

    /**
     * Write data to a output.
     *
     * @param out The output will be write.
     */
    public final void write(ByteSink out) {
        out.sink.writeUInt16(this.count & '\uffff');
        if (this.count == 0) {
            return;
        }

        // The width is recomputed from the data length rather than kept from read, so an index
        // read with wider offsets is written with the narrowest width that fits.
        int offSize = offsetSizeFor(this.data.length);
        if (offSize >= 0 && offSize <= 4) {
            out.sink.writeByte((byte) offSize);
            int[] offsetArr = this.offsets;

            for (int off : offsetArr) {
                switch (offSize) {
                    case 1:
                        // Casting to byte keeps the low 8 bits, which suffices when the offsets
                        // match the data, because offSize 1 means every offset is below 256.
                        out.sink.writeByte((byte) off);
                        break;
                    case 2:
                        out.sink.writeUInt16(off);
                        break;
                    case 3:
                        out.sink.writeUInt24(off);
                        break;
                    case 4:
                        out.sink.writeInt32(off);
                        break;
                    default:
                        throw new IllegalStateException("Unexpected offset size.");
                }
            }

            out.write(this.data);
        } else {
            throw new IllegalStateException("Invalid offset.");
        }

    }

    public final int getEncodedSize() {
        return computeEncodedSize(this.count, this.data.length);
    }

    public final byte[] getItem(int index) {
        if (index < 0 || index >= this.count) {
            throw new IllegalArgumentException("Parameter name: index");
        }

        // With offsets [1, 4, 6], index 1 starts at data[3] and spans 6 - 4 = 2 bytes; equal
        // neighbouring offsets give an empty array.
        int startOffset = this.offsets[index] - 1;
        int size = this.offsets[index + 1] - this.offsets[index];
        byte[] result = new byte[size];

        for (int i = 0; i < size; ++i) {
            result[i] = this.data[startOffset + i];
        }

        return result;
    }
}
