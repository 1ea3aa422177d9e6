/*
 * Reads a ByteSource to its end and returns the whole content as one ConstructedOctetString.
 * openStream wraps the source in a ChainedInputStream. loadObject drains that stream into memory
 * in 4096-byte chunks. open calls loadObject and turns an IOException into an unchecked
 * CausedStateException.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ContentStreamReader
    implements StreamSource2
{
    public ByteSource source;

    @Override
    public final Asn1Object loadObject()
        throws IOException
    {
        InputStream inputStream = this.openStream();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        // Stops only when read returns a negative count, so a zero-length read just loops again.
        while ((read = inputStream.read(buffer, 0, buffer.length)) >= 0) {
            byteArrayOutputStream.write(buffer, 0, read);
        }

        return new ConstructedOctetString(byteArrayOutputStream.toByteArray());
    }

    @Override
    public final Asn1Object open()
    {
        try {
            return this.loadObject();
        } catch (IOException ioe) {
            throw new CausedStateException("IOException converting stream to byte array: " +
                                          ioe.getMessage(),
                                          ioe);
        }
    }

    public ContentStreamReader(ByteSource source)
    {
        this.source = source;
    }

    @Override
    public final InputStream openStream()
    {
        InputStream is;
        is = new ChainedInputStream(this.source);
        return is;
    }
}
