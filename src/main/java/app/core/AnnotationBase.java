package app.core;

import doc.util.Strings;

/**
 * A form field of a page, written as one widget annotation: the field dictionary, then the
 * objects it refers to, such as its appearance streams. Each kind of field adds its entries, its
 * objects, its type and its flags; the helpers here draw the parts an appearance stream shares.
 */
public abstract class AnnotationBase extends PdfObject {
    public final PageBuilder2 page;
    /**
     * The document context, under the names the fields use for it.
     */
    public final Context2 owner;
    public final Context2 document;
    public final Context2 format;
    /**
     * The field name, unique in the form.
     */
    public final String name;
    /**
     * The top-left corner of the shape in page space, packed as two floats (x low, y high).
     */
    public final long location;
    /**
     * The colour of the field's frame and text, under the names the fields use for it.
     */
    public final DrColor colors;
    public final DrColor textColor;
    public final DrColor fontSettings;
    /**
     * The width of the field's frame, under the names the fields use for it.
     */
    public final float borderWidth;
    public final float borderColor;

    public AnnotationBase(PageBuilder2 page, StyledShape shape) {
        super(page.context);
        this.page = page;
        this.owner = page.context;
        this.document = page.context;
        this.format = page.context;
        this.name = shape.label;
        // Through the page's transform, which turns the layout's y-down space into the page's.
        long[] corner = { DateParseHelper.packFloats(shape.geometry.x, shape.geometry.y) };
        page.context.graphicsOperator.graphicsState.ctm.transformPoints(corner);
        this.location = corner[0];
        this.colors = shape.strokeColor;
        this.textColor = shape.strokeColor;
        this.fontSettings = shape.strokeColor;
        this.borderWidth = 1f;
        this.borderColor = 1f;
        Strings.add(page.annotations, this.getReference());
    }

    public abstract Rect2 getBounds();

    /**
     * The entries of the field dictionary that belong to this kind of field.
     */
    public abstract void writeFieldEntries(ObjectWriter writer);

    /**
     * The objects the field dictionary refers to, written after it.
     */
    public abstract void writeResources(ObjectWriter writer);

    /**
     * 0 is a button, 1 a text field, 2 a choice.
     */
    public int getFieldType() {
        return 0;
    }

    /**
     * The /Ff bits every field shares; a kind of field adds its own to these. None are shared.
     */
    public int getFieldFlags() {
        return 0;
    }

    @Override
    public void writeTo(ObjectWriter writer) {
        writer.writeObjectHeader(this);
        writer.writeRaw("<<");
        writer.writeNameValue("/Type", "/Annot");
        writer.writeNameValue("/Subtype", "/Widget");
        int type = this.getFieldType();
        writer.writeNameValue("/FT", type == 1 ? "/Tx" : type == 2 ? "/Ch" : "/Btn");
        writer.writeUnicodeEntry("/T", this.name);
        writer.writeRect("/Rect", this.getBounds());
        // 4 is the Print flag, so the field shows on paper too.
        writer.writeIntEntry("/F", 4);
        writer.writeNameValue("/P", this.page.getReference());
        writer.writeIntEntry("/Ff", this.getFieldFlags());
        this.writeFieldEntries(writer);
        writer.writeRaw(">>");
        writer.writeObjectFooter();
        this.writeResources(writer);
    }

    /**
     * Strokes the rectangle's outline inside it, in the colour, width units wide.
     */
    public static void drawFrame(PdfWriter writer, Rect2 box, DrColor color, float width) {
        writer.writeRaw(" q ");
        writeColor(writer, color, true);
        writer.writeFloat(width);
        writer.writeRaw(" w ");
        float half = width / 2f;
        writer.writeFloat(box.x + half);
        writer.writeRaw(" ");
        writer.writeFloat(box.y + half);
        writer.writeRaw(" ");
        writer.writeFloat(box.width - width);
        writer.writeRaw(" ");
        writer.writeFloat(box.height - width);
        writer.writeRaw(" re S Q\r\n");
    }

    public static void writeBackground(PdfWriter writer, Rect2 box, DrColor color, float width) {
        drawFrame(writer, box, color, width);
    }

    /**
     * Sets the stroking colour (RG) or the filling colour (rg).
     */
    public static void writeColor(PdfWriter writer, DrColor color, boolean stroke) {
        writer.writeRaw(PdfWriter.colorToString(color));
        writer.writeRaw(stroke ? " RG " : " rg ");
    }

    public static void applyColors(PdfWriter writer, DrColor color, boolean stroke) {
        writeColor(writer, color, stroke);
    }

    public static void writeFontDefaults(PdfWriter writer, DrColor color, boolean stroke) {
        writeColor(writer, color, stroke);
    }

    /**
     * Shows the text in the font: its codes, as the font encodes them, then Tj.
     */
    public static void writeText(PdfWriter writer, String text, PdfFont font) {
        font.encoder.begin(writer);
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            font.program.processEntry(codePoint);
            font.encoder.writeCode(codePoint, writer);
            i += Character.charCount(codePoint);
        }
        font.encoder.end(writer);
        writer.writeRaw(" Tj ");
    }

    public static void writeLineText(PdfWriter writer, String text, PdfFont font) {
        writeText(writer, text, font);
    }

    /**
     * The form's resource for the font; the form's default resources list it, and the appearance
     * streams use those.
     */
    public final PdfFont registerFont(ScaledFont font) {
        AcroForm form = this.document.document.catalog.getAcroForm();
        return form.defaultResources.getFont(font, null);
    }

    /**
     * Selects the font at its size (Tf) and returns its resource.
     */
    public final PdfFont selectFont(PdfWriter writer, ScaledFont font) {
        PdfFont resource = this.registerFont(font);
        writer.writeRaw("/" + resource.resourceName + " ");
        writer.writeFloat(font.size);
        writer.writeRaw(" Tf ");
        return resource;
    }

    public final PdfFont writeFontSetup(PdfWriter writer, ScaledFont font) {
        return this.selectFont(writer, font);
    }

    /**
     * The default appearance (/DA) of the field's text: the font at its size and the fill colour,
     * such as "/F1 12 Tf 0 0 0 rg".
     */
    public final String fontOperator(ScaledFont font, DrColor color) {
        PdfFont resource = this.registerFont(font);
        return "/" + resource.resourceName + " " + PdfWriter.formatFloat(font.size) + " Tf "
                + PdfWriter.colorToString(color) + " rg";
    }

    public final String buildDefaultAppearance(ScaledFont font, DrColor color) {
        return this.fontOperator(font, color);
    }
}
