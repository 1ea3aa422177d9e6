/*
 * Applies a CSS background-color value to spans, cells, tables, images, pictures and a document.
 * Each handler reads only the first value in its property list. For color values, most handlers
 * pass it to applyBackground, which stores the color on a RangeInfo. A transparent value is
 * accepted by matches but leaves every target unchanged.
 */
package app.render;

import app.core.DrColor;

public final class BackgroundColorHandler extends CellTypeMatcher {
    public BackgroundColorHandler() {
        super("background-color", false, CssValue.transparent);
    }

    @Override
    public final boolean matches(CssValue value) {
        // Kind 2 is the kind ColorProperty gives its super constructor, so this accepts any color
        // value or the transparent value.
        return value.kind == 2 || value.isSameAs(CssValue.transparent);
    }

    @Override
    public final void onSpan(StyleProperty list, PropertyAccessor4 model) {
        list.size();
        CssValue value = list.first();
        // The span's RangeInfo lives in slot 3170 of the source. It is created and stored on first
        // use, so later calls update that same object.
        RangeInfo borderInfo = (RangeInfo)model.source.getValueAt2(3170);
        if (borderInfo == null) {
            borderInfo = new RangeInfo(model, 3170);
            model.source.putSlot(3170, borderInfo);
        }

        applyBackground(value, borderInfo);
    }

    @Override
    public final void onCell(StyleProperty list, StyleWrapper cs) {
        list.size();
        CssValue value = list.first();
        applyBackground(value, cs.getFrames());
    }

    @Override
    public final void onRow(StyleProperty list, Document2 doc) {
        list.size();
        CssValue value = list.first();
        // Only color values reach the document; transparent changes nothing here.
        if (value.kind == 2) {
            doc.setFirstPage(((ColorProperty)value).color.toAndroidColor());
        }

    }

    @Override
    public final void onSection(StyleProperty list, Table table) {
        list.size();
        CssValue value = list.first();
        RangeInfo borderInfo = new RangeInfo();
        applyBackground(value, borderInfo);
        // Nothing is copied to the table unless the color produced an explicit value on this
        // scratch RangeInfo.
        if (borderInfo.hasExplicitValue()) {
            ElementList rows = table.getColumns();
            NodeIterator rowIterator = new NodeIterator<>(rows);

            while (rowIterator.hasNext()) {
                RowNode row = (RowNode) rowIterator.next();
                ChartSeriesProperties attrs = row.state;
                // Each row and cell gets its own duplicate, so a later change to one never shows
                // up in another.
                attrs.setOwn(4330, borderInfo.duplicate());
                RtfItemList cells = row.getActions();
                NodeIterator cellIterator = new NodeIterator<>(cells);

                while (cellIterator.hasNext()) {
                    CellRef cell = (CellRef) cellIterator.next();
                    // Cells that already hold their own value under 3170 keep it; only the others
                    // take the table color.
                    if (!cell.propertyStore.contains(3170)) {
                        cell.propertyStore.setOwn(3170, borderInfo.duplicate());
                    }
                }
            }
        }

    }

    @Override
    public final void onLink(StyleProperty list, PictureShape2 image) {
        list.size();
        CssValue value = list.first();
        if (value.kind == 2) {
            PropertyAccessor border = image.getLineInfo();
            DrColor color = ((ColorProperty)value).color;
            border.getDelegate().setTitle(color);
        }

    }

    @Override
    public final void onImage(StyleProperty list, ParagraphFormat2 img) {
        list.size();
        applyBackground(list.first(), img.getBorders());
    }

    public static void applyBackground(CssValue value, RangeInfo info) {
        if (value.kind == 2) {
            // Only color values set ownLevel to 0 and store the color as secondaryColor; other
            // kinds leave info as it was.
            info.resolveInherited();
            info.ownLevel = 0;
            DrColor color = ((ColorProperty)value).color;
            info.resolveInherited();
            info.secondaryColor = color;
        }

    }
}
