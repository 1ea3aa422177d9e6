/*
 * Produces blocks of output by feeding counters and its own buffers into a ByteChannel and reading
 * the result back into stateBuffer, one block for each call to advance. Both buffers are sized by
 * the channel's available() at construction, and both counters start at 1.
 */
package app.core;

public final class CounterStream implements RandomSource
{
    public ByteChannel cipher;
    public byte[] macBuffer;
    public long sequenceCounter;
    public byte[] stateBuffer;
    public long blockCounter;

    public final void advance()
    {
        // blockCounter is written before it increments, so the refresh below runs when the written
        // value is 9, 19 and so on, because the counter then reads 10, 20.
        writeCounter(blockCounter++);
        feedBytes(this.stateBuffer);
        feedBytes(this.macBuffer);

        byte[] buffer = this.stateBuffer;
        cipher.readInto(buffer, 0);

        // Every tenth block the second buffer is refreshed as well.
        if (blockCounter % 10L == 0L)
        {
            feedBytes(this.macBuffer);
            writeCounter(sequenceCounter++);

            buffer = this.macBuffer;
            cipher.readInto(buffer, 0);
        }
    }

    public CounterStream(ByteChannel channel)
    {
        cipher = channel;
        macBuffer = new byte[channel.available()];
        sequenceCounter = 1;
        stateBuffer = new byte[channel.available()];
        blockCounter = 1;
    }

    public final void feedBytes(byte[] bytes)
    {
        cipher.writeBytes(bytes, 0, bytes.length);
    }

    // Feeds the counter in little-endian byte order.
    public final void writeCounter(long counter)
    {
        for (int i = 0; i != 8; ++i)
        {
            cipher.writeByte((byte)((int)counter));
            counter >>>= 8;
        }
    }
}
