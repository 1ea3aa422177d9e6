package app.render;

import doc.util.Strings;

/**
 * Stores export properties keyed by numeric option ids; options that are not
 * set fall back to the shared defaults.
 */
public final class FormFieldProps extends AttributeContainer {
    public static FormFieldProps defaults;

    private final static int OPTION_PRINTABLE = 21000,
        OPTION_COMPRESSED = OPTION_PRINTABLE + 10,
        OPTION_EMBEDDED = OPTION_PRINTABLE + 20,
        OPTION_SCALE = OPTION_PRINTABLE + 30,
        OPTION_LINEARIZED = OPTION_PRINTABLE + 40,
        OPTION_MARGIN = OPTION_PRINTABLE + 50,
        OPTION_BOOKMARKS = OPTION_PRINTABLE + 60,
        OPTION_RESOLUTION = OPTION_PRINTABLE + 70,
        OPTION_VISIBLE = OPTION_PRINTABLE + 80,
        OPTION_AUTHOR = OPTION_PRINTABLE + 90,
        OPTION_PRODUCER = OPTION_PRINTABLE + 100,
        OPTION_KEYWORDS = OPTION_PRINTABLE + 110,
        OPTION_LANGUAGE = OPTION_PRINTABLE + 120,
        OPTION_SIGNED = OPTION_PRINTABLE + 112,
        OPTION_DESCRPTION = OPTION_PRINTABLE + 130,
        OPTION_COMMENTS = OPTION_PRINTABLE + 140,
        OPTION_ENCRYPTED = OPTION_PRINTABLE + 132,
        OPTION_SUBJECT = OPTION_PRINTABLE + 150,
        OPTION_TOLERANCE = OPTION_PRINTABLE + 160,
        OPTION_QUALITY = OPTION_PRINTABLE + 170;


    /**
     * This initializes the properties to their default state.
     */
    static {
        defaults = new FormFieldProps ();
        defaults.insert(OPTION_PRINTABLE, false);
        defaults.insert(OPTION_COMPRESSED, false);
        defaults.insert(OPTION_EMBEDDED, false);
        defaults.insert(OPTION_SCALE, 20);
        defaults.insert(OPTION_LINEARIZED, true);

        defaults.insert(OPTION_MARGIN, 0);
        defaults.insert(OPTION_BOOKMARKS, null);
        defaults.insert(OPTION_RESOLUTION, 0);
        defaults.insert(OPTION_VISIBLE, true);

        defaults.insert(OPTION_AUTHOR, "");
        defaults.insert(OPTION_PRODUCER, "");
        defaults.insert(OPTION_KEYWORDS, "");
        defaults.insert(OPTION_SIGNED, false);
        defaults.insert(OPTION_LANGUAGE, "");
        defaults.insert(OPTION_DESCRPTION, "");
        defaults.insert(OPTION_ENCRYPTED, false);
        defaults.insert(OPTION_COMMENTS, "");
        defaults.insert(OPTION_SUBJECT, "");

        defaults.insert(OPTION_TOLERANCE, 0);
        defaults.insert(OPTION_QUALITY, 0);
    }

    public static String truncate(String s, int max) {
        return s.length() > max ? s.substring(0, 0+max) : s;
    }

    public FormFieldProps() {
    }

	@Override
	public final AttributeContainer getDefaults() {
		return defaults;
	}

    public final DropDownItems getBookmarks()
    {
        DropDownItems y = (DropDownItems) getOrDefault(OPTION_BOOKMARKS);
        if (y == null) {
            y = new DropDownItems();
            setOwn(OPTION_BOOKMARKS, y);
        }
        return y;
    }

    public final boolean isCompressed () { return (boolean)getOrDefault(OPTION_COMPRESSED); }
    public final void setCompressed (boolean boolValue) { setOwn(OPTION_COMPRESSED, boolValue); }

    public final boolean isPrintable () { return (boolean)getOrDefault(OPTION_PRINTABLE); }
    public final void setPrintable (boolean boolValue) { setOwn(OPTION_PRINTABLE, boolValue); }

