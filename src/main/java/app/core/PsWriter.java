package app.core;

/**
 * Writes text to a stream in an encoding, as .NET's StreamWriter: the text is kept until flush,
 * which encodes it, puts the encoding's byte order mark in front when nothing has been written to
 * the start of the stream yet, and writes it out. Lines end with "\r\n".
 */
public final class PsWriter {
    public final OutputSink stream;
    public final CodePageEncoding encoding;
    public final StringBuilder buffer;
    public boolean preambleChecked;

    /**
     * Writes UTF-8 with no byte order mark.
     */
    public PsWriter(OutputSink stream) {
        this(stream, null, 1024);
    }

    public PsWriter(OutputSink stream, CodePageEncoding encoding, int bufferSize) {
        this.stream = stream;
        this.encoding = encoding;
        this.buffer = new StringBuilder(bufferSize);
        // A writer without an encoding of its own writes UTF-8 without a byte order mark.
        this.preambleChecked = encoding == null;
    }

    /**
     * Writes UTF-8 with no byte order mark to the file at path, which is created or emptied.
     */
    public PsWriter(String path) {
        this(new FileSink(path, 2, 2));
    }

    public final void write(String text) {
        if (text != null) {
            this.buffer.append(text);
        }
    }

    public final void write(char c) {
        this.buffer.append(c);
    }

    public final void write(char[] chars, int offset, int count) {
        this.buffer.append(chars, offset, count);
    }

    public final void writeLine(String text) {
        this.write(text);
        this.buffer.append("\r\n");
    }

    /**
     * Writes the format, its {0}, {1} ... replaced by the arguments, as a line.
     */
    public final void writeLine(String format, Object... args) {
        this.writeLine(MessageFormatter.format(format, args));
    }

    /**
     * Encodes and writes out the text written so far; with flushStream set the stream is flushed
     * too.
     */
    public final void flush(boolean flushStream, boolean flushEncoder) {
        if (!this.preambleChecked) {
            this.preambleChecked = true;
            byte[] preamble = this.encoding.getPreamble();
            if (preamble.length > 0 && (!this.stream.canSeek() || this.stream.getPosition() == 0)) {
                this.stream.write(preamble, 0, preamble.length);
            }
        }
        if (this.buffer.length() > 0) {
            String text = this.buffer.toString();
            this.buffer.setLength(0);
            byte[] bytes = this.encoding != null ? this.encoding.getBytes(text) : CodePageEncoding.getUtf8Encoding().getBytes(text);
            this.stream.write(bytes, 0, bytes.length);
        }
        if (flushStream) {
            this.stream.flush();
        }
    }

    /**
     * Writes out what is left and closes the stream.
     */
    public final void close() {
        this.flush(true, true);
        this.stream.close();
    }
}
