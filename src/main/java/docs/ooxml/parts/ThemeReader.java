/*
 * Part reader that adds nothing beyond ZipPartReader's constructor and openEntry.
 */
package docs.ooxml.parts;

import java.util.zip.ZipFile;

public final class ThemeReader extends ZipPartReader {

    public ThemeReader(ZipFile zipFile) {
        super(zipFile);
    }
}
