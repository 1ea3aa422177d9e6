/*
 * ZipPartReader subclass with no members beyond its forwarding constructor.
 */
package docs.ooxml.parts;

import java.util.zip.ZipFile;

public final class ViewPropsReader extends ZipPartReader {

    public ViewPropsReader(ZipFile zipFile) {
        super(zipFile);
    }
}
