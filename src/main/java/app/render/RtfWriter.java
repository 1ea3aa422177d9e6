package app.render;

import app.core.ByteBuffer2;
import app.core.OutputSink;
import app.core.StreamTextBuffer;

/**
 * The stream an RTF document is written to. RTF text is seven-bit, so each char goes out as one
 * byte.
 */
public final class RtfWriter {
    public final StreamTextBuffer target;

    public RtfWriter(OutputSink sink) {
        this.target = new StreamTextBuffer(sink);
    }

    public final void write(String text) {
        this.target.write(text);
    }

    /**
     * Copies all the bytes of buffer, such as a part written ahead into a buffer of its own.
     */
    public final void write(ByteBuffer2 buffer) {
        buffer.writeTo(this.target.stream);
    }

    public final void flush() {
        this.target.stream.flush();
    }
}
