/*
 * Builds one fixed XAML document as markup text while a renderer walks the drawing: each visit
 * appends elements to the shared pages buffer, and writeTo wraps that buffer in a FixedDocument
 * element once the package is finished. The constructor registers this object as the content of
 * the package's main part, so writeTo is reached through root rather than called directly. Images
 * go into the same part set as blobs and are referred to by the names it returns. Attribute values
 * all pass through escape, and numbers all pass through number.
 */
package app.core;

import java.util.Locale;

/**
 * Renders pages as a fixed XAML document: a FixedDocument with one FixedPage a page, groups as
 * Canvas elements, paths as Path elements, text runs as TextBlock elements and images as Image
 * elements whose pictures become resource files. The document is the main part of root: it goes
 * to the target stream, which stays open, when the document is finished.
 */
public final class PartGraph extends AbstractRenderer implements PartContent {
    public static final String DOCUMENT_NAME = "Document.xaml";

    public final PackageWriter root;
    public final StringBuilder pages = new StringBuilder();
    public final PathWriter2 pathWriter = new PathWriter2();

    public PartGraph(OutputSink target, TextStyle options) {
        PartSet parts = new PartSet(new ResourceFileSaver(options));
        this.root = new PackageWriter(target, parts);
        OutputConfig main = new OutputConfig(DOCUMENT_NAME, DOCUMENT_NAME);
        // The main entry writes straight into target through its own stream rather than one the
        // part set would open, and is marked closed from the start.
        main.stream = new OutputSinkStream(target);
        main.closed = true;
        parts.entries.insert(DOCUMENT_NAME, main, false);
        parts.contents.put(DOCUMENT_NAME, this);
    }

    @Override
    public final void writeTo(OutputSink sink) {
        // The page markup is written as UTF-8 through a 4096-char buffer, and the final flush
        // pushes it out to the sink.
        PsWriter writer = new PsWriter(sink, CodePageEncoding.getUtf8Encoding(), 4096);
        writer.writeLine("<FixedDocument xmlns=\"http://schemas.microsoft.com/winfx/2006/xaml/presentation\">");
        writer.write(this.pages.toString());
        writer.writeLine("</FixedDocument>");
        writer.flush(true, true);
    }

    @Override
    public final void beginPage(PackedSize page) {
        // Sizes go through number, so a width of 612.5 is written as "612.5" and a width of 595 as
        // "595".
        this.pages.append("<PageContent><FixedPage Width=\"").append(number(page.getWidth()))
                .append("\" Height=\"").append(number(page.getHeight())).append("\">\r\n");
    }

    @Override
    public final void endPage(PackedSize page) {
        this.pages.append("</FixedPage></PageContent>\r\n");
    }

    @Override
    public final void visitBeginGroup(CloneableDictionary group) {
        this.pages.append("<Canvas");
        // A group's transform is kept in its parent field, and its clip path in value.
        this.transformAttribute(group.parent);
        if (group.value != null) {
            this.attribute("Clip", this.pathWriter.toPathString(group.value));
        }
        this.pages.append(">\r\n");
    }

    @Override
    public final void visitEndGroup(CloneableDictionary group) {
        this.pages.append("</Canvas>\r\n");
    }

    /**
     * The whole path is written when it begins; its figures and segments add nothing more.
     */
    @Override
    public final void beginPath(ContainerNode2 path) {
        this.pages.append("<Path");
        this.attribute("Data", this.pathWriter.toPathString(path));
        DrColor fill = color(path.attributes);
        if (fill != null) {
            this.attribute("Fill", colorText(fill));
        }
        StrokeStyle2 pen = path.properties;
        // Without a pen, or with a pen whose brush is not solid, the path gets no Stroke
        // attributes.
        DrColor stroke = pen == null ? null : color(pen.brush);
        if (stroke != null) {
            this.attribute("Stroke", colorText(stroke));
            this.attribute("StrokeThickness", number(pen.opacity));
        }
        // The path's own transform is held in payload, and no attribute is written when it is
        // null.
        this.transformAttribute(path.payload);
        this.pages.append("/>\r\n");
    }

