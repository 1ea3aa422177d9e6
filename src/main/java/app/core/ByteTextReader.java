/*
 * Decodes bytes from a seekable source into a text window that is read one char at a time, with a
 * budget of 512 chars. The constructor records the start position, chooses a decoder, fills the
 * buffer and matches its head against the byte order marks. It then decodes the bytes after the
 * matched prefix. hasNext grows and refills the buffer when the text runs out, and reset seeks
 * back and decodes again.
 */
package app.core;

/**
 * Reads characters decoded from a byte source, skipping a leading byte order mark.
 */
public final class ByteTextReader {
    public static byte[][] SEQUENCES = {
            ArrayUtils.EMPTY,
            CharsetTable.utf16BeBom,
            CharsetTable.utf16LeBom,
            CharsetTable.utf32BeBom,
            CharsetTable.utf32LeBom,
            CharsetTable.utf7Bom,
            CharsetTable.utf8Bom
    };

    public CodePageEncoding decoder;
    public String text;
    public int pos;
    public int remaining;
    public OutputSink source;
    public byte[] buffer = ArrayUtils.EMPTY;
    public int count; // number of usable bytes in 'buffer'
    public long position;
    public boolean fresh = true;

    public int prefixLength;
    public int matchLength;
    public int index = 0;

    public ByteTextReader(OutputSink source, CodePageEncoding decoder) {
        resetLimit();
        this.source = source;
        this.position = source.position();
        this.decoder = decoder == null ?
                EncodingDetector.detect(this.source) : decoder;
        // check for a byte order mark
        fillBuffer();
        // Marks are checked only when at least as many bytes as the utf7Bom entry are buffered;
        // otherwise prefixLength stays 0.
        if (count >= CharsetTable.utf7Bom.length) {
            // The scan runs from the last entry to the first, and the first full match sets
            // prefixLength.
            for (index = SEQUENCES.length - 1; index >= 0; index--) {
                byte[] v = SEQUENCES[index];
                prefixLength = v.length;
                int i;
                for (i = 0; i < prefixLength; i++) {
                    // if data doesn't contain this BOM, try the next one
                    if (v[i] != buffer[i])
                        break;
                }
                if (i == prefixLength)
                    break;
            }
            // matchLength keeps the prefix length only for the utf7Bom entry.
            matchLength = (index == 5) ? prefixLength : (byte)0;
        }
        text = this.decoder.getString(
                buffer,
                prefixLength,
                count - prefixLength);
    }

    /**
     * Refills only when the buffer is full, growing it to 512 bytes and then four times larger,
     * and rereading from the start position. It returns true only if more bytes arrived.
     */
    public boolean fillBuffer() {
        if (count == buffer.length) {
            int oldCount = count;
            buffer = new byte[(buffer.length == 0) ? 512 : (buffer.length * 4)];
            source.seek(position);
            count = 0;
            while (true) {
                int i = source.read(buffer, count, buffer.length - count);
                if (i <= 0)
                    break;
                else
                    count += i;
            }
            return count > oldCount;
        }
        return false;
    }

    /**
     * Returns false once the 512-char budget is spent.
     */
    public boolean hasNext() {
        if (remaining <= 0)
            return false;
        if (pos < text.length())
            return true;
        if (count == buffer.length && fillBuffer())
            text = this.decoder.getString(buffer, prefixLength, count - prefixLength);
        return pos < text.length();
    }

    /**
     * Searches only the first 512 decoded chars.
     */
    public boolean contains(String testData) {
        return MessageFormatter.indexOf(
                text,
                testData,
                Math.min(text.length(), 512)) != -1;
    }

    public char nextChar() {
        if (hasNext()) {
            remaining--;
            return text.charAt(pos++);
        }
        return '\0';
    }

    /**
     * Compares raw bytes, as values from 0 to 255, from the start of the buffer, including any
     * byte order mark.
     */
    public boolean startsWith(String value) {
        if (count < value.length())
            return false;
        for (int i = 0; i < value.length(); i++) {
            if (((int) buffer[i] & 0xFF) != value.charAt(i))
                return false;
        }
        return true;
    }

    public void reset() {
        source.seek(position);
        pos = 0;
        text = this.decoder.getString(buffer, prefixLength, count - prefixLength);
        fresh = true;
        resetLimit();
    }

    public void unread() {
        remaining++;
        pos--;
    }

    /**
     * Only restores the budget while fresh is true.
     */
    public void resetLimit() {
        if(fresh) remaining = 512;
    }
}
