package app.core;

public class PdfObject {
}
