package app.core;

/**
 * UTF-8 that writes its byte order mark only when asked: the flag given is whether the preamble
 * is the UTF-8 mark or empty.
 */
public class BooleanEncoding extends CodePageEncoding {
    public final boolean emitPreamble;

    public BooleanEncoding(Boolean emitPreamble) {
        super(EncodingId.UTF8);
        this.emitPreamble = emitPreamble;
    }

    @Override
    public byte[] getPreamble() {
        return this.emitPreamble ? super.getPreamble() : emptyBytes;
    }

    @Override
    public CodePageEncoding copy() {
        return new BooleanEncoding(this.emitPreamble);
    }
}
