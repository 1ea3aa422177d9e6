package app.render;

import java.util.zip.Deflater;

/**
 * Loads the zlib support that compressed output uses. The first call creates and releases one
 * deflater, so a platform without it fails here rather than halfway through a stream.
 */
public final class Initializer {
    private static boolean initialized;

    public static synchronized void ensureInitialized() {
        if (!initialized) {
            new Deflater().end();
            initialized = true;
        }
    }
}
