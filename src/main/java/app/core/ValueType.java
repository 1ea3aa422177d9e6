package app.core;

/**
 * A message digest. It is used as a ByteChannel: writing bytes hashes them, reading gives the
 * digest and starts afresh, flush starts afresh, and available tells the digest's length.
 */
public interface ValueType extends ByteChannel {
    String algorithmName();

    /**
     * The length of the digest in bytes.
     */
    int digestSize();

    /**
     * The length of the digest's input block in bytes.
     */
    int size();

    void update(byte in);

    void update(byte[] in, int inOff, int len);

    /**
     * Writes the digest at offset, resets the digest and returns the number of bytes written.
     */
    int finishDigest(byte[] out, int offset);

    void reset();

    @Override
    default String getName() {
        return algorithmName();
    }

    @Override
    default int available() {
        return digestSize();
    }

    @Override
    default void writeBytes(byte[] buffer, int offset, int length) {
        update(buffer, offset, length);
    }

    @Override
    default void writeByte(byte value) {
        update(value);
    }

    @Override
    default int readInto(byte[] buffer, int offset) {
        return finishDigest(buffer, offset);
    }

    @Override
    default void flush() {
        reset();
    }
}
