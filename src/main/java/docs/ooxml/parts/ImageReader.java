/*
 * Part reader that only hands its archive to ZipPartReader.
 */
package docs.ooxml.parts;

import java.util.zip.ZipFile;

public final class ImageReader extends ZipPartReader {

    public ImageReader(ZipFile zipFile) {
        super(zipFile);
    }
}
