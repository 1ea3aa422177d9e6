/*
 * ZipPartReader subclass; PackageLoader opens main and _rels parts through it.
 */
package docs.ooxml.parts;

import java.util.zip.ZipFile;

public final class TableReader extends ZipPartReader {

    public TableReader(ZipFile zipFile) {
        super(zipFile);
    }
}
