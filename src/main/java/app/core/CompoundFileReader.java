package app.core;

/**
 * Reads a structured storage (compound) file from a stream into a storage held in memory.
 */
public final class CompoundFileReader {
    public OutputSink stream;

    public CompoundFileReader(OutputSink stream) {
        this.stream = stream;
    }

    /**
     * Whether the first count bytes of header (at most 8) match the compound file signature;
     * fewer than 4 bytes never do.
     */
    public static boolean isCompoundFile(byte[] header, int count) {
        if (count < 4 || header == null || header.length < 4) {
            return false;
        }
        int length = Math.min(Math.min(count, header.length), CompoundFile.SIGNATURE.length);
        for (int i = 0; i < length; i++) {
            if (header[i] != CompoundFile.SIGNATURE[i]) {
                return false;
            }
        }
        return true;
    }

    public final ElementSink readStorage() {
        return new CompoundFile(this.stream).getRootStorage();
    }

    public final ElementSink getStorage() {
        return this.readStorage();
    }
}
