package app.core;

import java.io.IOException;
import java.io.StringReader;
import javax.xml.parsers.DocumentBuilder;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Builds DOM trees of XML documents with a given DocumentBuilder.
 */
public final class DomBuilder {
    /**
     * The tree of the document in sink, read from its current position.
     */
    public final Document build(OutputSink sink, DocumentBuilder builder) throws IOException, SAXException {
        return builder.parse(new InputSourceStream(sink));
    }

    /**
     * The tree of the document held in text.
     */
    public final Document parse(String text, DocumentBuilder builder) throws IOException, SAXException {
        return builder.parse(new InputSource(new StringReader(text)));
    }
}
