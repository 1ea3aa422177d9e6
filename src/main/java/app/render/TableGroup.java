package app.render;

import java.util.ArrayList;

/**
 * An imported table style (style:family "table") of an OpenDocument file, with the columns read
 * for the table that uses it.
 */
public final class TableGroup extends ExtraStyleValues {
    public ArrayList<TableColumn> columns = new ArrayList<>();
    /** The table width in twips; Integer.MIN_VALUE while none is given. */
    public int width = Integer.MIN_VALUE;
    public String writingMode;
    public int alignment;
    public boolean pageBreakBefore;
    public boolean columnBreakBefore;
    public boolean pageBreakAfter;
    public boolean columnBreakAfter;
    /** Set by align="margins": the table fills the space between its margins. */
    public boolean useMargins;
    /** The fo:margin values of the table. */
    public WriterState layout = new WriterState();
    /** The name of the style the table was imported with. */
    public String sourceName;
    /** What the table gives each of its rows; TableRowReader applies it after the row style. */
    public RowFormat format = new RowFormat();

    /**
     * The row settings of a table. style:table-properties has no row height, so height keeps no
     * value (0) unless a reader gives one.
     */
    public static final class RowFormat {
        /** The row height in cm. */
        public Measure height = new Measure();
    }
}
