/*
 * Reads one table cell's attribute list into a CellStyleInfo. readProperties first copies per-key
 * values (side borders, background, writing mode, link) in a single pass, then derives the
 * vertical alignment. Next it fills empty or "none" sides from the row's inside borders or from
 * the first row node's outer borders, depending on where the cell sits. Last it picks each padding
 * from the cell or from the section's margins. applyIfUnset is the shared rule that fills a side
 * only when nothing usable is set there. props must be assigned before readProperties runs.
 */
package app.render;

public final class CellPropertyReader {
    public CellStyleInfo props;
    public ConvertContext writer;

    public CellPropertyReader(ConvertContext writer) {
        this.writer = writer;
    }

    /**
     * Fills props from the children's key/value pairs. props must be set beforehand, and children
     * must be a DocumentSettings because of the later cast.
     */
    public final void readProperties(CellRef handler, ReferenceNode children) {
        BorderSet3 properties = this.props.attributes;

        // Both stay 0 when keys 3060 or 3050 are absent, and they are combined only after the
        // loop, so the order of the keys in the list does not matter.
        int verticalAlignment = 0;
        int contentType = 0;

        for (int index = 0; index < children.attributeCount(); ++index) {
            int key = children.getKey(index);
            Object value = children.getValue(index);

            // A key that is present with a null value is skipped and changes nothing.
            if (value != null) {
                BorderPadding border;

                switch (key) {
                    case 3020:
                    case 3150:
                    case 3160:
                    case 3190:
                    case 3200:
                    case 3210:
                    case 3220:
                    case 3900:
                        // These keys are only reported to the writer as unsupported for "cell";
                        // their values are not stored anywhere.
                        this.writer.warnUnsupportedModifier(key, "cell", true, false);
                        break;
                    case 3050:
                        // Also kept in contentType because getVerticalAlign needs it again after
                        // the loop.
                        contentType = (Integer) value;
                        this.props.linkedStyle = ConnectorType.getWritingMode(contentType);
                        break;
                    case 3060:
                        verticalAlignment = (Integer) value;
                        break;
                    case 3110:
                        // Keys 3110, 3120, 3130 and 3140 set the top, left, bottom and right
                        // formats. A format stored here counts as set for the applyIfUnset steps
                        // below, unless its attributes equal BorderFormat.none().
                        border = properties.top;
                        border.format = (BorderFormat) value;
                        break;
                    case 3120:
                        border = properties.left;
                        border.format = (BorderFormat) value;
                        break;
                    case 3130:
                        border = properties.bottom;
                        border.format = (BorderFormat) value;
                        break;
                    case 3140:
                        border = properties.right;
                        border.format = (BorderFormat) value;
                        break;
                    case 3170:
                        this.props.background = FieldUtils.buildBlendedColor((RangeInfo) value);
                        break;
                    case 10010:
                        this.props.link = (RevisionEntry) value;
                }
            }
        }

        // The alignment comes from the cell's own value, its content type and the alignment of the
        // section's parent, with 0 standing in for each cell key that is absent.
        this.props.verticalAlign = ConnectorType.getVerticalAlign(verticalAlignment, contentType, handler.getSection().getParentSprite().getAlignment());

        RowNode row = handler.getSection();
        ChartSeriesProperties rowProps = row.state;
        BorderSet3 customBorders = this.props.attributes;

        // Inner borders apply to sides that are not on the table's edge.
        applyIfUnset(!row.isRootSprite(), rowProps.getInsideHorizontal(), customBorders.top);
        applyIfUnset(!row.isCurrentSprite(), rowProps.getInsideHorizontal(), customBorders.bottom);
        applyIfUnset(!handler.isFirstInSection(), rowProps.getInsideVertical(), customBorders.left);
        applyIfUnset(!handler.isLastInSection(), rowProps.getInsideVertical(), customBorders.right);

        // Outer-edge defaults come from the state of the first row node under the section's
        // parent, not from the current row.
        ChartSeriesProperties defaultBorders = handler.getSection().getParentSprite().getFirstRowNode().state;

        // The edge tests here are the negations of those in the four calls above, so each side
        // gets either the inside border or the outer default, never both. A border from the
        // attribute loop still wins over either, because applyIfUnset only fills null or none
        // formats. Keys 4050 and 4070 supply top and bottom.
        applyIfUnset(row.isRootSprite(), (BorderFormat) defaultBorders.getOwn(4050), customBorders.top);
        applyIfUnset(row.isCurrentSprite(), (BorderFormat) defaultBorders.getOwn(4070), customBorders.bottom);
        applyIfUnset(handler.isFirstInSection(), defaultBorders.getLeftBorder(), customBorders.left);
        applyIfUnset(handler.isLastInSection(), defaultBorders.getRightBorder(), customBorders.right);

        // Runs only after all four sides hold their final format, so it sees the merged result.
        customBorders.computeAll(true, false);

        // Throws ClassCastException if children is not a DocumentSettings.
        DocumentSettings cellStyle = (DocumentSettings) children;
        // The section's state supplies the fallback for every padding that the cell does not carry
        // itself.
        ChartSeriesProperties marginProps = handler.getSection().state;

        BorderSet3 paddings = this.props.attributes;

        // paddingLeft stays 0 unless the width test below keeps the left margin. For example,
        // width 2000 with margins 100 and 150 keeps both sides. Width 250 fails the strict
        // greater-than test, so the right side is zeroed and the left one never set, and neither
        // side is written.
        int paddingLeft = 0;

        int paddingTop;
        if (cellStyle.hasAttribute(3070)) {
            // The stored value is unboxed as an Integer, so a null here throws
            // NullPointerException.
            paddingTop = (Integer) cellStyle.get(3070);
        } else {
            paddingTop = (Integer) marginProps.get(4300);
        }

        int paddingBottom;
        if (cellStyle.hasAttribute(3080)) {
            paddingBottom = (Integer) cellStyle.get(3080);
        } else {
            paddingBottom = (Integer) marginProps.get(4310);
        }

        int leftMargin;
        if (cellStyle.hasAttribute(3090)) {
            leftMargin = cellStyle.getLeftPadding();
        } else {
            leftMargin = marginProps.getLeftMargin();
        }

        int paddingRight;
        if (cellStyle.hasAttribute(3100)) {
            paddingRight = cellStyle.getRightPadding();
        } else {
            paddingRight = marginProps.getRightMargin();
        }

        // Side paddings are dropped when they do not fit into the cell width.
        if (cellStyle.getWidth() > leftMargin + paddingRight) {
            paddingLeft = leftMargin;
        } else {
            paddingRight = 0;
        }

        // A zero padding is never written, so that side keeps whatever padding it already had.
        if (paddingTop != 0) {
            paddings.top.padding = FieldUtils.formatMeasure(paddingTop);
        }

        if (paddingBottom != 0) {
            paddings.bottom.padding = FieldUtils.formatMeasure(paddingBottom);
        }

        if (paddingLeft != 0) {
            paddings.left.padding = FieldUtils.formatMeasure(paddingLeft);
        }

        if (paddingRight != 0) {
            paddings.right.padding = FieldUtils.formatMeasure(paddingRight);
        }
    }

    /**
     * Copies source into sink.format only when enabled is true and the sink has no format or one
     * whose attributes equal BorderFormat.none(). A null source leaves the side unset.
     */
    public static void applyIfUnset(boolean enabled, BorderFormat source, BorderPadding sink) {
        if (enabled) {
            BorderFormat border = sink.format;
            if (border == null || border.equalsAttributes(BorderFormat.none())) {
                sink.format = source;
            }
        }
    }
}
