/*
 * Writes a table as nested Table, Table.Columns, TableRowGroup, TableRow and TableCell elements
 * through an `ElementWriter`. Each element is started in `onClose`, `onLeave` or `onEnd` and
 * closed in `onOpen`, `onEnter` or `onBegin`, so correct nesting depends on `ElementStackWalker`
 * invoking them in that pairing.
 */
package app.render;

import app.core.FormatUtils;
import app.core.MessageFormatter;

public final class TableWriter4 extends ElementStackWalker {

    public ElementWriter writer;

    @Override
    public final void onOpen(Table table){
        // Closes the TableRowGroup and Table elements started in `onClose`; Table.Columns is
        // already closed there.
        this.writer.endElement(false);
        this.writer.endElement(false);
    }

    @Override
    public final void onClose(Table table){

        this.writer.startElement("Table");

        // Each padding property is divided by 20, so 240 becomes 12.0.
        ChartWriter.writeRectangleCoords(this.writer, "Padding", (double)((Integer) table.getProperty(4020)).intValue() / 20.0D, (double)((Integer) table.getProperty(4300)).intValue() / 20.0D, (double)((Integer) table.getProperty(4320)).intValue() / 20.0D, (double)((Integer) table.getProperty(4310)).intValue() / 20.0D);

        ChartWriter.writeRectangleCoords(this.writer, "Margin", table.getSpacingLength(), 0.0D, 0.0D, 0.0D);

        this.writer.writeNonEmptyAttr("CellSpacing", MessageFormatter.format("", FormatUtils.formatTwoDecimals(table.getIndent())));
        ChartWriter.writeFlowDirection(this.writer, table.isRightToLeft());

        this.writer.startElement("Table.Columns");

        // One TableColumn per column of the current frame, with a width of its single-column span
        // divided by 20 and formatted to two decimals.
        for(int i = 0; i < peekFrame().columnCount(); ++i) {
            this.writer.startElement("TableColumn");
            Object[] args = new Object[1];

            double width = peekFrame().spanWidth(i, 1) / 20.0D;
            args[0] = FormatUtils.formatTwoDecimals(width);
            String widthText = MessageFormatter.format("", args);
            this.writer.writeNonEmptyAttr("Width", widthText);
            this.writer.endElement(false);
        }

        this.writer.endElement(false);
        this.writer.startElement("TableRowGroup");
    }

    @Override
    public final void onEnter(RowNode row){

        this.writer.endElement(false);
    }

    @Override
    public final void onLeave(RowNode row){
        this.writer.startElement("TableRow");
    }

    @Override
    public final void onBegin(){

        this.writer.endElement(false);
    }

    @Override
    public final void onEnd(){

        this.writer.startElement("TableCell");
        CellState cell = this.peekFrame().currentCell();
        // Spans are written only above 1, so a plain cell has no span attributes.
        if(cell.horizontalSpan > 1) {
            this.writer.writeIntAttribute("ColumnSpan", cell.horizontalSpan);
        }

        if(cell.verticalSpan > 1) {
            this.writer.writeIntAttribute("RowSpan", cell.verticalSpan);
        }

        DocumentSettings format = cell.style;

        ChartWriter.writeBorders(this.writer, format.getFooterFooter(), format.getMargin(), format.getHeaderFooter(), format.getBorder());
        ChartWriter.writeShadingColors(this.writer, format.getShading());
    }

    public TableWriter4(ElementWriter writer)
    {
        super(false);
        this.writer = writer;
    }
}
