package app.core;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads the entries of a zip archive in the order of their local headers, from where the stream
 * stands; folder entries are skipped.
 */
public final class ZipStreamReader extends PackageEntryReader {
    public final OutputSink source;
    public ZipInputStream zip;
    public ZipEntry entry;

    public ZipStreamReader(OutputSink source) {
        this.source = source;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public final boolean isEnabled() {
        try {
            if (this.zip == null) {
                this.zip = new ZipInputStream(new InputSourceStream(this.source));
            }
            do {
                this.entry = this.zip.getNextEntry();
            } while (this.entry != null && this.entry.isDirectory());
            return this.entry != null;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final String getLabel() {
        return this.entry.getName();
    }

    /**
     * Writes the uncompressed bytes of the current entry to target.
     */
    @Override
    public final void configure(OutputSink target) {
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = this.zip.read(buffer, 0, buffer.length)) > 0) {
                target.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Lets go of the archive; the source stays open, and the next isEnabled starts again from
     * where the source then stands.
     */
    @Override
    public final void reset() {
        this.zip = null;
        this.entry = null;
    }
}
