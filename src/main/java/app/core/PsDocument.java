package app.core;

import android.graphics.Bitmap;
import java.util.HashMap;
import java.util.Locale;

/**
 * Renders pages as PostScript into body, one "%%Page" each: the page is drawn with its origin at
 * the top left and y going down, as the drawing tree has it. Paths are filled and stroked in
 * their colours, groups keep their transform and clip, text is shown in the printer font named
 * after its family, and images are written as hexadecimal RGB samples. fonts holds the fonts
 * embedded for the document, by name; output is where the whole document goes.
 */
public final class PsDocument extends AbstractRenderer {
    public final OutputSink output;
    public final DocumentInfo creatorInfo;
    public final CodecWrapper options;
    public final HashMap<String, PsFont> fonts = new HashMap<String, PsFont>();
    public final PsWriter body = new PsWriter(new ByteBuffer2(0));
    public int pageCount;

    public PsDocument(OutputSink output, DocumentInfo creatorInfo, CodecWrapper options) {
        this.output = output;
        this.creatorInfo = creatorInfo;
        this.options = options;
    }

    @Override
    public final void beginPage(PackedSize page) {
        this.pageCount++;
        this.body.writeLine("%%Page: " + this.pageCount + " " + this.pageCount);
        this.body.writeLine("gsave");
        // The page is drawn top down, so the y axis is turned over once for the whole page.
        this.body.writeLine("0 " + number(page.getHeight()) + " translate 1 -1 scale");
    }

    @Override
    public final void endPage(PackedSize page) {
        this.body.writeLine("grestore");
        this.body.writeLine("showpage");
        this.body.flush(true, true);
    }

    @Override
    public final void visitBeginGroup(CloneableDictionary group) {
        this.body.writeLine("gsave");
        this.concat(group.parent);
        if (group.value != null) {
            this.writePath(group.value);
            this.body.writeLine(group.value.flags == 0 ? "eoclip newpath" : "clip newpath");
        }
    }

    @Override
    public final void visitEndGroup(CloneableDictionary group) {
        this.body.writeLine("grestore");
    }

    /**
     * The whole path is drawn when it begins; its figures and segments add nothing more.
     */
    @Override
    public final void beginPath(ContainerNode2 path) {
        DrColor fill = path.attributes instanceof ValueObject ? ((ValueObject) path.attributes).value : null;
        StrokeStyle2 pen = path.properties;
        DrColor stroke = pen != null && pen.brush instanceof ValueObject ? ((ValueObject) pen.brush).value : null;
        if (fill == null && stroke == null) {
            return;
        }
        this.body.writeLine("gsave");
        this.concat(path.payload);
        this.writePath(path);
        if (fill != null) {
            this.setColor(fill);
            this.body.writeLine(stroke != null ? (path.flags == 0 ? "gsave eofill grestore" : "gsave fill grestore")
                    : (path.flags == 0 ? "eofill" : "fill"));
        }
        if (stroke != null) {
            this.setColor(stroke);
            this.body.writeLine(number(pen.opacity) + " setlinewidth stroke");
        }
        this.body.writeLine("grestore");
    }

    @Override
    public final void drawText(ImageElement run) {
        String family = run.font.font.family == null ? "Times-Roman" : run.font.font.family.replace(" ", "");
        this.body.writeLine("gsave");
        this.concat(run.transform);
        this.setColor(run.color);
        this.body.writeLine("/" + family + " findfont " + number(run.font.size) + " scalefont setfont");
        // The glyphs would come out upside down in the turned page, so they are turned back.
        this.body.writeLine(number(run.getX()) + " " + number(run.getY()) + " translate 1 -1 scale 0 0 moveto");
        this.body.writeLine("(" + escape(run.text) + ") show");
        this.body.writeLine("grestore");
    }

