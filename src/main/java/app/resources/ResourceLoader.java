package app.resources;

import java.io.InputStream;

/** Central access to APK-bundled resources. */
public final class ResourceLoader {

    /**
     * Returns a stream for the named bundled resource or {@code null} when not present.
     */
    public static InputStream openResource(String resourceName) {
        // A name without a leading slash resolves relative to the app.resources package.
        return ResourceLoader.class.getResourceAsStream(resourceName);
    }
}
