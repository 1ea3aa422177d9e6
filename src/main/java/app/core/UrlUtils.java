package app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Turns the system ids of XML documents and entities into URLs and opens them.
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    /**
     * The URL of systemId, read relative to base when it is relative. Without a base, an id with
     * no scheme (or a one-letter one, a drive) names a file, relative to the current directory.
     */
    public static URL resolve(String systemId, URL base) {
        try {
            if (base == null) {
                int colon = systemId.indexOf(':');
                if (colon < 2) {
                    return toUrl(new File(systemId));
                }
                return new URL(systemId);
            }
            return new URL(base, systemId);
        } catch (MalformedURLException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Opens the URL for reading; a file URL is opened as the file itself.
     */
    public static InputStream openStream(URL url) {
        try {
            if ("file".equals(url.getProtocol())) {
                try {
                    return new FileInputStream(new File(url.toURI()));
                } catch (URISyntaxException | IllegalArgumentException e) {
                    return new FileInputStream(url.getPath());
                }
            }
            return url.openStream();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static URL toUrl(File file) {
        try {
            return file.getAbsoluteFile().toURI().toURL();
        } catch (MalformedURLException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The current directory, which relative system ids of a document with no URL are read against.
     */
    public static URL defaultBaseUrl() {
        return toUrl(new File("a").getAbsoluteFile().getParentFile());
    }
}
