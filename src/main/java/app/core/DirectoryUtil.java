package app.core;

import java.io.File;

/**
 * Checks for and creates folders of the file system.
 */
public final class DirectoryUtil {
    private DirectoryUtil() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).isDirectory();
    }

    /**
     * Creates the folder with any missing parents; a folder already there is left as it is.
     */
    public static void create(String path) {
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException(MessageFormatter.format("Could not create directory '{0}'.", path));
        }
    }
}
