/*
 * Parses slide layout parts from the archive into SlideLayoutHandler objects; PackageLoader calls
 * parsePart for each layout relationship that it has not yet cached.
 */
package docs.ooxml.parts;

import app.pptx.xml.parse.SlideLayoutHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class SlideLayoutParser extends ZipPartReader {

    public SlideLayoutParser(ZipFile zipFile) {
        super(zipFile);
    }

    /**
     * Takes an entry name as it is stored in the zip, runs a namespace-aware SAX parse over it,
     * closes the stream and returns the filled handler.
     */
    public final DefaultHandler parsePart(String path) throws IOException, ParserConfigurationException, SAXException {

        SlideLayoutHandler parser = new SlideLayoutHandler();

        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        SAXParser saxParser = factory.newSAXParser();

        ZipEntry e = this.zipFile.getEntry(path);
        InputStream st = this.zipFile.getInputStream(e);
        saxParser.parse(st, parser);
        st.close();

        return parser;
    }
}
