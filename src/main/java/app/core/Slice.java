package app.core;

/**
 * One line of a laid-out metafile string: a run of its elements (items), each a Dimensions whose
 * height is its extent along the line and whose style gives its ascent, descent and line spacing
 * (x, y, z). Lines are stacked across: x is where the baseline of this one stands; place puts the
 * elements along it.
 */
public final class Slice {
    public final ListSlice items;
    public double x;
    public boolean visible;
    /**
     * Where along the line the first element starts, once placed.
     */
    public double offset;

    public Slice(ListSlice items) {
        this.items = items;
    }

    /**
     * The extent of the line along it: the heights of its elements added up.
     */
    public final double getLength() {
        double length = 0.0;
        for (int i = 0; i < this.items.length; i++) {
            length += ((Dimensions) this.items.get(i)).getHeight();
        }
        return length;
    }

    /**
     * The largest ascent (left), descent (width) and line spacing (advance) of the elements.
     */
    public final LineMetrics getMetrics() {
        LineMetrics metrics = new LineMetrics();
        for (int i = 0; i < this.items.length; i++) {
            BoundsSource style = ((Dimensions) this.items.get(i)).getStyle();
            if (style != null) {
                metrics.left = Math.max(metrics.left, style.getX());
                metrics.width = Math.max(metrics.width, style.getY());
                metrics.advance = Math.max(metrics.advance, style.getZ());
            }
        }
        return metrics;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final double getX() {
        return this.x;
    }

    public final void setX(double x) {
        this.x = x;
    }

    /**
     * Puts the line between start and end: flags 0 at the start, 1 in the middle, 2 at the end.
     */
    public final void place(int flags, double start, double end) {
        double free = end - start - this.getLength();
        switch (flags) {
            case 1:
                this.offset = start + free / 2.0;
                break;
            case 2:
                this.offset = start + free;
                break;
            default:
                this.offset = start;
                break;
        }
    }

    /**
     * The drawings of the elements (their borders), each moved to its place on the line.
     */
    public final CopyableOperation createShape() {
        CloneableDictionary line = new CloneableDictionary();
        double along = this.offset;
        for (int i = 0; i < this.items.length; i++) {
            Dimensions item = (Dimensions) this.items.get(i);
            CloneableDictionary drawing = item.getBorder();
            if (drawing != null) {
                CloneableDictionary placed = new CloneableDictionary();
                placed.parent = new AffineTransform();
                placed.parent.translate((float) this.x, (float) along);
                placed.add(drawing);
                line.add(placed);
            }
            along += item.getHeight();
        }
        return line;
    }

    /**
     * The measures across a line.
     */
    public static final class LineMetrics {
        public double left;
        public double width;
        public double advance;

        public final double getLeft() {
            return this.left;
        }

        public final double getWidth() {
            return this.width;
        }

        public final double getAdvance() {
            return this.advance;
        }
    }
}
