package app.render;

/**
 * Options of the XPS formats: save format 41, and 46, which XpsExportTask writes as OpenXPS.
 */
public class SaveOptions5 extends BaseOption {
    public int saveFormat;
    /** Which heading levels go into the document outline (DocumentStructure) of the package. */
    public PropertyMap2 outlineOptions = new PropertyMap2();

    public SaveOptions5(int saveFormat) {
        super();
        if (saveFormat != 41 && saveFormat != 46) {
            throw new IllegalArgumentException("An invalid SaveFormat for this options type was chosen.");
        }
        this.saveFormat = saveFormat;
    }

    @Override
    public int getFormatCode() {
        return this.saveFormat;
    }
}
