package app;

import java.io.File;
import java.io.IOException;

/**
 * A document package on disk and the folder its parts are unpacked into.
 */
public final class OoxmlPackage {
    public File file;
    public File tempDirectory;

    public OoxmlPackage(File file, File tempDirectory) {
        this.file = file;
        this.tempDirectory = tempDirectory;
    }

    /**
     * Makes a new empty file in the subfolder folder of the temporary folder, named after name
     * (without its extension) and ending in extension, such as ".png".
     */
    public final File createTempFile(String folder, String name, String extension) throws IOException {
        File dir = new File(tempDirectory, folder);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        int dot = name.lastIndexOf('.');
        String prefix = dot > 0 ? name.substring(0, dot) : name;
        // File.createTempFile needs a prefix of three characters at least.
        while (prefix.length() < 3) {
            prefix += "_";
        }
        return File.createTempFile(prefix, extension, dir);
    }
}
