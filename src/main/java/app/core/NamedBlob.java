package app.core;

/**
 * The bytes of one binary part of a package being written, and the name of the part.
 */
public final class NamedBlob {
    public final String name;
    public final byte[] data;

    public NamedBlob(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
}
