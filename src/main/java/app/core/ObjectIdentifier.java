/*
 * Holds an ASN.1 object identifier as its dotted text, checked when it is built, and encodes it on
 * demand: getBody builds the content octets once and caches them, and both encode and
 * encodedLength read that cache. getInstance turns an identifier, its encoded bytes or an element
 * that opens to one into an instance. intern maps equal ids onto one shared object through a
 * static ConcurrentHashMap pool.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An ASN.1 OBJECT IDENTIFIER, kept in its dotted form ("1.2.840.10045").
 */
public class ObjectIdentifier extends Asn1Object {
    /**
     * Keyed by the dotted id; entries are only ever added, by intern.
     */
    private static final ConcurrentHashMap<String, ObjectIdentifier> pool = new ConcurrentHashMap<String, ObjectIdentifier>();

    public final String id;
    /**
     * Cached content octets, null until getBody first runs.
     */
    private byte[] body;

    public ObjectIdentifier(String id) {
        if (id == null) {
            throw new NullPointerException("'id' cannot be null");
        }
        // isValid with 2 asks for a full identifier, so "1" and "3.1" fail while "1.2" passes.
        if (!isValid(id, 2)) {
            throw new IllegalArgumentException("string " + id + " not an OID");
        }
        this.id = id;
    }

    /**
     * The arcs of branch ("3.1") below parent.
     */
    public ObjectIdentifier(ObjectIdentifier parent, String branch) {
        // With 0 the branch may be a single arc and start with any digit, as "3" or "840.1".
        if (!isValid(branch, 0)) {
            throw new IllegalArgumentException("string " + branch + " not a valid OID branch");
        }
        this.id = parent.id + "." + branch;
    }

    /**
     * Takes an identifier as it is, or reads one from its encoding or from what an element opens to.
     */
    public static ObjectIdentifier getInstance(Object obj) {
        // A null argument gives null back rather than an exception.
        if (obj == null || obj instanceof ObjectIdentifier) {
            return (ObjectIdentifier) obj;
        }
        if (obj instanceof byte[]) {
            try {
                // The decoded object goes through getInstance again, so the bytes must decode to
                // an identifier or to an element that opens to one, or the final
                // IllegalArgumentException follows; a read failure is rethrown as
                // IllegalArgumentException too.
                return getInstance(Asn1Object.fromByteArray((byte[]) obj));
            } catch (IOException e) {
                throw new IllegalArgumentException("failed to construct object identifier from byte[]: " + e.getMessage());
            }
        }
        if (obj instanceof StreamOpener) {
            Asn1Object primitive = ((StreamOpener) obj).open();
            if (primitive instanceof ObjectIdentifier) {
                return (ObjectIdentifier) primitive;
            }
        }
        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    /**
     * The one shared instance of this identifier: the first interned one with the same id.
     */
    public ObjectIdentifier intern() {
        // putIfAbsent is atomic, so two threads interning equal ids both get whichever instance
        // reached the pool first.
        ObjectIdentifier known = pool.putIfAbsent(this.id, this);
        return known != null ? known : this;
    }

    public String getId() {
        return this.id;
    }

    // Arcs are digits separated by single dots; a full identifier starts with 0, 1 or 2 and has two arcs at least.
    private static boolean isValid(String s, int minArcs) {
        if (s.length() == 0 || s.charAt(s.length() - 1) == '.') {
            return false;
        }
        // Only the first arc is checked here: a single digit from 0 to 2, then a dot, with at
        // least one character after it.
        if (minArcs > 0 && (s.length() < 3 || s.charAt(1) != '.' || s.charAt(0) < '0' || s.charAt(0) > '2')) {
            return false;
        }
        // digit records whether the current arc has a digit yet, so a leading dot or two dots in a
        // row, as in "1..2", are refused at the dot.
        boolean digit = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if (c == '.' && digit) {
                digit = false;
            } else {
                return false;
            }
        }
        return true;
    }

    // The content octets: the first two arcs in one number (40 * first + second), then each arc in base 128.
    private synchronized byte[] getBody() {
        // The method is synchronized, so concurrent encoders build the body once and never see it
        // half made.
        if (this.body == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            String[] arcs = this.id.split("\\.");
            // Example: "1.2.840" gives 1 * 40 + 2 = 42, written as one octet, and then 840.
            BigInteger first = BigInteger.valueOf(Integer.parseInt(arcs[0]) * 40L).add(new BigInteger(arcs[1]));
            writeArc(out, first);
            for (int i = 2; i < arcs.length; i++) {
                writeArc(out, new BigInteger(arcs[i]));
            }
            this.body = out.toByteArray();
        }
        return this.body;
    }

    private static void writeArc(ByteArrayOutputStream out, BigInteger value) {
        // Seven bits go in each octet, and every octet but the last has its high bit set: 840 has
        // 10 bits, so two groups, 0x86 then 0x48; zero has bitLength 0 and still writes one octet.
        int groups = Math.max(1, (value.bitLength() + 6) / 7);
        for (int i = groups - 1; i >= 0; i--) {
            int b = value.shiftRight(i * 7).intValue() & 0x7F;
            out.write(i > 0 ? b | 0x80 : b);
        }
    }

    @Override
    public void encode(Asn1OutputStream out) throws IOException {
        // Universal tag 6.
        out.writePrimitive(6, this.getBody());
    }

    @Override
    public int encodedLength() {
        int length = this.getBody().length;
        // One tag octet, then the length octets as SizeEstimator.unsignedIntSize counts them, then
        // the body itself.
        return 1 + SizeEstimator.unsignedIntSize(length) + length;
    }

    @Override
    public boolean isConstructed() {
        return false;
    }

    @Override
    public boolean asn1Equals(Asn1Object other) {
        // Equality goes by the dotted id alone, which keeps it in step with hashCode.
        return other == this || other instanceof ObjectIdentifier && this.id.equals(((ObjectIdentifier) other).id);
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    @Override
    public String toString() {
        return this.id;
    }
}
