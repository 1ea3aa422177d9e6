package app.render;

import app.core.ByteBuffer2;
import app.core.CodePageEncoding;
import app.core.OutputSink;
import app.core.PathUtil;
import app.core.StringUtil;
import doc.util.Strings;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;

/**
 * Reads a web archive (MHTML, a MIME multipart/related message) into a document: the root HTML
 * part is read as HTML, and the pictures it links to are taken from the other parts of the
 * archive, found by their Content-Location or, for cid: links, by their Content-ID.
 */
public final class MultipartReader {
    public LimitSettings options;

    public MultipartReader(LimitSettings options) {
        this.options = options;
    }

    public final void read(OutputSink stream, Document2 document) {
        // Headers and boundaries are ASCII; reading the bytes one char each keeps bodies intact.
        String data = new String(Strings.readAllBytes(stream), StandardCharsets.ISO_8859_1);
        MimePart message = MimePart.parse(data);
        ArrayList<MimePart> parts = new ArrayList<MimePart>();
        message.collectLeaves(parts);
        MimePart root = findRoot(message, parts);
        if (root == null) {
            throw new IllegalStateException("The MHTML document holds no HTML part.");
        }

        LimitSettings settings = new LimitSettings(this.options);
        String rootLocation = root.getHeader("content-location");
        // Relative links of the page resolve against the page's own location.
        if (!StringUtil.hasText(settings.value) && StringUtil.hasText(rootLocation)) {
            settings.value = rootLocation;
        }
        String base = settings.value != null ? settings.value : "";
        ResourceLoader loader = new ResourceLoader();
        loader.maxSize = settings.getLimit();
        for (MimePart part : parts) {
            if (part == root) {
                continue;
            }
            byte[] body = part.decodeBody();
            String location = part.getHeader("content-location");
            if (StringUtil.hasText(location)) {
                loader.resolvedCache.put(location, body);
                loader.byteCache.put(PathUtil.resolveAndDecode(base, location), body);
            }
            String id = part.getHeader("content-id");
            if (StringUtil.hasText(id)) {
                loader.resolvedCache.put("cid:" + stripAngles(id), body);
            }
        }

        String charset = root.getParameter("content-type", "charset");
        CodePageEncoding encoding = null;
        if (StringUtil.hasText(charset)) {
            try {
                encoding = CodePageEncoding.getEncodingByName(charset);
            } catch (IllegalArgumentException e) {
                // An unknown charset is left to the page's own meta tag.
                encoding = null;
            }
        }
        ByteBuffer2 page = new ByteBuffer2(root.decodeBody());
        try {
            new HtmlConverter(settings, 51, loader).convert(page, encoding, new DocumentBuilder3(document));
        } finally {
            page.close();
        }
    }

    /**
     * The part named by the start parameter of a multipart/related message, else the first HTML
     * part, else null.
     */
    public static MimePart findRoot(MimePart message, ArrayList<MimePart> parts) {
        String start = message.getParameter("content-type", "start");
        if (StringUtil.hasText(start)) {
            for (MimePart part : parts) {
                String id = part.getHeader("content-id");
                if (id != null && stripAngles(id).equals(stripAngles(start))) {
                    return part;
                }
            }
        }
        for (MimePart part : parts) {
            if (part.getMediaType().equals("text/html")) {
                return part;
            }
        }
        return null;
    }

    public static String stripAngles(String id) {
        String text = id.trim();
        if (text.startsWith("<") && text.endsWith(">")) {
            text = text.substring(1, text.length() - 1);
        }
        return text;
    }

    /**
     * One entity of the message: its headers (names in lower case, folded lines joined), its raw
     * body and, for a multipart entity, its parts.
     */
    public static final class MimePart {
        public HashMap<String, String> headers = new HashMap<String, String>();
        public String body;
        public ArrayList<MimePart> parts = new ArrayList<MimePart>();

        public static MimePart parse(String text) {
            MimePart part = new MimePart();
            int bodyStart = part.readHeaders(text);
            part.body = text.substring(bodyStart);
            if (part.getMediaType().startsWith("multipart/")) {
                String boundary = part.getParameter("content-type", "boundary");
                if (StringUtil.hasText(boundary)) {
                    part.splitParts(boundary);
                }
            }
            return part;
        }

        /** Reads the header lines up to the first empty line and returns where the body starts. */
        public final int readHeaders(String text) {
            int pos = 0;
            String name = null;
            StringBuilder value = null;
            while (pos < text.length()) {
                int end = text.indexOf('\n', pos);
                int next = end < 0 ? text.length() : end + 1;
                String line = text.substring(pos, end < 0 ? text.length() : end);
                if (line.endsWith("\r")) {
                    line = line.substring(0, line.length() - 1);
                }
                pos = next;
                if (line.length() == 0) {
                    break;
                }
                if ((line.charAt(0) == ' ' || line.charAt(0) == '\t') && value != null) {
                    // A folded line continues the header above.
                    value.append(' ').append(line.trim());
                    continue;
                }
                if (name != null) {
                    this.headers.put(name, value.toString().trim());
                }
                int colon = line.indexOf(':');
                if (colon <= 0) {
                    name = null;
                    value = null;
                    continue;
                }
                name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                value = new StringBuilder(line.substring(colon + 1));
            }
            if (name != null) {
                this.headers.put(name, value.toString().trim());
            }
            return pos;
        }

