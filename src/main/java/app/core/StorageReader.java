package app.core;

/**
 * Opens an embedded object's structured storage (compound file) held as bytes.
 */
public final class StorageReader {
    public final byte[] data;

    public StorageReader(byte[] data) {
        if (data == null) {
            throw new NullPointerException("data");
        }
        this.data = data;
    }

    /**
     * Reads the compound file and gives its root storage.
     */
    public final ElementSink open() {
        return new CompoundFile(this.data).getRootStorage();
    }
}
