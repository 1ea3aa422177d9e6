package app.core;

/**
 * Reads the entries of a package one after another: isEnabled moves to the next entry and tells
 * whether there was one, getLabel names it and configure copies its bytes into a stream. reset
 * releases what the reader holds.
 */
public abstract class PackageEntryReader {
    public abstract boolean isEnabled();

    public abstract String getLabel();

    public abstract void configure(OutputSink target);

    public abstract void reset();
}
