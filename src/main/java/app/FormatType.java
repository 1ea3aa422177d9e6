package app;

/**
 * File formats the extractors are registered for, by extension.
 */
public enum FormatType {
    PPT("ppt"),
    PPTX("pptx");

    public final String extension;

    FormatType(String extension) {
        this.extension = extension;
    }
}