    @Override
    public final void drawText(ImageElement run) {
        this.pages.append("<TextBlock");
        this.attribute("FixedPage.Left", number(run.getX()));
        this.attribute("FixedPage.Top", number(run.getTop()));
        this.attribute("FontFamily", run.font.font.family);
        this.attribute("FontSize", number(run.font.size));
        this.attribute("Foreground", colorText(run.color));
        this.transformAttribute(run.transform);
        // The run's text is escaped, so markup characters in it stay text.
        this.pages.append(">").append(escape(run.text)).append("</TextBlock>\r\n");
    }

    @Override
    public final void drawImage(LayerNode image) {
        Rect2 bounds = image.getBounds();
        this.pages.append("<Image");
        // The same image bytes get back the name they were first added under, so repeated images
        // share one resource file.
        this.attribute("Source", this.root.parts.addBlob(image.data));
        this.attribute("FixedPage.Left", number(bounds.x));
        this.attribute("FixedPage.Top", number(bounds.y));
        this.attribute("Width", number(bounds.width));
        this.attribute("Height", number(bounds.height));
        this.attribute("Stretch", "Fill");
        this.pages.append("/>\r\n");
    }

    private void attribute(String name, String value) {
        this.pages.append(' ').append(name).append("=\"").append(escape(value)).append('"');
    }

    /**
     * The transform as the XAML matrix "M11,M12,M21,M22,OffsetX,OffsetY", read off the images of
     * the origin and the two unit points.
     */
    private void transformAttribute(AffineTransform transform) {
        if (transform == null) {
            return;
        }
        // Points are packed as two floats, x in the low 32 bits and y in the high ones; the matrix
        // comes from the images of the origin and the two unit points, with the origin's image
        // subtracted.
        long origin = transform.transformPoint(DateParseHelper.packFloats(0.0F, 0.0F));
        long unitX = transform.transformPoint(DateParseHelper.packFloats(1.0F, 0.0F));
        long unitY = transform.transformPoint(DateParseHelper.packFloats(0.0F, 1.0F));
        float ox = Float.intBitsToFloat((int) origin);
        float oy = DateParseHelper.highFloat(origin);
        // For a scale by 2 followed by a move of (10, 5), the origin goes to (10, 5), (1, 0) to
        // (12, 5) and (0, 1) to (10, 7), giving "2,0,0,2,10,5".
        this.attribute("RenderTransform", number(Float.intBitsToFloat((int) unitX) - ox) + ","
                + number(DateParseHelper.highFloat(unitX) - oy) + "," + number(Float.intBitsToFloat((int) unitY) - ox) + ","
                + number(DateParseHelper.highFloat(unitY) - oy) + "," + number(ox) + "," + number(oy));
    }

    /**
     * The colour of a solid brush, or null for none or any other brush.
     */
    private static DrColor color(Brush brush) {
        return brush instanceof ValueObject ? ((ValueObject) brush).value : null;
    }

    private static String colorText(DrColor color) {
        // Alpha comes first, so opaque red becomes "#FFFF0000".
        return String.format(Locale.ROOT, "#%02X%02X%02X%02X", color.alpha(), color.red(), color.green(), color.blue());
    }

    private static String number(float value) {
        // Locale.ROOT keeps the decimal point a dot whatever the default locale is.
        String text = String.format(Locale.ROOT, "%.3f", value);
        // Only zeros after the point are stripped, because the formatted text always has one: 100
        // becomes "100.000", then "100.", then "100".
        text = text.replaceAll("0+$", "");
        return text.endsWith(".") ? text.substring(0, text.length() - 1) : text;
    }

    private static String escape(String text) {
        // The ampersand is replaced first, so the ampersands the later replacements add are not
        // escaped a second time.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
