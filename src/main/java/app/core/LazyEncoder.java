/*
 * Builds a DER application-specific object from the tag and the source's joined contents on each
 * load or open call, reading the source anew every time.
 */
package app.core;

import java.io.IOException;

public final class LazyEncoder implements Asn1Node, StreamOpener {

    public final int            tag;
    public final ByteSource source;

    public LazyEncoder( int tag, ByteSource source )
    {
        super();

        this.tag = tag;
        this.source = source;
    }

    @Override
    public final Asn1Object open()
    {
        try {

            return this.load();
        } catch( IOException e ) {
            // open declares no checked exception, so an I/O failure is rethrown unchecked with its
            // message and cause.
            throw new CausedStateException( e.getMessage(), e );
        }
    }

    @Override
    public final Asn1Object load() throws IOException
    {
        return new DerApplicationSpecific( true, this.tag, Asn1InputStream.joinContents( source.read() ) );
    }

}
