package app.core;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stream that produces output based on the default encoding for the passed in objects.
 */

public final class DerOutputStream
    extends Asn1OutputStream
{
    /**
     * Create a stream whose output will be encoded using DER.
     *
     * @param out the actual output stream.
     */
    public DerOutputStream(
        OutputStream    out)
    {
        super(out);
    }

    /**
     * Write out a primitive object to the outputstream.
     *
     * @param obj the object to be written out; null is rejected with an IOException.
     */
    @Override
    public void writeObject(
        StreamOpener        obj)
    {
        try
        {
            if (obj == null)
            {
                throw new IOException("null object detected");
            }
            obj.open().toDerObject().encode(this);
        }
        catch (Throwable t)
        {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
