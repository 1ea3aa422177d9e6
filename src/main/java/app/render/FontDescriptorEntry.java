package app.render;

public final class FontDescriptorEntry {
    public String name;
    public String family;
    public String style;
    public Footnote data;

    /**
     * Stores pitch in name, charset in family, codePage in style and panose in data.
     */
    public FontDescriptorEntry(String pitch, String charset, String codePage, Footnote panose) {
        this.name = pitch;
        this.family = charset;
        this.style = codePage;
        this.data = panose;
    }
}
