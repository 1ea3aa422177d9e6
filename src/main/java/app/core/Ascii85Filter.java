package app.core;

import java.nio.charset.StandardCharsets;

/**
 * The PDF ASCII85Decode filter: what is written through it reaches the stream as ASCII85 text
 * when it is closed.
 */
public final class Ascii85Filter extends PdfAction {
    @Override
    public final String getType() {
        return null;
    }

    @Override
    public final String getValue() {
        return "/ASCII85Decode";
    }

    @Override
    public final OutputSink apply(OutputSink output) {
        return new EncodingSink(output);
    }

    /**
     * Collects the bytes and writes them encoded to target on close.
     */
    public static final class EncodingSink extends ByteBuffer2 {
        public final OutputSink target;

        public EncodingSink(OutputSink target) {
            super(0);
            this.target = target;
        }

        @Override
        public void close() {
            if (this.isOpen) {
                String text = new Ascii85Encoder().encode(this.getBuffer(), (int) this.getLength());
                byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
                this.target.write(bytes, 0, bytes.length);
            }
            super.close();
        }
    }
}
