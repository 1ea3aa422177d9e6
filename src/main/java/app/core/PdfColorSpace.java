package app.core;

public class PdfColorSpace {
}