        /**
         * Cuts the body at the boundary lines; the line break before a boundary line belongs to
         * it, and the closing boundary ("--" after it) ends the parts.
         */
        public final void splitParts(String boundary) {
            String delimiter = "--" + boundary;
            String text = this.body;
            int start = text.startsWith(delimiter) ? 0 : text.indexOf("\n" + delimiter);
            if (start < 0) {
                return;
            }
            if (start > 0) {
                start++;
            }
            while (true) {
                int lineEnd = text.indexOf('\n', start);
                if (text.startsWith(delimiter + "--", start) || lineEnd < 0) {
                    return;
                }
                int contentStart = lineEnd + 1;
                int next = text.indexOf("\n" + delimiter, contentStart - 1);
                int contentEnd = next < 0 ? text.length() : next;
                if (contentEnd > contentStart && text.charAt(contentEnd - 1) == '\r') {
                    contentEnd--;
                }
                this.parts.add(MimePart.parse(text.substring(contentStart, Math.max(contentStart, contentEnd))));
                if (next < 0) {
                    return;
                }
                start = next + 1;
            }
        }

        /** Adds this part, or the non-multipart parts within it, in message order. */
        public final void collectLeaves(ArrayList<MimePart> target) {
            if (this.parts.isEmpty()) {
                target.add(this);
            } else {
                for (MimePart part : this.parts) {
                    part.collectLeaves(target);
                }
            }
        }

        public final String getHeader(String name) {
            return this.headers.get(name);
        }

        /** The type and subtype of Content-Type in lower case; text/plain when there is none. */
        public final String getMediaType() {
            String type = getHeader("content-type");
            if (type == null) {
                return "text/plain";
            }
            int semicolon = type.indexOf(';');
            return (semicolon < 0 ? type : type.substring(0, semicolon)).trim().toLowerCase(Locale.ROOT);
        }

        /** A parameter of a header such as Content-Type, unquoted; null when it is not given. */
        public final String getParameter(String header, String parameter) {
            String value = getHeader(header);
            if (value == null) {
                return null;
            }
            int pos = value.indexOf(';');
            while (pos >= 0 && pos < value.length()) {
                int eq = value.indexOf('=', pos);
                if (eq < 0) {
                    return null;
                }
                String key = value.substring(pos + 1, eq).trim().toLowerCase(Locale.ROOT);
                int valueStart = eq + 1;
                while (valueStart < value.length() && value.charAt(valueStart) == ' ') {
                    valueStart++;
                }
                String result;
                int end;
                if (valueStart < value.length() && value.charAt(valueStart) == '"') {
                    int close = value.indexOf('"', valueStart + 1);
                    end = close < 0 ? value.length() : close;
                    result = value.substring(valueStart + 1, end);
                    end = value.indexOf(';', end);
                } else {
                    end = value.indexOf(';', valueStart);
                    result = value.substring(valueStart, end < 0 ? value.length() : end).trim();
                }
                if (key.equals(parameter)) {
                    return result;
                }
                pos = end;
            }
            return null;
        }

        /** The body bytes with the Content-Transfer-Encoding (base64 or quoted-printable) undone. */
        public final byte[] decodeBody() {
            String encoding = getHeader("content-transfer-encoding");
            encoding = encoding == null ? "" : encoding.trim().toLowerCase(Locale.ROOT);
            if (encoding.equals("base64")) {
                return Base64.getMimeDecoder().decode(this.body);
            }
            if (encoding.equals("quoted-printable")) {
                return decodeQuotedPrintable(this.body);
            }
            return this.body.getBytes(StandardCharsets.ISO_8859_1);
        }
    }

    /** "=XX" gives the byte XX, and "=" at a line end joins the line to the next. */
    public static byte[] decodeQuotedPrintable(String text) {
        ByteBuffer2 out = new ByteBuffer2(text.length());
        try {
            int i = 0;
            while (i < text.length()) {
                char c = text.charAt(i);
                if (c == '=') {
                    if (i + 1 < text.length() && text.charAt(i + 1) == '\n') {
                        i += 2;
                        continue;
                    }
                    if (i + 2 < text.length() && text.charAt(i + 1) == '\r' && text.charAt(i + 2) == '\n') {
                        i += 3;
                        continue;
                    }
                    if (i + 2 < text.length()) {
                        int high = Character.digit(text.charAt(i + 1), 16);
                        int low = Character.digit(text.charAt(i + 2), 16);
                        if (high >= 0 && low >= 0) {
                            out.writeByte((byte) (high * 16 + low));
                            i += 3;
                            continue;
                        }
                    }
                }
                out.writeByte((byte) c);
                i++;
            }
            return out.toByteArray();
        } finally {
            out.close();
        }
    }
}
