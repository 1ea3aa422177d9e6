package app.core;

public class PdfStreamObject {
}
