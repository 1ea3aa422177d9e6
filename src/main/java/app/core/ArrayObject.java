/*
 * Encodes a sequence of elements in definite-length form: one tag byte, the length of the body,
 * then each element converted to its DER object. The body length is summed from the elements' DER
 * encoded lengths and kept in cachedLength. Both encode and encodedLength read it through
 * computeLength.
 */
package app.core;

import java.io.IOException;
import java.util.Enumeration;

public final class ArrayObject
    extends AsnSequence
{
    public ArrayObject()
    {
    }

    public ArrayObject(StreamOpener _object)
    {
        super(_object);
    }

    public ArrayObject(AsnVector _vector)
    {
        super(_vector);
    }

    /**
     * Sums each element's DER encoded length on the first call and returns the cached total
     * afterwards, so elements added after that first call are not counted.
     */
    public final int computeLength()
    {
        if (cachedLength < 0)
        {
            int intLen = 0;

            for (Enumeration en = getObjects(); en.hasMoreElements();)
                intLen += ((StreamOpener) en.nextElement()).open().toDerObject().getEncodedLength();
            cachedLength = intLen;
        }

        return cachedLength;
    }

    @Override
    public final void encode(Asn1OutputStream _outStr)
            throws IOException
    {
        // The header goes to _outStr but the elements go through its DER form, so each element is
        // written in the same encoding whose size computeLength measured.
        Asn1OutputStream dOut = _outStr.toDerStream();
        int length = computeLength();
        _outStr.writeByte(48);
        _outStr.writeLength(length);

        for (Enumeration e = getObjects(); e.hasMoreElements();)
            dOut.writeObject((StreamOpener) e.nextElement());
    }

    @Override
    public final int encodedLength()
    {
        int intLength = computeLength();
        // The total is one tag byte, plus the bytes of the length field, plus the body; for an
        // empty sequence the body is 0.
        return SizeEstimator.unsignedIntSize(intLength) + 1 + intLength;
    }

    /**
     * -1 means not yet computed; any value of zero or more is reused as it is.
     */
    public int cachedLength = -1;
}
