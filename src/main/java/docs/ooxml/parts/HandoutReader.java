/*
 * Part reader that adds nothing beyond ZipPartReader's constructor and openEntry.
 */
package docs.ooxml.parts;

import java.util.zip.ZipFile;

public final class HandoutReader extends ZipPartReader {

    public HandoutReader(ZipFile zipFile) {
        super(zipFile);
    }
}
