/*
 * Reads two kinds of XML part from the archive held by ZipPartReader. parseContentTypes parses a
 * directly named entry into a ThemeHandler. parseRelationships derives a part's _rels entry name
 * and parses that entry into a RelationshipsParser. Each method closes its stream after parsing
 * and returns the filled handler.
 */
package docs.ooxml.parts;

import app.pptx.xml.parse.RelationshipsParser;
import app.pptx.xml.parse.ThemeHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class RelationshipReader extends ZipPartReader {

    public RelationshipReader(ZipFile zipFile) {
        super(zipFile);
    }

    /**
     * Runs a namespace-aware SAX parse over the entry named by path, given as it is stored in the
     * zip, and returns the filled ThemeHandler.
     */
    public final DefaultHandler parseContentTypes(String path) throws IOException, ParserConfigurationException, SAXException {

        ThemeHandler parser = new ThemeHandler();

        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        SAXParser saxParser = factory.newSAXParser();

        ZipEntry e = this.zipFile.getEntry(path);
        InputStream st = this.zipFile.getInputStream(e);
        saxParser.parse(st, parser);
        st.close();

        return parser;
    }

    public final DefaultHandler parseRelationships(String partPath) throws IOException, ParserConfigurationException, SAXException {

        RelationshipsParser parser = new RelationshipsParser();

        // dir/_rels/name.rels
        int offSet = partPath.lastIndexOf("/") + 1;
        CharSequence slash = partPath.subSequence(0, offSet);
        CharSequence dirEx = partPath.subSequence(offSet, partPath.length());
        // Uses the same mapping as loadParts: ppt/slides/slide1.xml becomes
        // ppt/slides/_rels/slide1.xml.rels, and a name with no slash becomes _rels/name.rels.
        StringBuilder sb = new StringBuilder(slash).append("_rels/").append(dirEx).append(".rels");

        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        SAXParser saxParser = factory.newSAXParser();

        // A part with no relationships entry returns null instead of throwing, so callers must
        // check for null.
        if (this.zipFile.getEntry(sb.toString()) == null) {
            return null;
        }

        InputStream st = this.openEntry(sb.toString());
        saxParser.parse(st, parser);
        st.close();

        return parser;
    }
}
