package app.core;

/**
 * Where a font file's bytes come from: a file or an array. Each openStream returns a new stream
 * that the caller closes.
 */
public abstract class FontSource {
    public abstract int getSize();

    public abstract boolean exists();

    public abstract OutputSink openStream();
}
