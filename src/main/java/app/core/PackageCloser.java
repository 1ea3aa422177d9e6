package app.core;

/**
 * Ends the writing of a package.
 */
public final class PackageCloser {
    /**
     * Pushes out what is left of the main part and, with closeStore set, closes the stream it
     * goes to.
     */
    public static void close(PackageWriter writer, boolean closeStore) {
        writer.store.flush();
        if (closeStore) {
            writer.store.close();
        }
    }
}
