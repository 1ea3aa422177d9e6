package app.render;

/**
 * wrapAllowed starts false; firstOffset starts at the table's remaining width.
 */
public final class LineBreakContext {

    public int firstOffset;
    public int lastOffset;
    public boolean wrapAllowed = false;

    public LineBreakContext(Document2 doc, Table table) {
        // File formats 10 and 11 allow wrapping when the table style needs a fallback font or when
        // either bit 0x200 or 0x400 is clear; other modes always allow it.
        switch (doc.fileFormat) {
            case 10:
            case 11:
                ChartSeriesProperties s = ((RowNode) table.getColumns().get(0)).state;
                int style = s.getRoundedCorners();
                StyleNode4 c = doc.layoutCache.getStyleByIndex(style, false);
                TableStyles ss = c instanceof TableStyles ? (TableStyles) c : null;
                if (ss != null) {
                    this.wrapAllowed |= FontMapper.needsFallbackFont(ss);
                }
                int props = s.getAngle();
                this.wrapAllowed |= (props & 0x200) == 0 || (props & 0x400) == 0;
                break;
            default:
                this.wrapAllowed = true;
                break;
        }

        this.firstOffset = table.getRemainingWidth();
        this.lastOffset = 0;
    }
}
