package app.render;

/**
 * A document's mail-merge settings, as the DOCX, RTF and binary readers and writers share them.
 * The fields keep the names their readers give them; each comment names the setting it holds.
 */
public final class MailMergeSettings implements Cloneable {
    /** Main document type (1 letters, 2 labels, 4 envelopes, 8 catalog, 16 e-mail, 32 fax); 0 when there is no mail merge. */
    public int revision;
    /** Data source type (0 file, 1 Access, 2 Excel, 3 query, 4 ODBC, 5 ODSO); -1 when none is given. */
    public int pageCount = -1;
    /** Destination (0 new document, 1 printer, 2 e-mail, 4 fax). */
    public int index;
    /** Active record. */
    public int majorVersion;
    /** Error checking. */
    public int minorVersion;
    /** Blank lines are not suppressed. */
    public boolean hidden;
    /** Link to query. */
    public boolean readOnly;
    /** Mail as attachment. */
    public boolean locked;
    /** View merged data. */
    public boolean trusted;
    /** Connect string. */
    public String author = "";
    /** Data source. */
    public String subject = "";
    /** Query. */
    public String category = "";
    /** Header source. */
    public String keywords = "";
    /** Address field name. */
    public String title = "";
    /** Mail subject. */
    public String comments = "";
    /** The Office data source object (odso). */
    public StyleProperties properties = new StyleProperties();
    /** Sizes of the binary format's data source and header source blocks. */
    public int fontSize;
    public int lineSpacing;
    public int marginSize;
    public int columns;

    /**
     * The copy gets its own copy of the data source object.
     */
    public final MailMergeSettings copy() {
        try {
            MailMergeSettings copy = (MailMergeSettings) this.clone();
            copy.properties = this.properties.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True when the document has no mail merge (no main document type).
     */
    public final boolean isUnset() {
        return this.revision == 0;
    }

    public final void setAuthor(String value) {
        this.author = value;
    }

    public final void setSubject(String value) {
        this.subject = value;
    }

    public final void setCategory(String value) {
        this.category = value;
    }

    public final void setKeywords(String value) {
        this.keywords = value;
    }

    public final void setTitle(String value) {
        this.title = value;
    }

    public final void setComments(String value) {
        this.comments = value;
    }
}
