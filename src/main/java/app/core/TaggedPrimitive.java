/*
 * An ASN.1 tagged value that keeps its constructed flag, tag number and raw content bytes as given
 * and writes them back unchanged. Equality and hashing use all three fields, with contents
 * compared by value.
 */
package app.core;

import java.io.IOException;

public abstract class TaggedPrimitive extends Asn1Object {
    public final boolean constructed;
    public final int tagNumber;
    public final byte[] contents;

    public TaggedPrimitive(boolean isConstructed, int tagNumber, byte[] contentBytes) {
        this.constructed = isConstructed;
        this.tagNumber = tagNumber;
        this.contents = contentBytes;
    }

    @Override
    public int hashCode() {
        // Constructed XORs in 1, so constructed and primitive copies of the same data differ in
        // the low bit.
        return (this.constructed ? 1 : 0) ^ this.tagNumber ^ doc.util.Strings.arrayHashCode(this.contents);
    }

    @Override
    public void encode(Asn1OutputStream out) throws IOException {
        out.writeTagged(this.constructed ? 96 : 64, this.tagNumber, this.contents);
    }

    @Override
    public final boolean asn1Equals(Asn1Object other) {
        if (!(other instanceof TaggedPrimitive)) {
            return false;
        }

        TaggedPrimitive that = (TaggedPrimitive)other;
        return this.constructed == that.constructed && this.tagNumber == that.tagNumber && doc.util.Strings.arraysEqual(this.contents, that.contents);
    }

    @Override
    public final int encodedLength() {
        // The sum counts the tag-number size, the length-field size for the content length, and
        // the content bytes.
        int length = SizeEstimator.varIntSize(this.tagNumber);
        length += SizeEstimator.unsignedIntSize(this.contents.length);
        length += this.contents.length;
        return length;
    }

    @Override
    public final boolean isConstructed() {
        return this.constructed;
    }
}
