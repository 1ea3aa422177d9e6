package app.render;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Walks over a loaded document's tree, across the parts that hold its paragraphs. */
public class DocumentWalkTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A .docx file of the body. */
    private File docx(String body) throws Exception {
        File file = folder.newFile("walk.docx");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            put(zip, "[Content_Types].xml", "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                    + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                    + "<Default Extension=\"xml\" ContentType=\"application/xml\"/><Override PartName=\"/word/document.xml\""
                    + " ContentType=\"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml\"/></Types>");
            put(zip, "_rels/.rels", "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                    + "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument\""
                    + " Target=\"word/document.xml\"/></Relationships>");
            put(zip, "word/document.xml", "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>"
                    + body + "</w:body></w:document>");
        }
        return file;
    }

    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The text from a paragraph of one section to a paragraph of the next goes on over the section
     * break, each paragraph once (leaving the first body, the walk went back into it endlessly).
     */
    @Test(timeout = 60000)
    public void textRunsOnFromOneSectionIntoTheNext() throws Exception {
        Document2 doc = new Document2(docx("<w:p><w:r><w:t>One</w:t></w:r></w:p><w:p><w:pPr><w:sectPr/></w:pPr><w:r><w:t>Two</w:t></w:r></w:p>"
                + "<w:p><w:r><w:t>Three</w:t></w:r></w:p><w:sectPr/>").getPath());
        List<StyledBox> paragraphs = new NodeCollection2<StyledBox>(doc, 8, true).toList();
        String text = TextExtractor3.extractTextWithBreaks(paragraphs.get(0), true, paragraphs.get(2), true, true);
        assertEquals("OneTwoThree", text.replaceAll("\\p{Cntrl}", ""));
    }
}
