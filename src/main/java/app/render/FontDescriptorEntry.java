package app.render;

public final class FontDescriptorEntry {
    public String label;
    public String noteId;
    public String backLink;
    public Footnote footnote;

    /**
     * Stores the note's label, the id of its div, the link back to its reference and the note itself.
     */
    public FontDescriptorEntry(String label, String noteId, String backLink, Footnote footnote) {
        this.label = label;
        this.noteId = noteId;
        this.backLink = backLink;
        this.footnote = footnote;
    }
}
