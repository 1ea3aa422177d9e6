package app.core;

import java.util.ArrayList;

/**
 * A run of text elements of one kind laid along a line of a metafile string. getCount tells the
 * kind: 0 for ordinary text, 1 for text of the other category. The height is the extent along
 * the line (the element widths added up, kept in totalWidth); the width is the extent across it.
 */
public abstract class LineBox implements Dimensions {
    public ArrayList<TextMetrics> elements = new ArrayList<TextMetrics>();
    public double totalWidth;
    public double width;

    public final void add(TextMetrics element) {
        this.elements.add(element);
        this.totalWidth += element.getWidth();
        this.width = Math.max(this.width, element.getAscent() + element.getDescent());
    }

    @Override
    public final double getWidth() {
        return this.width;
    }

    @Override
    public final void setWidth(double value) {
        this.width = value;
    }

    @Override
    public final double getHeight() {
        return this.totalWidth;
    }

    @Override
    public final void setHeight(double value) {
        this.totalWidth = value;
    }

    /**
     * The largest ascent (x), descent (y) and spacing (z) of the elements.
     */
    @Override
    public final BoundsSource getStyle() {
        MaxBounds bounds = new MaxBounds();
        for (TextMetrics element : this.elements) {
            bounds.maxX = Math.max(bounds.maxX, element.getAscent());
            bounds.maxY = Math.max(bounds.maxY, element.getDescent());
            bounds.maxZ = Math.max(bounds.maxZ, element.getSpacing());
        }
        return bounds;
    }

    /**
     * The runs of the elements, each moved along the line by the widths before it.
     */
    @Override
    public final CloneableDictionary getBorder() {
        CloneableDictionary line = new CloneableDictionary();
        double along = 0.0;
        for (TextMetrics element : this.elements) {
            CloneableDictionary placed = new CloneableDictionary();
            placed.parent = new AffineTransform();
            placed.parent.translate(0f, (float) along);
            placed.add(element.createRun());
            line.add(placed);
            along += element.getWidth();
        }
        return line;
    }

    @Override
    public abstract int getCount();
}
