/*
 * Holds a picture record's payload as two byte streams and ties them to the record header's type
 * and instance fields. The header type encodes the format code. The low bit of the instance
 * decides whether the secondary stream is read and written at all. readData and writeData test the
 * same bit, so a record round-trips only if that bit is unchanged between them.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.ByteStream;
import app.core.DataReader;

public abstract class PictureData2 extends BinaryRecord4 {
    public ByteStream primaryData;
    public ByteStream secondaryData;

    public PictureData2() {
        super();
        this.primaryData = ByteStream.EMPTY;
        this.secondaryData = this.primaryData;
    }

    public PictureData2(ByteStream data) {
        super();
        this.secondaryData = ByteStream.EMPTY;
        this.primaryData = data;
    }

    public abstract byte[] toBytes();

    public abstract int getSize();

    // Picture record types start at 61464 (0xF018) plus the format code.
    public final int getFormatCode() {
        return this.headerInfo.type - 61464;
    }

    /**
     * Reads exactly 16 bytes for each stream it fills.
     */
    public final void readData(DataReader reader) {
        this.primaryData = new ByteStream(reader.readBytes(16));
        if((this.headerInfo.instance & 1) != 0) {
            this.secondaryData = new ByteStream(reader.readBytes(16));
        }
    }

    /**
     * Every instance value set here is even, so after this call neither readData nor writeData
     * touches secondaryData. For example, format 3 gives type 61467 and instance 534. Formats
     * outside 2-7 throw.
     */
    public final void setFormatCode(int format) {
        this.headerInfo.type = format + 61464;
        switch(format) {
            case 2: {
                this.headerInfo.instance = 980;
                break;
            }
            case 3: {
                this.headerInfo.instance = 534;
                break;
            }
            case 4: {
                this.headerInfo.instance = 1346;
                break;
            }
            case 5: {
                this.headerInfo.instance = 1130;
                break;
            }
            case 6: {
                this.headerInfo.instance = 1760;
                break;
            }
            case 7: {
                this.headerInfo.instance = 1960;
                break;
            }
            default: {
                throw new IllegalStateException("Unknown image format.");
            }
        }
    }

    /**
     * Writes each array at its full length, whatever that length is.
     */
    public final void writeData(BigEndianWriter writer) {
        byte[] primaryBytes = this.primaryData.getBytes();
        writer.out.write(primaryBytes, 0, primaryBytes.length);
        if((this.headerInfo.instance & 1) != 0) {
            byte[] secondaryBytes = this.secondaryData.getBytes();
            writer.out.write(secondaryBytes, 0, secondaryBytes.length);
        }
    }
}
