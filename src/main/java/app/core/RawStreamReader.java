package app.core;

/**
 * Reads the entries of a package that a reader going through the local headers in order cannot
 * read, through its central directory, as a DirectoryPartReader does.
 */
public final class RawStreamReader extends PackageEntryReader {
    public final DirectoryPartReader reader;

    public RawStreamReader(OutputSink source) {
        this.reader = new DirectoryPartReader(source);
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
    public final void configure(OutputSink target) {
        this.reader.configure(target);
    }

    @Override
    public final void reset() {
        this.reader.reset();
    }
}
