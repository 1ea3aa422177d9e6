/*
 * Base for the part readers: it holds the archive and opens entries by name, and the caller owns
 * and must close each stream it returns.
 */
package docs.ooxml.parts;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class ZipPartReader {

    public ZipFile zipFile;

    public ZipPartReader(ZipFile zipFile) {
        this.zipFile = zipFile;
    }

    public final InputStream openEntry(String path) throws IOException {
        ZipEntry e = this.zipFile.getEntry(path);
        return this.zipFile.getInputStream(e);
    }
}
