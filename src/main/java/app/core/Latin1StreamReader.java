/*
 * Turns buffered bytes into chars one byte per char, refilling from the base reader when the
 * buffer runs out. After onEndReached has been called it also maps NEL to a line feed and reports
 * the other bytes from 0x7F to 0x9F as invalid. bytesConsumed adds up the lengths of earlier
 * buffers so that error positions are stream offsets.
 */
package app.core;

import java.io.InputStream;

public final class Latin1StreamReader extends StreamReaderBase {
    public boolean eofSeen = false;
    public int bytesConsumed = 0;

    public Latin1StreamReader(ReaderConfig cfg, InputStream in, byte[] buf, int ptr, int len, boolean recycleBuffer) {
        super(cfg, in, buf, ptr, len, recycleBuffer);
    }

    @Override
    public final void onEndReached() {
        eofSeen = true;
    }

    @Override
    public final int read(char[] cbuf, int start, int len) {
        // Out-of-range arguments go to checkBounds, and a null buffer reads as end of stream.
        if (start < 0 || start + len > cbuf.length) {
            checkBounds(cbuf, start, len);
            return 0;
        } else if (buffer == null) {
            return -1;
        } else {
            if (len <= 0) {
                return 0;
            }
            int end = bufferEnd;
            int avail = end - bufferPos;
            // Before a refill, the length of the spent buffer is added to bytesConsumed. A refill
            // of 0 counts as an unexpected end, and a negative refill frees the buffers and
            // returns -1.
            if (avail <= 0) {
                bytesConsumed += end;
                avail = fillBuffer();
                if (avail <= 0) {
                    if (avail == 0) {
                        throwUnexpectedEof();
                        return 0;
                    }
                    freeBuffers();
                    return -1;
                }
            }
            // Only what is buffered is copied, so one call may return fewer chars than requested.
            if (len > avail) {
                len = avail;
            }
            int ptr = bufferPos;
            int srcEnd = ptr + len;
            if (eofSeen) {
                // NEL becomes a line feed, other C1 control characters are rejected
                while (ptr < srcEnd) {
                    char c = (char) (buffer[ptr++] & 0xff);
                    if (c >= '\u007f' && c <= '\u009f') {
                        if (c == '\u0085') {
                            c = '\n';
                        } else if (c >= '\u007f') {
                            // The position is the stream offset just past the bad byte, e.g.
                            // buffer index 5 after 4096 earlier bytes gives 4102.
                            int pos = bytesConsumed + ptr;
                            reportInvalidChar(c, pos, pos);
                            return 0;
                        }
                    }
                    cbuf[start++] = c;
                }
            } else {
                while (ptr < srcEnd) {
                    cbuf[start++] = (char) (buffer[ptr++] & 0xff);
                }
            }
            bufferPos = srcEnd;
            return len;
        }
    }
}
