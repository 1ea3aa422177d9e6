/*
 * Decodes ASN.1 objects from BER or DER bytes one at a time: readObject reads a tag, a length and
 * the content, and build turns them into an object by tag class and number. Constructed values are
 * read recursively, from a nested stream over their content for a definite length, or from this
 * stream up to an end-of-contents marker for an indefinite one. The limit makes a corrupt length
 * fail before a buffer is made.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads ASN.1 objects from their BER or DER encoding.
 */
public final class Asn1InputStream extends FilterInputStream {
    /**
     * The most bytes that one object may claim; a longer length is a corrupt encoding.
     */
    public final int limit;

    public Asn1InputStream(InputStream in) {
        super(in);
        this.limit = SizeEstimator.availableBytes(in);
    }

    /**
     * Over a byte array the limit is the array's length, so no object inside can claim more than
     * the whole input.
     */
    public Asn1InputStream(byte[] data) {
        super(new ByteArrayInputStream(data));
        this.limit = data.length;
    }

    /**
     * The next object, or null at the end of the input.
     */
    public Asn1Object readObject() throws IOException {
        int tag = this.read();
        if (tag < 0) {
            return null;
        }
        // The low five bits are the tag number, bit 0x20 marks a constructed value and the top two
        // bits the class; 0x30, for example, is a constructed universal 16, a SEQUENCE.
        int tagNo = tag & 0x1F;
        // Five set bits mean the number follows in base 128, the high bit set on all but the last
        // byte; 0x1F 0x81 0x01 gives 129.
        if (tagNo == 0x1F) {
            tagNo = 0;
            int b;
            do {
                b = this.readByte();
                tagNo = (tagNo << 7) | (b & 0x7F);
            } while ((b & 0x80) != 0);
        }
        boolean constructed = (tag & 0x20) != 0;
        int length = this.readLength();
        // Two zero bytes end an indefinite-length value; returning null here stops the child
        // loops, as the end of the input does.
        if (tag == 0 && length == 0) {
            // end-of-contents of an indefinite length
            return null;
        }
        if (length < 0) {
            if (!constructed) {
                throw new IOException("indefinite length primitive encoding encountered");
            }
            AsnVector children = new AsnVector();
            Asn1Object child;
            // Children come from this same stream up to the end-of-contents marker, so build gets
            // no content, only children.
            while ((child = this.readObject()) != null) {
                children.items.addElement(child);
            }
            return build(tag & 0xC0, tagNo, true, null, children);
        }
        byte[] content = new byte[length];
        int read = 0;
        while (read < length) {
            int n = this.read(content, read, length - read);
            if (n < 0) {
                throw new EOFException("EOF encountered in middle of object");
            }
            read += n;
        }
        AsnVector children = null;
        if (constructed) {
            children = new AsnVector();
            // A definite-length constructed value is parsed again from its own bytes, so its
            // children cannot read past its end.
            Asn1InputStream inner = new Asn1InputStream(content);
            Asn1Object child;
            while ((child = inner.readObject()) != null) {
                children.items.addElement(child);
            }
        }
        return build(tag & 0xC0, tagNo, constructed, content, children);
    }

    private int readByte() throws IOException {
        int b = this.read();
        if (b < 0) {
            throw new EOFException("EOF found inside tag value.");
        }
        return b;
    }

    // -1 for an indefinite length.
    private int readLength() throws IOException {
        // Up to 0x7F the byte is the length itself; 0x80 means indefinite; otherwise its low bits
        // count the big-endian bytes that follow, so 0x82 0x01 0x00 gives 256.
        int length = this.readByte();
        if (length == 0x80) {
            return -1;
        }
        if (length > 0x7F) {
            int size = length & 0x7F;
            // At most four length bytes fit an int; four with the top bit set come out negative
            // and are refused below.
            if (size > 4) {
                throw new IOException("DER length more than 4 bytes: " + size);
            }
            length = 0;
            for (int i = 0; i < size; i++) {
                length = (length << 8) + this.readByte();
            }
            if (length < 0) {
                throw new IOException("corrupted stream - negative length found");
            }
        }
        if (length > this.limit) {
            throw new IOException("corrupted stream - out of bounds length found: " + length + " >= " + this.limit);
        }
        return length;
    }

