/*
 * Holds four optional property groups of a chart style, each created on demand by its ensure
 * method. copy returns a new empty container when all four are null. Otherwise it clones the
 * container and replaces each non-null group with the result of that group's deepCopy.
 * newRunFromStyle and buildLine create the text and line groups if they are absent, so calling
 * them makes an empty container non-empty.
 */
package app.render;

public final class StyleContainer implements Cloneable {
    public LayoutRun fillProps;
    public ReferenceFormula lineProps;
    public FontStyleRef geomProps;
    public RowSpan textProps;

    public final StyleContainer copy() {
        if (this.isEmpty()) {
            return new StyleContainer();
        }

        StyleContainer result;
        try {
            // clone copies only field references; the steps below replace each non-null group with
            // its deepCopy result.
            result = (StyleContainer) this.clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }

        if (this.fillProps != null) {
            result.fillProps = (LayoutRun) this.fillProps.deepCopy();
        }

        if (this.lineProps != null) {
            result.lineProps = (ReferenceFormula) this.lineProps.deepCopy();
        }

        if (this.geomProps != null) {
            result.geomProps = (FontStyleRef) this.geomProps.deepCopy();
        }

        if (this.textProps != null) {
            result.textProps = (RowSpan) this.textProps.deepCopy();
        }

        return result;
    }

    public final ChartStyle newRunFromStyle(ShapeState shapeState) {
        ChartStyle style;
        // Creates textProps if missing, so isEmpty is false after this call.
        RowSpan text = this.ensureTextProps();
        // styleIndex is 1-based; 0 means no style from the layout
        if(text.span != 0 && shapeState.getLayout() != null) {
            Tagged3 layout = shapeState.getLayout();
            int index = text.span;
            style = ((TextStyleSet)layout).getTextProperty(index - 1);
            // The fill from text.properties is applied to the returned style object.
            style.applyFill(text.properties);
        } else {
            // With no style index or no layout, a default ChartStyle is returned.
            style = new ChartStyle();
        }

        return style;
    }

    public final boolean isEmpty() {
        return fillProps == null
                && lineProps == null
                && geomProps == null
                && textProps == null;
    }

    public final RowSpan ensureTextProps() {
        if (this.textProps == null) {
            this.textProps = new RowSpan();
        }

        return this.textProps;
    }

    public final FontStyleRef ensureGeomProps() {
        if (this.geomProps == null) {
            this.geomProps = new FontStyleRef();
        }

        return this.geomProps;
    }

    public final ReferenceFormula ensureLineProps() {
        if (this.lineProps == null) {
            this.lineProps = new ReferenceFormula();
        }

        return this.lineProps;
    }

    public final LayoutRun ensureFillProps() {
        if (this.fillProps == null) {
            this.fillProps = new LayoutRun();
        }

        return this.fillProps;
    }

    public final ChartData buildLine(ShapeState shapeState) {
        // Creates lineProps if absent, then resolves it against the shape state.
        return this.ensureLineProps().resolve(shapeState);
    }
}
