/*
 * Part reader that only hands its archive to ZipPartReader.
 */
package docs.ooxml.parts;

import java.util.zip.ZipFile;

public final class MediaReader extends ZipPartReader {

    public MediaReader(ZipFile zipFile) {
        super(zipFile);
    }
}
