package app.core;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An ASN.1 SEQUENCE: an ordered list of elements. Subclasses write it in their encoding.
 *
 * The files name sequences in several ways; those names are subclasses of this one, in a line
 * (ASN1Sequence, Asn1Sequence, ASN1Util, Asn1Seq, AsnSequence), and a sequence that is read or
 * converted is made as an ArrayObject, which is all of them.
 */
public abstract class ASN1Sequence extends Asn1Object {
    public Vector objects = new Vector();

    public ASN1Sequence() {
    }

    public ASN1Sequence(StreamOpener element) {
        this.objects.addElement(element);
    }

    public ASN1Sequence(AsnVector vector) {
        for (int i = 0; i < vector.size(); i++) {
            this.objects.addElement(vector.get(i));
        }
    }

    public ASN1Sequence(Asn1Element[] elements) {
        for (int i = 0; i < elements.length; i++) {
            this.objects.addElement(elements[i]);
        }
    }

    /**
     * Takes a sequence as it is; reads one from its encoding or from the object an element opens
     * to. Anything else throws IllegalArgumentException.
     */
    public static ASN1Sequence getInstance(Object obj) {
        if (obj == null || obj instanceof ASN1Sequence) {
            return (ASN1Sequence) obj;
        }
        return toSequence(obj);
    }

    public static ASN1Sequence fromObject(Object obj) {
        return getInstance(obj);
    }

    /**
     * The sequence inside a tagged object. Explicit tagging holds the sequence itself; implicit
     * tagging holds its elements.
     */
    public static ASN1Sequence getTagged(TaggedObject tagged, boolean explicit) {
        Asn1Object base = tagged.getBaseObject();
        if (explicit) {
            if (!tagged.explicit) {
                throw new IllegalArgumentException("object implicit - explicit expected.");
            }
            return getInstance(base);
        }
        if (base instanceof ASN1Sequence) {
            return (ASN1Sequence) base;
        }
        AsnVector vector = new AsnVector();
        vector.items.addElement(base);
        return new ArrayObject(vector);
    }

    /**
     * Makes obj into an ArrayObject, the sequence class that every sequence name accepts.
     */
    public static ArrayObject toSequence(Object obj) {
        if (obj instanceof ArrayObject) {
            return (ArrayObject) obj;
        }
        if (obj instanceof byte[]) {
            try {
                return toSequence(Asn1Object.fromByteArray((byte[]) obj));
            } catch (IOException e) {
                throw new IllegalArgumentException("failed to construct sequence from byte[]: " + e.getMessage());
            }
        }
        if (obj instanceof ASN1Sequence) {
            AsnVector vector = new AsnVector();
            vector.items.addAll(((ASN1Sequence) obj).objects);
            return new ArrayObject(vector);
        }
        if (obj instanceof StreamOpener) {
            Asn1Object primitive = ((StreamOpener) obj).open();
            if (primitive instanceof ASN1Sequence) {
                return toSequence(primitive);
            }
        }
        throw new IllegalArgumentException("unknown object in getInstance: " + (obj == null ? "null" : obj.getClass().getName()));
    }

    public int size() {
        return this.objects.size();
    }

    public Asn1Encodable getObjectAt(int index) {
        return (Asn1Encodable) this.objects.elementAt(index);
    }

    public final Asn1Encodable elementAt(int index) {
        return this.getObjectAt(index);
    }

    public final Asn1Encodable getElement(int index) {
        return this.getObjectAt(index);
    }

    public Enumeration elements() {
        return this.objects.elements();
    }

    public final Enumeration getObjects() {
        return this.elements();
    }

    public final Enumeration getElements() {
        return this.elements();
    }

    /**
     * The DER form: a DerSequence of the same elements.
     */
    @Override
    public Asn1Object toDerObject() {
        AsnVector vector = new AsnVector();
        vector.items.addAll(this.objects);
        return new DerSequence(vector);
    }

    /**
     * The definite-length form: an ArrayObject of the same elements.
     */
    @Override
    public Asn1Object toDlObject() {
        AsnVector vector = new AsnVector();
        vector.items.addAll(this.objects);
        return new ArrayObject(vector);
    }

    @Override
    public boolean isConstructed() {
        return true;
    }

    /**
     * Equal when the other is a sequence of the same size whose elements are equal in order.
     */
    @Override
    public boolean asn1Equals(Asn1Object other) {
        if (!(other instanceof ASN1Sequence)) {
            return false;
        }
        ASN1Sequence that = (ASN1Sequence) other;
        if (this.size() != that.size()) {
            return false;
        }
        Enumeration mine = this.elements();
        Enumeration theirs = that.elements();
        while (mine.hasMoreElements()) {
            Asn1Object a = ((StreamOpener) mine.nextElement()).open();
            Asn1Object b = ((StreamOpener) theirs.nextElement()).open();
            if (a != b && !a.equals(b)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = this.size();
        Enumeration e = this.elements();
        while (e.hasMoreElements()) {
            hash = hash * 17 ^ ((StreamOpener) e.nextElement()).open().hashCode();
        }
        return hash;
    }

    @Override
    public String toString() {
        return this.objects.toString();
    }
}
