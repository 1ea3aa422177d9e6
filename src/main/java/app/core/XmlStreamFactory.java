package app.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.regex.Matcher;

/**
 * Opens an XML document or external entity that is given as characters: it reads the XML
 * declaration, if there is one, for the version it names, and hands on the reader after it.
 */
public final class XmlStreamFactory extends StaxReader {
    public final Reader input;

    public XmlStreamFactory(String publicId, InputSource2 systemId, Reader input) {
        super(publicId, systemId);
        this.input = input;
    }

    public static XmlStreamFactory create(String publicId, InputSource2 systemId, Reader input) {
        return new XmlStreamFactory(publicId, systemId, input);
    }

    @Override
    public final Reader openReader(ReaderConfig config, boolean mainDocument, int xmlVersion) throws IOException {
        BufferedReader in = new BufferedReader(this.input);
        in.mark(1024);
        char[] head = new char[1024];
        int count = 0;
        for (int n; count < head.length && (n = in.read(head, count, head.length - count)) > 0; ) {
            count += n;
        }
        in.reset();
        String text = new String(head, 0, count);
        // A byte order mark that came through as a character is dropped.
        int skip = text.startsWith("\uFEFF") ? 1 : 0;
        this.inputOffset = skip;
        this.declaredVersion = 0;
        int declarationEnd = text.startsWith("<?xml", skip) ? text.indexOf("?>", skip) : -1;
        if (declarationEnd > 0) {
            String declaration = text.substring(skip, declarationEnd + 2);
            Matcher m = StreamSourceReader.PSEUDO_ATTRIBUTE.matcher(declaration);
            while (m.find()) {
                if (m.group(1).equals("version")) {
                    this.declaredVersion = "1.1".equals(m.group(3)) ? 272 : 256;
                }
            }
            skip += declaration.length();
            for (int i = 0; i < declaration.length(); i++) {
                this.inputOffset++;
                if (declaration.charAt(i) == '\n') {
                    this.inputRow++;
                    this.inputRowStart = this.inputOffset;
                }
            }
        }
        for (long left = skip, n; left > 0 && (n = in.skip(left)) > 0; ) {
            left -= n;
        }
        return in;
    }
}
