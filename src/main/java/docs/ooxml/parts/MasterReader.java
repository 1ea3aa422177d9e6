/*
 * Part reader that adds nothing beyond ZipPartReader's constructor and openEntry.
 */
package docs.ooxml.parts;

import java.util.zip.ZipFile;

public final class MasterReader extends ZipPartReader {

    public MasterReader(ZipFile zipFile) {
        super(zipFile);
    }
}