    @Override
    public final void drawImage(LayerNode image) {
        RasterImage raster = new RasterImage(image.data);
        try {
            Bitmap bitmap = raster.bitmap;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Rect2 bounds = image.getBounds();
            this.body.writeLine("gsave");
            this.body.writeLine(number(bounds.x) + " " + number(bounds.y) + " translate " + number(bounds.width) + " "
                    + number(bounds.height) + " scale");
            this.body.writeLine(width + " " + height + " 8 [" + width + " 0 0 " + height
                    + " 0 0] currentfile /ASCIIHexDecode filter false 3 colorimage");
            StringBuilder line = new StringBuilder();
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int argb = bitmap.getPixel(x, y);
                    // Transparent pixels are laid over white.
                    int alpha = argb >>> 24;
                    for (int shift = 16; shift >= 0; shift -= 8) {
                        int channel = (argb >> shift & 0xFF) * alpha / 255 + 255 - alpha;
                        line.append(String.format(Locale.ROOT, "%02X", channel));
                    }
                    if (line.length() >= 72) {
                        this.body.writeLine(line.toString());
                        line.setLength(0);
                    }
                }
            }
            this.body.writeLine(line.append('>').toString());
            this.body.writeLine("grestore");
        } finally {
            raster.recycle();
        }
    }

    private void concat(AffineTransform transform) {
        if (transform == null) {
            return;
        }
        long origin = transform.transformPoint(DateParseHelper.packFloats(0.0F, 0.0F));
        long unitX = transform.transformPoint(DateParseHelper.packFloats(1.0F, 0.0F));
        long unitY = transform.transformPoint(DateParseHelper.packFloats(0.0F, 1.0F));
        float ox = Float.intBitsToFloat((int) origin);
        float oy = DateParseHelper.highFloat(origin);
        this.body.writeLine("[" + number(Float.intBitsToFloat((int) unitX) - ox) + " " + number(DateParseHelper.highFloat(unitX) - oy)
                + " " + number(Float.intBitsToFloat((int) unitY) - ox) + " " + number(DateParseHelper.highFloat(unitY) - oy)
                + " " + number(ox) + " " + number(oy) + "] concat");
    }

    private void setColor(DrColor color) {
        this.body.writeLine(number(color.red() / 255.0F) + " " + number(color.green() / 255.0F) + " "
                + number(color.blue() / 255.0F) + " setrgbcolor");
    }

    /**
     * Writes the figures of the path as the current path.
     */
    private void writePath(ContainerNode2 path) {
        this.body.writeLine("newpath");
        for (int i = 0; i < path.childCount(); i++) {
            PathBuilder figure = (PathBuilder) path.childAt(i);
            boolean start = true;
            for (int j = 0; j < figure.childCount(); j++) {
                CopyableOperation segment = figure.childAt(j);
                if (segment instanceof PathShape) {
                    LongList2 points = ((PathShape) segment).points;
                    for (int k = 0; k < points.size; k++) {
                        this.body.writeLine(point(points.get(k)) + (start ? " moveto" : " lineto"));
                        start = false;
                    }
                } else if (segment instanceof PackedVector4) {
                    PackedVector4 curve = (PackedVector4) segment;
                    this.body.writeLine(point(curve.comp0) + (start ? " moveto" : " lineto"));
                    this.body.writeLine(point(curve.comp1) + " " + point(curve.comp2) + " " + point(curve.comp3) + " curveto");
                    start = false;
                }
            }
            if (figure.closed && !start) {
                this.body.writeLine("closepath");
            }
        }
    }

    private static String point(long point) {
        return number(Float.intBitsToFloat((int) point)) + " " + number(DateParseHelper.highFloat(point));
    }

    private static String number(float value) {
        String text = String.format(Locale.ROOT, "%.3f", value);
        text = text.replaceAll("0+$", "");
        return text.endsWith(".") ? text.substring(0, text.length() - 1) : text;
    }

    /**
     * The text as the inside of a PostScript string: backslash and parentheses escaped, other
     * characters outside printable ASCII as octal Latin-1 codes, '?' beyond Latin-1.
     */
    private static String escape(String text) {
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '(' || c == ')') {
                escaped.append('\\').append(c);
            } else if (c >= 32 && c < 127) {
                escaped.append(c);
            } else if (c < 256) {
                escaped.append(String.format(Locale.ROOT, "\\%03o", (int) c));
            } else {
                escaped.append('?');
            }
        }
        return escaped.toString();
    }
}
