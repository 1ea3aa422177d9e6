/*
 * ZipPartReader subclass with no members beyond its forwarding constructor.
 */
package docs.ooxml.parts;

import java.util.zip.ZipFile;

public final class CommentReader extends ZipPartReader {

    public CommentReader(ZipFile zipFile) {
        super(zipFile);
    }
}
