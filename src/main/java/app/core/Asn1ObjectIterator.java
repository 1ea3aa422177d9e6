/*
 * Reads objects from a byte array one after another, always holding the next one read ahead;
 * hasMoreElements only checks that buffer, and nextElement returns it and reads again, so a null
 * read ends the enumeration.
 */
package app.core;

import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Goes through the objects encoded one after another in a byte array, reading each when asked.
 */
public final class Asn1ObjectIterator implements Enumeration {
    public final Asn1InputStream input;
    public Asn1Object next;

    public Asn1ObjectIterator(byte[] encoded) {
        this.input = new Asn1InputStream(encoded);
        // The first object is read here, so a malformed first encoding throws from the
        // constructor.
        this.next = this.readNext();
    }

    private Asn1Object readNext() {
        try {
            return this.input.readObject();
        } catch (IOException e) {
            // Enumeration methods cannot throw checked exceptions, so the IOException is wrapped
            // in an unchecked one.
            throw new IllegalStateException("malformed DER construction: " + e.getMessage(), e);
        }
    }

    @Override
    public boolean hasMoreElements() {
        return this.next != null;
    }

    @Override
    public Object nextElement() {
        if (this.next == null) {
            throw new NoSuchElementException();
        }
        Asn1Object current = this.next;
        // The read-ahead happens before returning, so a malformed following object throws on this
        // call and the current object is lost.
        this.next = this.readNext();
        return current;
    }
}
