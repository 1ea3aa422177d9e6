package app.core;

/**
 * Reads the parts of a zip package in the order of their local headers, as a ZipStreamReader
 * does.
 */
public final class ZipStreamPartReader extends Template {
    public final ZipStreamReader reader;

    public ZipStreamPartReader(OutputSink source) {
        this.reader = new ZipStreamReader(source);
    }

    @Override
    public final boolean isEnabled() {
        return this.reader.isEnabled();
    }

    @Override
    public final String getLabel() {
        return this.reader.getLabel();
    }

    @Override
    public final void configure(OutputSink output) {
        this.reader.configure(output);
    }

    @Override
    public final void reset() {
        this.reader.reset();
    }
}
