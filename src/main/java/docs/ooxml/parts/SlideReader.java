/*
 * Part reader that only hands its archive to ZipPartReader.
 */
package docs.ooxml.parts;

import java.util.zip.ZipFile;

public final class SlideReader extends ZipPartReader {

    public SlideReader(ZipFile zipFile) {
        super(zipFile);
    }
}
