package app.core;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;

/**
 * A URI reference, absolute or relative, read leniently: characters that may not stand in a URI,
 * such as spaces or letters beyond ASCII, are percent-encoded before it is parsed.
 */
public final class Uri {
    /** Kinds a constructor may require: either, absolute only, relative only. */
    public static final byte RELATIVE_OR_ABSOLUTE = 0;
    public static final byte ABSOLUTE = 1;
    public static final byte RELATIVE = 2;

    public final URI uri;
    public final Components components;

    /**
     * The parts of the URI; scheme is null for a relative reference.
     */
    public static final class Components {
        public final String scheme;
        public final String host;
        public final String path;

        public Components(String scheme, String host, String path) {
            this.scheme = scheme;
            this.host = host;
            this.path = path;
        }
    }

    public Uri(String text, byte kind) throws URISyntaxException {
        if (text == null) {
            throw new NullPointerException("uriString");
        }
        this.uri = new URI(normalizeUri(text.trim()));
        if (kind == ABSOLUTE && !this.uri.isAbsolute()) {
            throw new URISyntaxException(text, "Invalid URI: The format of the URI could not be determined.");
        }
        if (kind == RELATIVE && this.uri.isAbsolute()) {
            throw new URISyntaxException(text, "A relative URI cannot be created because the 'uriString' parameter represents an absolute URI.");
        }
        this.components = new Components(this.uri.getScheme(), this.uri.getHost(), this.uri.getPath());
    }

    public final boolean isAbsolute() {
        return this.uri.isAbsolute();
    }

    /**
     * The URI as text, its escapes kept.
     */
    public final String toUriString() {
        return this.uri.toString();
    }

    /**
     * The local name that the URI stands for: the path of a file URI, with a host as in
     * "//server/share/name", and the host of any other. A relative URI has none and throws.
     */
    public final String getHost() {
        if (!isAbsolute()) {
            throw new IllegalStateException("This operation is not supported for a relative URI.");
        }
        if ("file".equalsIgnoreCase(this.components.scheme)) {
            String path = this.components.path == null ? "" : this.components.path;
            return this.components.host == null || this.components.host.length() == 0 ? path : "//" + this.components.host + path;
        }
        return this.components.host == null ? "" : this.components.host;
    }

    /**
     * Percent-encodes, as UTF-8, every character that may not stand in a URI; characters that may,
     * '%' included, are kept, so that text already encoded stays as it is.
     */
    public static String normalizeUri(String text) {
        StringBuilder sb = null;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            boolean allowed = c < 128 && (Character.isLetterOrDigit(c) || "-._~:/?#[]@!$&'()*+,;=%".indexOf(c) >= 0);
            if (allowed) {
                if (sb != null) {
                    sb.append(c);
                }
                continue;
            }
            if (sb == null) {
                sb = new StringBuilder(text.length() + 16).append(text, 0, i);
            }
            int end = Character.isHighSurrogate(c) && i + 1 < text.length() ? i + 2 : i + 1;
            for (byte b : text.substring(i, end).getBytes(StandardCharsets.UTF_8)) {
                sb.append('%').append(Character.toUpperCase(Character.forDigit(b >> 4 & 0xF, 16)))
                        .append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
            }
            i = end - 1;
        }
        return sb == null ? text : sb.toString();
    }
}
