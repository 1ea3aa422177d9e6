package app.render;

/**
 * Save options that accept the save formats 10 and 11.
 */

public class WriterOptions extends SaveFormat {
    public int format;

    public boolean includeHidden = true;

    // the document is saved encrypted with this password when it is not empty
    public String password;

    /**
     * Initializes a new instance of this class.
     *
     * @param saveFormat the save format, 10 or 11
     */
    public WriterOptions(int saveFormat) {
        super();
        // Only 10 and 11 are accepted. Any other code throws, so the constructor never leaves
        // format at another value.
        switch (saveFormat) {
            case 10:
            case 11:
                format = saveFormat;
                break;
            default:
                throw new IllegalArgumentException("An invalid SaveFormat for this options type was chosen.");
        }
    }

    public WriterOptions() {
        // The no-argument form uses format 10.
        this(10);
    }

    /**
     * Returns the password. Returns null by default.
     */
    public String getPassword() {
        return password;
    }

    /**
     * Returns whether hidden content is included. Returns true by default.
     */
    public boolean isIncludeHidden() {
        return includeHidden;
    }

    /**
     * Specifies the format of the document to be saved.
     */
    @Override
    public int getFormatCode() {
        return format;
    }
}
