/*
 * Declares a sink that writes a byte array from a given position, or a string, to an OutputStream.
 * Each call returns an int, and I/O failures surface as IOException.
 */
package app.core;

import java.io.IOException;
import java.io.OutputStream;

public interface OutputEncoder
{

    public abstract int writeBytes( byte bytes[], int position, OutputStream outputStream )
        throws IOException;

    public abstract int writeBytesRange( byte bytes[], int position, OutputStream outputStream )
        throws IOException;

    public abstract int writeString( String string, OutputStream outputStream )
        throws IOException;
}
