/*
 * Compresses the bytes of each write call into a separate, complete zlib stream and passes the
 * result to the inner sink, flushing it before and after.
 */
package app.core;

import java.util.zip.Deflater;

public final class DeflaterFilter extends ReadOnlyDataStream
{
    public DeflaterFilter(OutputSink owner)
    {
        super(owner);
    }

    @Override
    public final void write(byte[] buffer, final int off, int len)
    {
        OutputSink writer = inner;
        writer.flush();

        // Output chunks are len bytes, or a third of len from 10 MiB up, so 30 MiB of input gives
        // 10 MiB chunks.
        int chunkSize = (len >= 10 * 1024 * 1024) ?
            len / 3 : len;

        final Deflater deflater = new Deflater();
        deflater.setInput(buffer, off, len);
        deflater.finish();

        buffer = new byte[chunkSize];
        for(;;)
        {
            // Drains the finished deflater until it yields no bytes; with len 0 the chunk is empty
            // and nothing is written.
            int read = deflater.deflate(buffer, 0, chunkSize);
            if (read > 0)
                writer.write(buffer, 0, read);
            else
                break;
        }

        writer.flush();
    }// write
}
