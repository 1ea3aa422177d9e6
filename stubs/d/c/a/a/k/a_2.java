package d.c.a.a.k;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the PDF view library's file source: the PDF file a PDFView loads, read with pdfbox.
 */
public class a_2 {

    public final File file;

    public a_2(File file) {
        this.file = file;
    }

    public PDDocument load(String password) throws IOException {
        return PDDocument.load(file, password == null ? "" : password);
    }
}
