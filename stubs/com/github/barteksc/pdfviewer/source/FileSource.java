package com.github.barteksc.pdfviewer.source;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the PDF view library's file source: the PDF file a PDFView loads, read with pdfbox.
 */
public class FileSource {

    public final File file;

    public FileSource(File file) {
        this.file = file;
    }

    public PDDocument load(String password) throws IOException {
        return PDDocument.load(file, password == null ? "" : password);
    }
}
