/*
 * Part reader that only hands its archive to ZipPartReader.
 */
package docs.ooxml.parts;

import java.util.zip.ZipFile;

public final class ChartReader extends ZipPartReader {

    public ChartReader(ZipFile zipFile) {
        super(zipFile);
    }
}
