package app.render;

import app.core.AffineTransform;
import app.core.BoundsCalculator;
import app.core.DateParseHelper;
import app.core.MathUtil;
import app.core.OutputSink;
import app.core.Rect2;
import app.core.XmlReaderWrapper2;
import java.util.HashMap;

/**
 * Builds the shape tree of an SVG document.
 */
public final class SvgDocument extends XmlReaderWrapper2 {

    public StyleContext4 context;
    public TextParser handler;

    public SvgDocument(String baseUrl, StyleContext4 context) {
        super(baseUrl);
        this.context = context;
        this.handler = new TextParser(this);
    }

    public SvgDocument(Document2 document, OutputSink output, String baseUrl, ResourceLoader loader) {
        super(output);
        this.context = new StyleContext4(document, baseUrl, loader, null, new HashMap<>(), new HashMap<>());
        this.handler = new TextParser(this);
    }

    /**
     * Moves to the next attribute of the element, passing namespace declarations; false after the
     * last one.
     */
    public final boolean nextAttribute() {
        return skipXmlns();
    }

    public final boolean hasMoreAttributes() {
        return skipXmlns();
    }

    /**
     * The name of the attribute the reader is on.
     */
    public final String getAttributeName() {
        return getName();
    }

    /**
     * The value of the attribute the reader is on.
     */
    public final String getAttributeValue() {
        return getValue();
    }

    // The SVG readers step through the document under these names.
    public final boolean moveToNextAttribute() {
        return skipXmlns();
    }

    /** The local name of the element or attribute the reader is on. */
    public final String getElementName() {
        return getName();
    }

    public final String readValue() {
        return getValue();
    }

    /** The named attribute of the current element, or the default when it is absent. */
    public final String getAttribute(String name, String defaultValue) {
        return findAttribute(name, defaultValue);
    }

    /** Leaves the attributes and returns to their element. */
    public final void moveToElement() {
        reader.resetAttributes();
    }

    public final void moveToContent() {
        reader.resetAttributes();
    }

    /** Moves to the next child of the named element; false once that element ends. */
    public final boolean readChildOf(String parent) {
        return seekElement(parent);
    }

    public final boolean readNextChild(String parent, int flags) {
        return searchElement(parent, flags);
    }

    public final boolean moveToNextElement(String parent, int flags) {
        return searchElement(parent, flags);
    }

    /** True on the end tag of the named element. */
    public final boolean isEndOf(String name) {
        return isElementNamed(name);
    }

    /** The current element with all it holds as XML text; the reader moves past it. */
    public final String readOuterXml() {
        return readText(null);
    }

    /** Passes over the current element with all it holds. */
    public final void skip() {
        skipElement();
    }

    /**
     * Builds the shape tree and returns it together with the image size and visibility.
     */
    public final ImageSaveTask buildImage() {
        // Retrieve visibility of entire image.
        boolean visible = !"none".equals(findAttribute("display", "").toLowerCase());

        // Width/height attributes.
        double width = SvgValueParser.parseLength(findAttribute("width", "0"), context);
        double height = SvgValueParser.parseLength(findAttribute("height", "0"), context);

        // CSS width/height.
        if (context.fontResolver != null) {
            // A CSS value overrides the attribute unless MathUtil.isNegLargest holds for it.
            // min-width and min-height only raise the size, never lower it.
            double cssWidth = context.fontResolver.parseValue("width");
            if (!MathUtil.isNegLargest(cssWidth)) width = cssWidth;
            double cssHeight = context.fontResolver.parseValue("height");
            if (!MathUtil.isNegLargest(cssHeight)) height = cssHeight;

            double minWidth = context.fontResolver.parseValue("min-width");
            if (!MathUtil.isNegLargest(minWidth) && width < minWidth) width = minWidth;
            double minHeight = context.fontResolver.parseValue("min-height");
            if (!MathUtil.isNegLargest(minHeight) && height < minHeight) height = minHeight;
        }

        // Initialize the total transform matrix.
        AffineTransform coords = new AffineTransform();

        // Apply viewBox.
        String viewBox = findAttribute("viewBox", null);
        if (viewBox != null) {
            float[] vb = SvgValueParser.parseViewBox(viewBox);
            coords.translate(-vb[0], -vb[1]);

            // The viewBox size is used only when both width and height are zero. Otherwise each
            // axis is scaled by size / viewBox size, so a width of 200 over a viewBox width of 100
            // scales x by 2.
            if (MathUtil.isZero(width) && MathUtil.isZero(height)) {
                // Set size to viewBox size if width/height is not set.
                width = vb[2];
                height = vb[3];
            } else {
                // Apply scaling according to width/height and viewBox.
                coords.preScale((float) width / vb[2], (float) height / vb[3], 1);
            }
        }

        // Pre-scale by 0.75.
        context.peekShape().transform = coords;
        // The 0.75 factor is applied after the viewBox scaling and before parsing, so every child
        // shape is drawn under it.
        context.peekShape().transform.preScale(0.75f, 0.75f, 1);

        // Process the SVG document contents.
        SvgDocumentParser.parseGroup(this);

        // Prepare dimensions for output.
        float scaledWidth = (float) DateParseHelper.pixelsToPoints(width);
        float scaledHeight = (float) DateParseHelper.pixelsToPoints(height);

        // Compute fixed bounds if width or height is 0.
        if (MathUtil.isZero(width) || MathUtil.isZero(height)) {
            Rect2 bounds = new BoundsCalculator().computeBounds(context.peekShape());
            scaledWidth = bounds.width;
            scaledHeight = bounds.height;
        }

        // Fall back to a default size when it is zero.
        if (MathUtil.isZero(scaledWidth)) {
            context.reportError(65536, "Width is not specified or set to 0, using default value 100px.");
            // 75 is the 100px named in the message at the 0.75 factor used above.
            scaledWidth = 75;
        }
        if (MathUtil.isZero(scaledHeight)) {
            context.reportError(65536, "Height is not specified or set to 0, using default value 100px.");
            scaledHeight = 75;
        }
        long size = doc.util.Strings.packFloats(scaledWidth, scaledHeight);

        return new ImageSaveTask(context.peekShape(), size, visible);
    }
}
