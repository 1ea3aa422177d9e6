package app.core;

public final class Hyperlink {
    public Rect2 type = Rect2.EMPTY;
    public boolean isIdRef;
    public String reference;
    public int index;
    public String title;

    public Hyperlink(Rect2 type, String reference, String title) {
        this.type = type;
        // A leading "#" marks an id reference. The prefix is stripped and the rest passed through
        // replaceWhitespace. A null reference throws NullPointerException.
        if (reference.startsWith("#")) {
            this.isIdRef = true;
            this.reference = PdfName.replaceWhitespace(reference.substring(1));
        } else {
            this.isIdRef = false;
            this.reference = reference;
        }
        this.title = title;
    }

    /**
     * Stores the values as given, with no "#" handling.
     */
    public Hyperlink(Rect2 type, boolean isIdRef, String reference, String title) {
        this.type = type;
        this.isIdRef = isIdRef;
        this.reference = reference;
        this.title = title;
    }
}
