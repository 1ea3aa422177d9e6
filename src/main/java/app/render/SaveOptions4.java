/*
 * Save options limited to format codes 71 and 72. They carry language strings that start empty and
 * a BoxSettings with fixed starting values.
 */
package app.render;

public class SaveOptions4 extends SaveFormat {
    public BoxSettings layoutOptions;
    public int saveFormat;
    public String language;
    public String defaultLanguage;

    public SaveOptions4(final int saveFormat) {
        super();
        this.language = "";
        this.defaultLanguage = "";
        this.layoutOptions = new BoxSettings();
        this.layoutOptions.bold = true;
        this.layoutOptions.underline = false;
        this.layoutOptions.weight = 96;
        this.layoutOptions.strike = false;
        this.layoutOptions.opacity = 1.0f;
        // Any code other than 71 or 72 throws, but only after the defaults above have been set.
        if (saveFormat != 71 && saveFormat != 72) {
            throw new IllegalArgumentException("An invalid SaveFormat for this options type was chosen.");
        }
        this.saveFormat = saveFormat;
    }

    /**
     * Defaults to format code 71.
     */
    public SaveOptions4() {
        this(71);
    }

    @Override
    public int getFormatCode() {
        return this.saveFormat;
    }
}
