/*
 * ZipPartReader subclass; PackageLoader opens comments parts through an instance of it.
 */
package docs.ooxml.parts;

import java.util.zip.ZipFile;

public final class NotesMasterReader extends ZipPartReader {

    public NotesMasterReader(ZipFile zipFile) {
        super(zipFile);
    }
}
