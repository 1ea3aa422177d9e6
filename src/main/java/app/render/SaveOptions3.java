package app.render;

import app.core.CodePageEncoding;

/**
 * Options of the HTML formats: save formats 50, 51 and 52 (52 lays text boxes out relative to
 * their paragraph). ePub export works on a copy with its own settings.
 */
public class SaveOptions3 extends SaveFormat implements Cloneable {
    public int saveFormat;
    public BoxSettings layoutOptions = new BoxSettings();
    /** The text encoding of the output. */
    public CodePageEncoding progressCallback = CodePageEncoding.getUtf8Encoding();
    public String mimeType = "text/html";
    /** Strict XHTML 1.1 instead of XHTML 1.0 Transitional. */
    public boolean exportLinks;
    public boolean exportFonts;
    public boolean exportStyles = true;
    public boolean exportTags;
    public boolean exportRoundTripInfo;
    public boolean exportHidden;
    public boolean exportImages = true;
    public boolean useCompression;
    public boolean exportForEpub;
    public boolean exportFootnotes = true;
    public boolean exportComments;
    public boolean exportOutline;
    public boolean exportBookmarks = true;
    /** 0 keeps the whole document in one part. */
    public int zoom;
    /** The deepest heading level listed in the navigation. */
    public int indent = 3;
    public int widthMode;
    public int pageRange;
    public int tabWidth;
    /** The highest heading level exported as an outline level. */
    public int compatibility = 9;
    public int pageEnd;
    public int alignmentMode;
    /** How the document is closed: 1 and 3 as plain HTML, the others as XHTML. */
    public int outputMode;
    // The file name of a separate CSS style sheet; empty takes the document's name with .css.
    public String baseUri = "";
    // The folder that the style sheet and other resources are written to, and the alias that
    // links to them name instead of it; empty uses the document's folder.
    public String language = "";
    public String locale = "";
    // Whether the style sheet's header comment names the generator.
    public boolean includeGenerator = true;
    // Whether an EPUB package names today as its publication date.
    public boolean writePublicationDate;

    public SaveOptions3(int saveFormat) {
        super();
        if (saveFormat != 50 && saveFormat != 51 && saveFormat != 52) {
            throw new IllegalArgumentException("An invalid SaveFormat for this options type was chosen.");
        }
        this.saveFormat = saveFormat;
        // Images are rendered at 96 dpi and full scale unless set otherwise.
        this.layoutOptions.weight = 96;
        this.layoutOptions.opacity = 1.0f;
    }

    @Override
    public int getFormatCode() {
        return this.saveFormat;
    }

    public final int getFormatCode2() {
        return this.outputMode;
    }

    public final int getAlignmentMode() {
        return this.alignmentMode;
    }

    /** Links must be valid URLs where the output is strict XHTML or goes into an ePub. */
    public final boolean isStrictMode() {
        return this.exportLinks || this.exportForEpub;
    }

    /** Strict XHTML has no presentational table attributes. */
    public final boolean omitTableAttributes() {
        return this.exportLinks;
    }

    public final SaveOptions3 copy() {
        try {
            SaveOptions3 copy = (SaveOptions3) clone();
            copy.progressCallback = this.progressCallback.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