    public final boolean isLinearized() { return (boolean)getOrDefault(OPTION_LINEARIZED); }
    public final void setLinearized(boolean boolValue) { setOwn(OPTION_LINEARIZED, boolValue); }

    public final boolean isEncrypted () { return (boolean)getOrDefault(OPTION_ENCRYPTED); }
    public final void setEncrypted (boolean boolValue) { setOwn(OPTION_ENCRYPTED, boolValue); }

    public final boolean isSigned () { return (boolean)getOrDefault(OPTION_SIGNED); }
    public final void setSigned (boolean boolValue) { setOwn(OPTION_SIGNED, boolValue); }

    public final boolean isEmbedded() { return (boolean)getOrDefault(OPTION_EMBEDDED); }
    public final void setEmbedded(boolean boolValue) { setOwn(OPTION_EMBEDDED, boolValue); }

    public final int getScale() {
    	return (int)getOrDefault(OPTION_SCALE); }
    public final void setScale(int value) { setOwn(OPTION_SCALE, value);       }

    public final boolean isVisible () { return (boolean)getOrDefault(OPTION_VISIBLE); }
    public final void setVisible (boolean boolValue) { setOwn(OPTION_VISIBLE, boolValue); }

    public final int getResolution() { return (int)getOrDefault(OPTION_RESOLUTION); }
    public final void setResolution(int value) { setOwn(OPTION_RESOLUTION, value); }

    public final int getMargin() { return (int)getOrDefault(OPTION_MARGIN); }
    public final void setMargin(int n) { setOwn(OPTION_MARGIN, n); }

    /**
     * Values longer than 32 characters are truncated.
     */
    public final String getAuthor()
    { return (String)getOrDefault(OPTION_AUTHOR); }
    public final void setAuthor(
            String v) {
    	Strings.requireNonNull(v, "value");
    	setOwn(OPTION_AUTHOR,
    			truncate(v, 32)); }

    /**
     * Values longer than 32 characters are truncated.
     */
    public final String getProducer()
    { return (String)getOrDefault(OPTION_PRODUCER); }
    public final void setProducer(
            String v) {
    	Strings.requireNonNull(v, "value");
    	setOwn(OPTION_PRODUCER,
    			truncate(v, 32)); }

    /**
     * Values longer than 20 characters are truncated.
     */
    public final String getLanguage()
    { return (String)getOrDefault(OPTION_LANGUAGE); }
    public final void setLanguage(
            String v) {
    	Strings.requireNonNull(v, "value");
    	setOwn(OPTION_LANGUAGE,
    			truncate(v, 20)); }

    /**
     * Values longer than 138 characters are truncated.
     */
    public final String getDescription()
    { return (String)getOrDefault(OPTION_DESCRPTION); }
    public final void setDescription(
            String v) {
    	Strings.requireNonNull(v, "value");
    	setOwn(OPTION_DESCRPTION,
    			truncate(v, 138)); }

    /**
     * Values longer than 255 characters are truncated.
     */
    public final String getKeywords()
    { return (String)getOrDefault(OPTION_KEYWORDS); }
    public final void setKeywords(
            String v) {
    	Strings.requireNonNull(v, "value");
    	setOwn(OPTION_KEYWORDS,
    			truncate(v, 255)); }

    /**
     * Values longer than 255 characters are truncated.
     */
    public final String getComments()
    { return (String)getOrDefault(OPTION_COMMENTS); }
    public final void setComments(
            String v) {
    	Strings.requireNonNull(v, "value");
    	setOwn(OPTION_COMMENTS,
    			truncate(v, 255)); }

    public final int getTolerance () { return (int)getOrDefault(OPTION_TOLERANCE); }
    public final void setTolerance (int value) { setOwn(OPTION_TOLERANCE, value); }

    /**
     * Values longer than 64 characters are truncated.
     */
    public final String getSubject() { return (String)getOrDefault(OPTION_SUBJECT); }
    public final void setSubject(
            String v) {
    	Strings.requireNonNull(v, "value");
    	setOwn(OPTION_SUBJECT,
    			truncate(v, 64)); }

    public final int getQuality() { return (int)getOrDefault(OPTION_QUALITY); }
    public final void setQuality(int value) { setOwn(OPTION_QUALITY, value); }
}
