package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import doc.util.Strings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Pieces of the engine that write a package: relationship targets between its parts, and the
 * hashes its encryption and signatures name by code.
 */
public class XmlPackageWritingTest {

    /** A target whose folder name starts with the base's folder name steps up out of the base's folder. */
    @Test
    public void relativeNameStepsOutOfAFolderWhoseNameTheTargetsFolderExtends() {
        assertEquals("media/a.png", PackageBase.makeRelativeName("/word/document.xml", "/word/media/a.png"));
        assertEquals("../word2/media/a.png", PackageBase.makeRelativeName("/word/document.xml", "/word2/media/a.png"));
        assertEquals("/word2/media/a.png", PackageBase.resolvePartName("/word/document.xml", "../word2/media/a.png"));
    }

    /** Codes 1, 3, 5 and 8 are SHA-1, SHA-256, SHA-512 and MD5, as the decryptors and signature readers name them. */
    @Test
    public void hashCodesGiveTheAlgorithmsTheirCallersName() throws Exception {
        byte[] data = "abc".getBytes(StandardCharsets.US_ASCII);
        int[] codes = {1, 3, 5, 8};
        String[] names = {"SHA-1", "SHA-256", "SHA-512", "MD5"};
        for (int i = 0; i < codes.length; i++)
            assertArrayEquals(names[i], MessageDigest.getInstance(names[i]).digest(data),
                    Strings.computeDigest(KeyConverter.createDigestWrapper(codes[i]), data, data.length));
    }
}
