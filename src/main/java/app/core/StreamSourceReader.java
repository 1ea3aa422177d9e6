/*
 * Works out how an XML input given as bytes is encoded, reads its XML declaration, and returns a
 * reader placed just after it. openReader looks ahead at up to 1024 bytes, checks them for a byte
 * order mark or a UTF-16 "<?", parses the declaration's version and encoding, then skips the mark
 * and the declaration in the real stream. While doing so it advances the inherited offset, row and
 * row-start counters, so a parser can keep counting from where this leaves off.
 */
package app.core;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens an XML document given as bytes. The encoding is the one a byte order mark gives, else the
 * one the first bytes of "<?xml" are written in when that is UTF-16, else the one the declaration
 * names, else UTF-8.
 */
public final class StreamSourceReader extends StaxReader {
    /**
     * Group 3 is the value between matching quotes (the \2 back-reference), so version='1.1' gives
     * "1.1".
     */
    public static final Pattern PSEUDO_ATTRIBUTE = Pattern.compile("(version|encoding|standalone)\\s*=\\s*([\"'])(.*?)\\2");

    public final InputStream input;

    public StreamSourceReader(String publicId, InputSource2 systemId, InputStream input) {
        super(publicId, systemId);
        this.input = input;
    }

    @Override
    public final Reader openReader(ReaderConfig config, boolean mainDocument, int xmlVersion) throws IOException {
        BufferedInputStream in = new BufferedInputStream(this.input);
        // The mark limit equals the size of the look-ahead, so the reset always returns to the
        // first byte.
        in.mark(1024);
        byte[] head = new byte[1024];
        int count = 0;
        // read may return fewer bytes than asked, so this loops until the look-ahead is full or
        // the stream ends.
        for (int n; count < head.length && (n = in.read(head, count, head.length - count)) > 0; ) {
            count += n;
        }
        in.reset();

        // A byte order mark, or "<?" in UTF-16, fixes the encoding.
        Charset charset = null;
        int skip = 0;
        if (startsWith(head, count, 0xEF, 0xBB, 0xBF)) {
            charset = StandardCharsets.UTF_8;
            skip = 3;
        } else if (startsWith(head, count, 0xFE, 0xFF)) {
            charset = StandardCharsets.UTF_16BE;
            skip = 2;
        } else if (startsWith(head, count, 0xFF, 0xFE)) {
            charset = StandardCharsets.UTF_16LE;
            skip = 2;
        } else if (startsWith(head, count, 0x00, 0x3C, 0x00, 0x3F)) {
            charset = StandardCharsets.UTF_16BE;
        } else if (startsWith(head, count, 0x3C, 0x00, 0x3F, 0x00)) {
            charset = StandardCharsets.UTF_16LE;
        }
        // A byte order mark counts as one character, though it takes two or three bytes.
        this.inputOffset = skip > 0 ? 1 : 0;

        // The declaration is read in the encoding found so far; its own name for the encoding is
        // taken only when nothing fixed one.
        String text = new String(head, skip, count - skip, charset != null ? charset : StandardCharsets.ISO_8859_1);
        // Only a declaration at the very start counts; without one, only the mark is skipped.
        int declarationEnd = text.startsWith("<?xml") ? text.indexOf("?>") : -1;
        this.declaredVersion = 0;
        if (declarationEnd > 0) {
            String declaration = text.substring(0, declarationEnd + 2);
            Matcher m = PSEUDO_ATTRIBUTE.matcher(declaration);
            while (m.find()) {
                if (m.group(1).equals("version")) {
                    // Any version value other than "1.1" is taken as 1.0.
                    this.declaredVersion = "1.1".equals(m.group(3)) ? 272 : 256;
                } else if (m.group(1).equals("encoding") && charset == null) {
                    charset = Charset.forName(m.group(3));
                }
            }
            // UTF-16 takes two bytes per character; otherwise one per character is assumed. For
            // example, <?xml version="1.0"?> is 21 characters, so UTF-16LE after a mark skips 2 +
            // 42 = 44 bytes.
            Charset headCharset = charset != null && charset.name().startsWith("UTF-16") ? charset : StandardCharsets.ISO_8859_1;
            skip += declaration.getBytes(headCharset).length;
            for (int i = 0; i < declaration.length(); i++) {
                this.inputOffset++;
                if (declaration.charAt(i) == '\n') {
                    this.inputRow++;
                    this.inputRowStart = this.inputOffset;
                }
            }
        }
        if (charset == null) {
            charset = StandardCharsets.UTF_8;
        }
        // skip may skip fewer bytes than asked, so it is repeated until all are skipped or it
        // skips none.
        for (long left = skip, n; left > 0 && (n = in.skip(left)) > 0; ) {
            left -= n;
        }

        // The declared version wins; otherwise the version of the referring document applies.
        int version = this.declaredVersion != 0 ? this.declaredVersion : xmlVersion;
        if (charset.equals(StandardCharsets.ISO_8859_1)) {
            Latin1StreamReader reader = new Latin1StreamReader(config, in, new byte[4000], 0, 0, true);
            if (version == 272) {
                reader.onEndReached();
            }
            return reader;
        }
        return new InputStreamReader(in, charset);
    }

    /**
     * Bytes are compared as unsigned values, and fewer bytes read than the prefix is never a
     * match.
     */
    private static boolean startsWith(byte[] bytes, int count, int... prefix) {
        if (count < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if ((bytes[i] & 0xFF) != prefix[i]) {
                return false;
            }
        }
        return true;
    }
}
