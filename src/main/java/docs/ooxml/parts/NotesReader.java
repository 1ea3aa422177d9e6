/*
 * Part reader that adds nothing beyond ZipPartReader's constructor and openEntry.
 */
package docs.ooxml.parts;

import java.util.zip.ZipFile;

public final class NotesReader extends ZipPartReader {

    public NotesReader(ZipFile zipFile) {
        super(zipFile);
    }
}
