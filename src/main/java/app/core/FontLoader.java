/*
 * Static helpers for finding fonts and resources. They read a URL or local file into a
 * ByteBuffer2, collect font paths from the Windows registry, list common font folders per
 * platform, and load classpath resources. They also read and set the current culture through
 * CultureRegistry. Readers return a buffer rewound to position 0, and checked exceptions are
 * rethrown unwrapped.
 */
package app.core;

import doc.util.Strings;
import app.util.Helpers;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Helpers for font folders, culture settings and resource loading.
 */
public class FontLoader {

    /**
     * Captured once, when the class is loaded.
     */
    public static final Locale defaultLocale = Locale.getDefault();

    static {
        // Creates a Locale and discards it; no field keeps it.
        new Locale("en", "NZ");
    }

    public static String getPlatformName() {
        // Reads the profile from CultureRegistry.current() on each call, so the result follows
        // later setLocale calls.
        return getCurrentContext().languageTag;
    }

    public static String getLanguage() {
        return getCurrentContext().locale.getLanguage();
    }

    // Reads a URL on a worker thread with the given timeout, or a local file, into a buffer.
    public static OutputSink fetchStreamWithTimeout(String url, int timeoutMs) {
        try {
            // Only names accepted by PathUtil.hasDriveLetter take the URL path. All other names
            // are read as local files through Strings.readFile.
            if (PathUtil.hasDriveLetter(url)) {
                // Line breaks are stripped and the text is escaped by PathUtil.escapeUri before it
                // is parsed as a URL.
                String cleanUrl = url.replace("\n", "");
                cleanUrl = PathUtil.escapeUri(cleanUrl);

                URL resourceUrl = new URL(cleanUrl);
                InputStream httpStream = null;
                ByteBuffer2 result = new ByteBuffer2(0);
                try {
                    // The connection runs on a one-thread executor so that future.get can bound
                    // the whole fetch, redirects included, not just each socket operation.
                    final ExecutorService exec = Executors.newFixedThreadPool(1);
                    final Future<InputStream> future = exec.submit(new Callable<InputStream>() {
                        @Override
                        public InputStream call() throws IOException {
                            URLConnection conn = null;

                            // Skip hosts that cannot be resolved.
                            InetSocketAddress addr;
                            boolean unresolved = false;
                            // When the URL has an explicit or default port, the host is resolved
                            // first. An unresolvable host makes the task return null, which leaves
                            // the result empty instead of throwing.
                            if (resourceUrl.getPort() >= 0 || resourceUrl.getDefaultPort() >= 0) {
                                int port = resourceUrl.getPort() > 0
                                        ? resourceUrl.getPort()
                                        : resourceUrl.getDefaultPort();
                                addr = new InetSocketAddress(resourceUrl.getHost(), port);
                                unresolved = addr.isUnresolved();
                            }
                            if (unresolved) {
                                return null;
                            }
                            conn = resourceUrl.openConnection();
                            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (compatible; Aspose Words for Java; MSIE 9.0)");
                            conn.setConnectTimeout(timeoutMs);
                            conn.setReadTimeout(timeoutMs);
                            conn.connect();
                            // Follow redirects
                            if (conn instanceof HttpURLConnection) {
                                HttpURLConnection httpConn = (HttpURLConnection) conn;
                                int responseCode;
                                // Follows 3xx responses by reading Location and opening a new
                                // connection. Each hop uses fixed 100000 ms timeouts rather than
                                // timeoutMs. The loop stops on a status outside 300 to 399 or on
                                // an empty Location.
                                while ((responseCode = httpConn.getResponseCode()) >= HttpURLConnection.HTTP_MULT_CHOICE
                                        && responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                                    final String location = httpConn.getHeaderField("Location");
                                    if (!StringUtil.hasText(location)) {
                                        break;
                                    }

                                    URLConnection redirectedConn = new URL(location).openConnection();
                                    redirectedConn.setRequestProperty("User-Agent",
                                            "Mozilla/5.0 (compatible; Aspose Words for Java; MSIE 9.0)");
                                    redirectedConn.setConnectTimeout(100000);
                                    redirectedConn.setReadTimeout(100000);
                                    redirectedConn.connect();
                                    httpConn = (HttpURLConnection) redirectedConn;
                                }

                                return httpConn.getInputStream();
                            }
                            return conn.getInputStream();
                        }
                    });

                    // A timeout, an interruption or a failure inside the task is swallowed here.
                    // httpStream then stays null, and an empty buffer is returned.
                    try {
                        // Wait the same total time for the stream to be returned from the worker thread
                        httpStream = future.get(timeoutMs, TimeUnit.MILLISECONDS);
                    } catch (Exception ignored) {
                    }

                    // Each call makes its own executor, and shutdownNow interrupts a worker that
                    // is still running so its thread does not outlive the call.
                    exec.shutdownNow();

                    if (httpStream != null)
                        Strings.readInto(httpStream, result);
                } catch (Exception e) {
                    // A failure while reading truncates the buffer to zero bytes, so the caller
                    // gets an empty result instead of an exception.
                    result.setLength(0);
                    return result;
                } finally {
                    if (httpStream != null)
                        httpStream.close();
                }
                // Rewound so callers read from the first byte.
                result.setPosition(0);
                return result;
            } else {
                return Strings.readFile(url);
            }
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }


    public static void registerWindowsFonts(StringDictionary oFonts) {
        try {
            String fontRegistryPath = "SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion\\Fonts";

            // Only absolute paths not already present are added, with the path used as both key
            // and value. Any failure, such as no registry access, leaves oFonts with whatever was
            // added so far.
            Map<String, String> values = WindowsRegistry.readValues(fontRegistryPath);
            for (Map.Entry<String, String> entry : values.entrySet()) {
                String fontPath = entry.getValue();
                if (new File(fontPath).isAbsolute()) {
                    if (!oFonts.containsKey(fontPath))
                        oFonts.insert(fontPath, fontPath, true);
                }
            }
        } catch (Exception e) {
            // Ignore exceptions
        }
    }

    /**
     * Loads a packaged resource into a buffer.
     * Strips everything up to ".Resources." from the given <code>resourceName</code>.
     *
     * @param resourceName  name of the resource
     * @return buffer with the resource contents
     * @throws IllegalStateException if the resource cannot be found
     */
    public static OutputSink loadResource(String resourceName) {
        try {
            // For example, "x.Resources.fonts.data.bin" becomes "fonts.data.bin" and then
            // "/resources/fonts.data.bin". A match at index 0 is not stripped, because the check
            // is > 0.
            final int resourcesIndex = resourceName.indexOf(".Resources.");
            if (resourcesIndex > 0) {
                resourceName = resourceName.substring(resourcesIndex + ".Resources.".length());
            }
            final String resourcesFolder = "/resources/";
            resourceName = Helpers.concatStrings(resourcesFolder, resourceName);
            InputStream result = FontLoader.class.getResourceAsStream(resourceName);

            // If not found, retry with the dots before the extension turned into folder separators.
            if (result == null) {

                String newName = null;
                // The retry turns every dot before the last one into a slash, so
                // "/resources/fonts.data.bin" becomes "/resources/fonts/data.bin". With fewer than
                // two dots there is no retry, and IllegalStateException is thrown.
                int dot1 = resourceName.lastIndexOf('.');
                int dot2 = resourceName.lastIndexOf('.', dot1 - 1);
                if (dot1 >= 0 && dot2 >= 0) {
                    newName = Helpers.newStringBuilder(resourceName.substring(0, dot1).replace('.', '/'))
                            .append(resourceName.substring(dot1))
                            .toString();
                }

                if (newName != null) {
                    result = FontLoader.class.getResourceAsStream(newName);
                }

                if (result == null)
                    throw new IllegalStateException(Helpers.concatThreeStrings("Cannot find resource ", resourceName, "."));
            }

            ByteBuffer2 fontOutStream = new ByteBuffer2(0);
            try {
                // The stream is closed even if reading fails.
                Strings.readInto(result, fontOutStream);
            } finally {
                result.close();
            }
            fontOutStream.setPosition(0);
            return fontOutStream;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    // Returns common Linux font directories.
    public static String[] getSystemFontDirs() {
        // Entries that cannot be formed are empty strings rather than being left out, so the array
        // always has six elements. The last entry falls back to MessageFormatter.fallbackFontDir
        // when java.home is unset.
        String userHome = System.getProperty("user.home");
        String javaHome = System.getProperties().getProperty("java.home");
        final String[] p = new String[]{
                StringUtil.hasText(userHome)
                        ? FilePaths.resolvePath(userHome, ".fonts")
                        : "",
                StringUtil.hasText(userHome)
                        ? FilePaths.resolvePath(userHome, ".local/share/fonts")
                        : "",
                "/usr/share/fonts",
                "/usr/local/share/fonts",
                "/usr/X11R6/lib/X11/fonts",
                !StringUtil.hasText(javaHome) ? MessageFormatter.fallbackFontDir : FilePaths.resolvePath(FilePaths.resolvePath(javaHome, "lib"), "fonts")
        };
        return p;
    }

    public static String getWindowsFontDir() {
        String fontDir = "";
        try {
            // Returns "" when WINDIR is unset or empty, or when reading it throws.
            String windir = System.getenv("WINDIR");
            if (StringUtil.hasText(windir)) {
                fontDir = FilePaths.resolvePath(windir, "Fonts");
            }
        } catch (Exception e) {
            // ignore
        }
        return fontDir;
    }

    // Returns common Android font directories.
    public static String[] getAndroidFontDirs() {
        // A new array is built on each call, so callers may change it.
        final String[] p = new String[]{
                "/system/fonts", "/system/font", "/data/fonts"
        };
        return p;
    }

    // Returns the current culture context.
    public static CultureProfile getCurrentContext() {
        return CultureRegistry.current();
    }

    // Parses a culture name (e.g. "en-US") into a Locale.
    public static Locale parseLocale(String cultureName) {
        // "en-US" gives Locale("en", "US") and "en" gives Locale("en"). Three or more parts, such
        // as "zh-Hans-CN", use the whole string as the language. An empty name splits into one
        // empty part and gives Locale("").
        String[] parts = cultureName.split("-");
        if (parts.length == 2) {
            return new Locale(parts[0], parts[1]);
        } else if (parts.length == 1) {
            return new Locale(parts[0]);
        } else {
            // Use the whole name as the language
            return new Locale(cultureName);
        }
    }

    // Sets the current culture by name.
    public static void setLocale(String cultureName) {
        CultureRegistry.setCurrent(parseLocale(cultureName));
    }

    // Reads the given source with a 100 second timeout.
    public static OutputSink fetchStream(String source) {
        // 100000 ms, which also bounds the wait for the worker thread.
        final int timeoutMs = 100 * 1000;
        return fetchStreamWithTimeout(source, timeoutMs);
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
