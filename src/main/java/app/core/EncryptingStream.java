package app.core;

/**
 * A read-only stream that gives the bytes of another stream enciphered by a cipher initialized
 * for encryption.
 */
public final class EncryptingStream extends DecryptingStream {
    public EncryptingStream(OutputSink source, BufferedCipher cipher) {
        super(source, cipher);
    }
}
