package app.core;

/**
 * Writes text to a stream as it comes, one byte a character (ISO-8859-1), with "\n" ending each
 * line; nothing is held back, so the stream has it all once a call returns.
 */
public final class StreamTextBuffer {
    public final OutputSink stream;

    public StreamTextBuffer(OutputSink stream) {
        this.stream = stream;
    }

    public final void write(String text) {
        byte[] bytes = new byte[text.length()];
        for (int i = 0; i < bytes.length; i++) {
            char c = text.charAt(i);
            bytes[i] = (byte) (c < 256 ? c : '?');
        }
        this.stream.write(bytes, 0, bytes.length);
    }

    public final void writeLine(String text) {
        this.write(text);
        this.write("\n");
    }

    /**
     * Writes the format with {0}, {1} ... replaced by the arguments, as MessageFormatter does, and
     * ends the line.
     */
    public final void writeLineFormat(String format, Object... args) {
        this.writeLine(MessageFormatter.format(format, args));
    }
}
