/*
 * Part reader that only hands its archive to ZipPartReader.
 */
package docs.ooxml.parts;

import java.util.zip.ZipFile;

public final class WorkbookReader extends ZipPartReader {

    public WorkbookReader(ZipFile zipFile) {
        super(zipFile);
    }
}
