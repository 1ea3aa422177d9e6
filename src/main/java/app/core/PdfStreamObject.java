package app.core;

/**
 * A stream object whose data is handed over whole with setData rather than written piece by
 * piece.
 */
public abstract class PdfStreamObject extends StreamObject {
    public PdfStreamObject(Context2 context) {
        super(context);
    }

    /**
     * Makes the first length bytes of data the stream's data, in place of what it held.
     */
    public final void setData(byte[] data, int length) {
        this.buffer = new ByteBuffer2(0);
        this.buffer.write(data, 0, length);
        this.writer = new PdfWriter(this.buffer);
    }
}
