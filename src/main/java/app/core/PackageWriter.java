package app.core;

/**
 * A document being saved as several files: the main part goes straight to store, the resource
 * parts it refers to are collected in parts and written out when the document is finished.
 */
public final class PackageWriter {
    public final OutputSink store;
    public final PartSet parts;

    public PackageWriter(OutputSink store, PartSet parts) {
        this.store = store;
        this.parts = parts;
    }
}