    private static Asn1Object build(int tagClass, int tagNo, boolean constructed, byte[] content, AsnVector children)
            throws IOException {
        // A primitive keeps its content as an octet string; a constructed value with one child is
        // an explicit tag around it, and any other number of children becomes a sequence.
        if (tagClass == 0x80) {
            // context-specific: one element inside means explicit tagging
            if (!constructed) {
                return new TaggedEncoding(false, tagNo, new DerOctetString(content));
            }
            if (children.size() == 1) {
                return new TaggedEncoding(true, tagNo, children.get(0));
            }
            return new TaggedEncoding(false, tagNo, new ArrayObject(children));
        }
        // Application and private classes keep their bytes, joined from the children when the
        // length was indefinite.
        if (tagClass != 0) {
            return new DerApplicationSpecific(constructed, tagNo, content != null ? content : joinContents(children));
        }
        if (constructed) {
            switch (tagNo) {
                case 16:
                    return new ArrayObject(children);
                case 17:
                    return new BerSet(children);
                case 4:
                    return new DerOctetString(joinContents(children));
                default:
                    throw new IOException("unknown constructed tag " + tagNo + " encountered");
            }
        }
        // The universal tag numbers are the standard ASN.1 ones, such as 2 INTEGER, 6 OBJECT
        // IDENTIFIER and 12 UTF8String; any other number fails.
        switch (tagNo) {
            case 2:
                return new ASN1Integer(content);
            case 3:
                // The first byte counts the unused bits of the last byte and is passed apart from
                // the bits.
                if (content.length < 1) {
                    throw new IllegalArgumentException("truncated BIT STRING detected");
                }
                byte[] data = new byte[content.length - 1];
                System.arraycopy(content, 1, data, 0, data.length);
                return new DerBitString(data, content[0]);
            case 4:
                return new DerOctetString(content);
            case 5:
                return new DerNull();
            case 6:
                return new ObjectIdentifier(oidString(content));
            case 10:
                return new OctetStringValue3(content);
            case 12:
                return new OctetString(content);
            case 18:
                return new CosByteString(content);
            case 19:
                return new OctetStringValue(content);
            case 20:
                return new OctetStringValue2(content);
            case 21:
                return new ByteArrayValue(content);
            case 22:
                return new DerOctetString2(content);
            case 25:
                return new PdfByteString(content);
            case 26:
                return new DEROctetString(content);
            case 27:
                return new DerOctetString3(content);
            default:
                throw new IOException("unknown tag " + tagNo + " encountered");
        }
    }

    // The contents of the children of a constructed string, joined.
    static byte[] joinContents(AsnVector children) throws IOException {
        // Octet-string children give their bytes; any other child adds its encoding.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < children.size(); i++) {
            Asn1Object child = children.get(i).open();
            if (child instanceof ASN1OctetString) {
                out.write(((ASN1OctetString) child).getOctets());
            } else {
                out.write(child.getEncoded());
            }
        }
        return out.toByteArray();
    }

    // Dotted form of an OBJECT IDENTIFIER: the first byte holds two arcs, the rest base-128 arcs.
    private static String oidString(byte[] content) {
        StringBuilder sb = new StringBuilder();
        long value = 0;
        boolean first = true;
        // For 2A 86 48: 42 gives arcs 1 and 2; 0x86 carries on, and 0x48 ends the arc at 6 times
        // 128 plus 72, giving "1.2.840".
        for (byte b : content) {
            value = (value << 7) | (b & 0x7F);
            if ((b & 0x80) == 0) {
                if (first) {
                    int arc = value < 40 ? 0 : value < 80 ? 1 : 2;
                    sb.append(arc).append('.').append(value - arc * 40L);
                    first = false;
                } else {
                    sb.append('.').append(value);
                }
                value = 0;
            }
        }
        return sb.toString();
    }

    /**
     * The ASN.1 NULL as read.
     */
    public static final class DerNull extends NullValue {
        @Override
        public void encode(Asn1OutputStream out) throws IOException {
            out.writePrimitive(5, new byte[0]);
        }

        @Override
        public int encodedLength() {
            // A tag byte and a zero length byte.
            return 2;
        }

        @Override
        public boolean isConstructed() {
            return false;
        }
    }
}
