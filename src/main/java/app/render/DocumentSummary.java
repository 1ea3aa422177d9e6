package app.render;

/**
 * Plain value holder. Strings start null, pageCount 0 and readOnly false.
 */
public final class DocumentSummary {
    public String company;

    public String template;

    public int pageCount;

    public String subject;

    public boolean readOnly;

    public String title;

    public String lastAuthor;
}
