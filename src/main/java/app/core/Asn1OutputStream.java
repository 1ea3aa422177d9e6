/*
 * Writes ASN.1 identifier, length and content bytes to the wrapped OutputStream. writeTag and
 * writeLength build the header octets that writePrimitive and writeTagged place before raw
 * content. writeObject opens an object from a StreamOpener and lets it write itself back through
 * these methods. toDerStream and toBerStream wrap the same underlying stream in other writer
 * types. The nested SkipFirstWriteStream drops the first byte that passes through writeByte.
 */
package app.core;

import java.io.IOException;
import java.io.OutputStream;

public class Asn1OutputStream {
    public OutputStream out;

    public Asn1OutputStream(OutputStream stream) {
        this.out = stream;
    }

    public void writeByte(int value)
            throws IOException {
        this.out.write(value);
    }

    public final void writeTag(int flags, int tagNo)
            throws IOException {
        // Tag numbers 0 to 30 fit in the low five bits of the identifier byte. The value 31 (0x1F)
        // there signals that the number follows in extra bytes.
        if (tagNo < 31) {
            writeByte(flags | tagNo);
        } else {
            writeByte(flags | 0x1F);
            if (tagNo < 128) {
                writeByte(tagNo);
            } else {
                // High-tag form writes base-128 digits, most significant first, with 0x80 set on
                // every byte except the last. For tagNo 200: the last byte is 200 & 0x7F = 0x48,
                // and 200 >> 7 = 1 gives 0x81, so the output is 0x81 0x48. Five bytes are enough
                // for any non-negative int.
                byte[] stack = new byte[5];
                int pos = 4;
                stack[pos] = ((byte) (tagNo & 0x7F));
                do {
                    tagNo >>= 7;
                    stack[(--pos)] = ((byte) (tagNo & 0x7F | 0x80));
                } while (tagNo > 127);
                this.out.write(stack, pos, 5 - pos);
            }
        }
    }

    public final void writeLength(int length)
            throws IOException {
        // Lengths 0 to 127 use one byte. Larger lengths write 0x80 | byteCount, then the length
        // big-endian. For 300: 300 >>> 8 = 1 is nonzero, so size becomes 2, and the next shift
        // gives 0. The output is 0x82 0x01 0x2C.
        if (length > 127) {
            int size = 1;
            int rest = length;
            while ((rest >>>= 8) != 0) {
                size++;
            }
            writeByte((byte) (size | 0x80));
            for (int shift = (size - 1) * 8; shift >= 0; shift -= 8) {
                writeByte((byte) (length >> shift));
            }
        } else {
            writeByte((byte) length);
        }
    }

    public final void writePrimitive(int tag, byte[] bytes)
            throws IOException {
        // Unlike writeTagged, the tag goes out as a single byte unchanged, so it must already be a
        // complete identifier byte.
        writeByte(tag);
        writeLength(bytes.length);
        this.out.write(bytes);
    }

    public final void writeTagged(int flags, int tagNo, byte[] bytes) throws IOException {
        writeTag(flags, tagNo);
        writeLength(bytes.length);
        this.out.write(bytes);
    }

    public void writeObject(StreamOpener encodable) {
        try {
            // A null argument becomes an IOException. That exception, and any failure from open or
            // writeTo, is rethrown unwrapped, so callers can receive checked exceptions that the
            // method does not declare.
            if (encodable == null) {
                throw new IOException("null object detected");
            }
            encodable.open().writeTo(this);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public Asn1OutputStream toDerStream() {
        return new DerOutputStream(this.out);
    }

    public Asn1OutputStream toBerStream() {
        return new BufferedEncodingWriter(this.out);
    }

    /**
     * The unchecked generic cast lets a checked Throwable pass without wrapping. The
     * RuntimeException return type only lets callers write "throw" at the call site.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final class SkipFirstWriteStream
            extends Asn1OutputStream {
        /**
         * Starts true, so only the first writeByte call is dropped. Later calls, and writes that
         * go to out directly, are not affected.
         */
        public boolean skipNext = true;

        @Override
        public final void writeByte(int value)
                throws IOException {
            if (this.skipNext) {
                this.skipNext = false;
                return;
            }
            out.write(value);
        }

        public SkipFirstWriteStream(OutputStream stream) {
            super(stream);
        }
    }
}
