/*
 * ZipPartReader subclass with no members beyond its forwarding constructor.
 */
package docs.ooxml.parts;

import java.util.zip.ZipFile;

public final class PropsReader extends ZipPartReader {

    public PropsReader(ZipFile zipFile) {
        super(zipFile);
    }
}
