package app.core;

public class PdfOptions {
}
