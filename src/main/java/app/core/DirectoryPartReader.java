/*
 * Finds the end-of-central-directory record near the end of the stream and builds the list of file
 * entries from the central directory. It then seeks to each entry's local header and copies stored
 * data, or inflates deflated data, to an output. The list is loaded on the first isEnabled call.
 * Because index starts at -1, that call moves to entry 0. getLabel and configure need isEnabled to
 * have just returned true. reset drops the list, so the next pass rereads the directory. The
 * source must support getLength and setPosition.
 */
package app.core;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.ZipException;

/**
 * Reads the parts of a zip package through its central directory, for packages that a reader
 * going through the local headers in order cannot read (entries whose sizes follow their data).
 * isEnabled moves to the next part, getLabel gives its name and configure writes its bytes.
 */
public final class DirectoryPartReader extends Template {
    public OutputSink source;
    public ArrayList<Entry> entries;
    /**
     * -1 before the first isEnabled, so each isEnabled call steps forward exactly once.
     */
    public int index = -1;

    /**
     * Sizes and offsets are unsigned 32-bit values from the central directory, kept in long so
     * they stay non-negative.
     */
    public static final class Entry {
        public String name;
        public int method;
        public long compressedSize;
        public long size;
        public long headerOffset;
    }

    public DirectoryPartReader(OutputSink source) {
        this.source = source;
    }

    /**
     * T is inferred as RuntimeException at each call, so a checked ZipException can leave methods
     * whose overridden signatures declare none. The return type lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public final boolean isEnabled() {
        if (this.entries == null) {
            this.entries = this.readDirectory();
        }
        this.index++;
        return this.index < this.entries.size();
    }

    @Override
    public final String getLabel() {
        return this.entries.get(this.index).name;
    }

    /**
     * Writes the uncompressed bytes of the current part to output.
     */
    @Override
    public final void configure(OutputSink output) {
        Entry entry = this.entries.get(this.index);
        // The local header has its own name and extra lengths, at 26 and 28, which may differ from
        // the central directory's. The data offset is therefore taken from here: a header at 100
        // with a 10-byte name and no extra puts the data at 140.
        byte[] header = this.readAt(entry.headerOffset, 30);
        if (getInt(header, 0) != 0x04034b50) {
            throw sneakyThrow(new ZipException("Invalid local header of " + entry.name));
        }
        long dataOffset = entry.headerOffset + 30 + getShort(header, 26) + getShort(header, 28);
        // The central directory's compressed size is used because a local header may hold zero
        // when the sizes follow the data.
        byte[] data = this.readAt(dataOffset, (int) entry.compressedSize);
        // Method 0 means stored: the bytes are copied unchanged.
        if (entry.method == 0) {
            output.write(data, 0, data.length);
            return;
        }
        if (entry.method != 8) {
            throw sneakyThrow(new ZipException("Unsupported compression method " + entry.method + " of " + entry.name));
        }
        // nowrap is true because deflate data inside a zip has no zlib header or trailing
        // checksum.
        Inflater inflater = new Inflater(true);
        try {
            inflater.setInput(data);
            byte[] buffer = new byte[8192];
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                // Stops the loop from spinning forever when the input ends before the deflate
                // stream finishes.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new ZipException("Unexpected end of the data of " + entry.name);
                }
                output.write(buffer, 0, n);
            }
        } catch (DataFormatException | ZipException e) {
            throw sneakyThrow(e instanceof ZipException ? e : new ZipException(e.getMessage()));
        } finally {
            // Releases the inflater's native memory on both success and failure.
            inflater.end();
        }
    }

    @Override
    public final void reset() {
        this.entries = null;
        this.index = -1;
    }

    /**
     * The entries of the central directory, found through the end record at the end of the
     * stream; folder entries are left out.
     */
    private ArrayList<Entry> readDirectory() {
        long length = this.source.getLength();
        // The end record is 22 bytes plus a comment of up to 65535 bytes. Scanning backward from
        // tail - 22 finds the last signature. For a 1000-byte stream, tail is 1000 and the scan
        // starts at 978.
        int tail = (int) Math.min(length, 65535 + 22);
        byte[] end = this.readAt(length - tail, tail);
        int at = -1;
        for (int i = tail - 22; i >= 0; i--) {
            if (getInt(end, i) == 0x06054b50) {
                at = i;
                break;
            }
        }
        if (at < 0) {
            throw sneakyThrow(new ZipException("The end of the zip central directory is missing."));
        }
        // Total entry count at offset 10, directory size at 12 and directory offset at 16. The
        // masks keep values with the high bit set from turning negative.
        int count = getShort(end, at + 10);
        long directorySize = getInt(end, at + 12) & 0xFFFFFFFFL;
        long directoryOffset = getInt(end, at + 16) & 0xFFFFFFFFL;
        byte[] directory = this.readAt(directoryOffset, (int) directorySize);
        ArrayList<Entry> result = new ArrayList<Entry>();
        int pos = 0;
        for (int i = 0; i < count; i++) {
            // Each fixed 46-byte entry part must fit and start with the central file header
            // signature.
            if (pos + 46 > directory.length || getInt(directory, pos) != 0x02014b50) {
                throw sneakyThrow(new ZipException("Invalid zip central directory."));
            }
            int flags = getShort(directory, pos + 8);
            int nameLength = getShort(directory, pos + 28);
            int extraLength = getShort(directory, pos + 30);
            int commentLength = getShort(directory, pos + 32);
            Entry entry = new Entry();
            entry.method = getShort(directory, pos + 10);
            entry.compressedSize = getInt(directory, pos + 20) & 0xFFFFFFFFL;
            entry.size = getInt(directory, pos + 24) & 0xFFFFFFFFL;
            entry.headerOffset = getInt(directory, pos + 42) & 0xFFFFFFFFL;
            // Bit 11 marks names in UTF-8; others are in code page 437, read here as Latin-1.
            Charset charset = Charset.forName((flags & 0x800) != 0 ? "UTF-8" : "ISO-8859-1");
            entry.name = new String(directory, pos + 46, nameLength, charset);
            // The next entry starts after this entry's variable-length name, extra field and
            // comment.
            pos += 46 + nameLength + extraLength + commentLength;
            // Names ending in "/" are folders and carry no part bytes.
            if (!entry.name.endsWith("/")) {
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * Reads exactly count bytes from offset, looping because a read may return fewer; an early end
     * of stream throws ZipException.
     */
    private byte[] readAt(long offset, int count) {
        byte[] data = new byte[count];
        this.source.setPosition(offset);
        int done = 0;
        while (done < count) {
            int n = this.source.read(data, done, count - done);
            if (n <= 0) {
                throw sneakyThrow(new ZipException("Unexpected end of the zip stream."));
            }
            done += n;
        }
        return data;
    }

    /**
     * Little-endian unsigned 16-bit value, as zip stores it.
     */
    private static int getShort(byte[] b, int i) {
        return (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8;
    }

    /**
     * Little-endian 32-bit value; it is negative when the top bit is set, so callers mask it into
     * a long.
     */
    private static int getInt(byte[] b, int i) {
        return (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8 | (b[i + 2] & 0xFF) << 16 | (b[i + 3] & 0xFF) << 24;
    }
}
