package app.core;

/**
 * The PDF FlateDecode filter. Each has* flag says that its value differs from the PDF default and
 * goes into the decode parameters; pngPredictor runs the rows through the PNG Up predictor before
 * compression.
 */
public final class FlateFilter extends PdfAction {
    public int bitsPerComponent = 8;
    public boolean hasBitsPerComponent;
    public int columns = 1;
    public boolean hasColumns;
    public int colors = 1;
    public boolean hasColors;
    public boolean pngPredictor;
    public boolean hasPredictor;

    @Override
    public final String getType() {
        StringBuilder sb = new StringBuilder();
        if (this.hasPredictor) {
            sb.append("/Predictor ").append(this.pngPredictor ? 15 : 1);
        }
        if (this.hasColors) {
            sb.append(sb.length() > 0 ? " " : "").append("/Colors ").append(this.colors);
        }
        if (this.hasBitsPerComponent) {
            sb.append(sb.length() > 0 ? " " : "").append("/BitsPerComponent ").append(this.bitsPerComponent);
        }
        if (this.hasColumns) {
            sb.append(sb.length() > 0 ? " " : "").append("/Columns ").append(this.columns);
        }
        return sb.length() == 0 ? null : "<<" + sb + ">>";
    }

    @Override
    public final String getValue() {
        return "/FlateDecode";
    }

    @Override
    public final OutputSink apply(OutputSink sink) {
        OutputSink deflater = new DeflaterFilter(sink);
        return this.pngPredictor ? new PngUpSink(deflater, (this.columns * this.colors * this.bitsPerComponent + 7) / 8) : deflater;
    }

    /**
     * Writes each block of rows with the PNG Up predictor: every row starts with the filter byte 2
     * and holds each byte minus the byte above it.
     */
    public static final class PngUpSink extends ReadOnlyDataStream {
        public int rowLength;

        public PngUpSink(OutputSink inner, int rowLength) {
            super(inner);
            this.rowLength = Math.max(1, rowLength);
        }

        @Override
        public final void write(byte[] buf, int ofs, int len) {
            int rows = (len + this.rowLength - 1) / this.rowLength;
            byte[] out = new byte[len + rows];
            int o = 0;
            for (int r = 0; r < rows; r++) {
                int start = ofs + r * this.rowLength;
                int end = Math.min(start + this.rowLength, ofs + len);
                out[o++] = 2;
                for (int i = start; i < end; i++) {
                    int above = r == 0 ? 0 : buf[i - this.rowLength];
                    out[o++] = (byte) (buf[i] - above);
                }
            }
            this.inner.write(out, 0, o);
        }
    }
}
