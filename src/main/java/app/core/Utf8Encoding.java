package app.core;

/**
 * UTF-8 that writes its byte order mark only when asked to.
 */
public final class Utf8Encoding extends CodePageEncoding {
    public final boolean emitIdentifier;

    public Utf8Encoding(Boolean emitIdentifier) {
        super(EncodingId.UTF8);
        this.emitIdentifier = emitIdentifier.booleanValue();
    }

    /**
     * The three bytes EF BB BF when the mark is wanted, else none.
     */
    @Override
    public byte[] getPreamble() {
        return this.emitIdentifier ? super.getPreamble() : CodePageEncoding.emptyBytes;
    }

    @Override
    public CodePageEncoding copy() {
        return new Utf8Encoding(Boolean.valueOf(this.emitIdentifier));
    }
}
