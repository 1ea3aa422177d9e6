/*
 * ZipPartReader subclass with no members beyond its forwarding constructor.
 */
package docs.ooxml.parts;

import java.util.zip.ZipFile;

public final class LayoutReader extends ZipPartReader {

    public LayoutReader(ZipFile zipFile) {
        super(zipFile);
    }
}
