package app.render;

/**
 * The format of one data point of a chart series, or of the whole series as its line format.
 * Its properties sit in numbered slots: 0 the point's index, 1 its explosion in percent, 2 and 3
 * the negative-value and 3-D bubble flags, 4 the marker, 5 the shape properties, 6 the picture
 * options, 7 extensions. A point's missing properties come from the series' line format.
 */
public final class StyledNode3 {
    public LayoutBox owner;
    public AttributeTable props = new AttributeTable();

    public StyledNode3(LayoutBox owner) {
        this.owner = owner;
    }

    /**
     * The index of the point in its series.
     */
    public final int getSpanStart() {
        Object index = this.props.getAttributeValue(0);
        return index != null ? ((Integer) index).intValue() : 0;
    }

    /**
     * How far the point's slice is pulled out of a pie, in percent of the radius.
     */
    public final int getSpanEnd() {
        Object explosion = this.props.getAttributeValue(1);
        return explosion != null ? ((Integer) explosion).intValue() : 0;
    }

    /**
     * The shape properties, made on first use.
     */
    public final Border getBorder() {
        Border shape = (Border) this.props.getAttributeValue(5);
        if (shape == null) {
            shape = new Border();
            this.props.setAttribute(5, shape);
        }
        return shape;
    }

    /**
     * The marker, made on first use.
     */
    public final PropertyBag3 getStyle() {
        PropertyBag3 marker = (PropertyBag3) this.props.getAttributeValue(4);
        if (marker == null) {
            marker = new PropertyBag3();
            this.props.setAttribute(4, marker);
        }
        return marker;
    }

    /**
     * How a picture fill is laid out; null when the point sets none.
     */
    public final StyleSnapshot getMeasure() {
        return (StyleSnapshot) this.props.getAttributeValue(6);
    }
}
