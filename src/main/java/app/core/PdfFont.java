package app.core;

/**
 * A font resource of a PDF page: the /Font dictionary of one face at one synthetic style. The
 * program keeps the codes the text uses and writes the widths and the embedded font; the encoder
 * writes the /Encoding entry and turns each character of the text into its code.
 */
public abstract class PdfFont extends PdfObject {
    public Font face;
    public boolean syntheticBold;
    public boolean syntheticItalic;
    public AppearanceVisitor encoder;
    public FrequencyReport program;
    /**
     * The /BaseFont name: the face's PostScript name, with the style the PDF reader is to
     * synthesize after a comma ("Name,Bold", "Name,Italic", "Name,BoldItalic").
     */
    public String baseFontName;

    public PdfFont(Context2 context, boolean syntheticBold, boolean syntheticItalic, AppearanceVisitor encoder, FrequencyReport program) {
        super(context);
        this.face = program.counters;
        this.syntheticBold = syntheticBold;
        this.syntheticItalic = syntheticItalic;
        this.encoder = encoder;
        this.program = program;
        String style = (syntheticBold ? "Bold" : "") + (syntheticItalic ? "Italic" : "");
        this.baseFontName = face.getPostScriptName().replace(" ", "") + (style.length() > 0 ? "," + style : "");
    }

    @Override
    public int getObjectType() {
        return 1;
    }

    /**
     * Font units in the 1000-unit em of PDF glyph space, rounded.
     */
    public final int scale(int units) {
        return Math.round(units * 1000f / face.unitsPerEm);
    }

    /**
     * The advance of the character's glyph in glyph space.
     */
    public final int widthOf(int code) {
        return scale(face.cmap.getGlyph(code).advanceWidth);
    }
}
