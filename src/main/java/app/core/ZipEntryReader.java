package app.core;

/**
 * Steps through the entries of a zip archive, giving each one's name and its bytes.
 */
public final class ZipEntryReader {
    public final ZipStreamReader reader;

    public ZipEntryReader(OutputSink source) {
        this.reader = new ZipStreamReader(source);
    }

    public final boolean hasNextEntry() {
        return this.reader.isEnabled();
    }

    public final String getName() {
        return this.reader.getLabel();
    }

    /**
     * The bytes of the current entry, read from its start; an entry can be read once.
     */
    public final ByteBuffer2 getContent() {
        ByteBuffer2 content = new ByteBuffer2(0);
        this.reader.configure(content);
        content.setPosition(0L);
        return content;
    }

    public final void close() {
        this.reader.reset();
    }
}
