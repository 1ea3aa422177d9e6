package app.core;

import java.util.ArrayList;

/**
 * The document that a page writer fills. begin opens the root element; each page gets its own
 * child writer that buffers its markup; end writes the head and then every page in order.
 * Width and height, in pixels, grow with each page added: the widest page and the sum of heights.
 */
public abstract class Section {
    public ResourceExporter exporter;
    public ArrayList children = new ArrayList();
    public int width;
    public int height;

    public Section(ResourceExporter exporter) {
        this.exporter = exporter;
    }

    public abstract void writeHeader();

    public abstract HtmlWriter createChild();

    public abstract void finish();

    public final void begin() {
        writeHeader();
    }

    public final void end() {
        finish();
    }

    /**
     * Starts a page of the given packed size (width in the low 32 bits, height in the high 32,
     * in points) and returns the writer that takes its content.
     */
    public final HtmlWriter addPage(long packedSize) {
        HtmlWriter page = createChild();
        children.add(page);
        width = Math.max(width, MathUtil.toInt(DateParseHelper.pointsToPixels(Float.intBitsToFloat((int) packedSize))));
        height += MathUtil.toInt(DateParseHelper.pointsToPixels(doc.util.Strings.highFloat(packedSize)));
        return page;
    }
}
