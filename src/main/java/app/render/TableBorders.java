/*
 * Reads three border tables from a document's data streams when docStreams.fGlsy is set; otherwise
 * they stay empty. Each part is located by an IntPair4 from tableSet97 and is read only when its
 * second value is positive.
 */
package app.render;

import app.core.DataReader;

public final class TableBorders {
    public StringCollector insideBorders;
    public Plcf topBorders = new Plcf(0);
    public TextListWriter verticalBorders;

    public TableBorders(Fib docStreams, DataReader dataReader) {
        this.insideBorders = new StringCollector();
        this.verticalBorders = new TextListWriter();

        // The collections are created before this check, so the fields are never null even when
        // nothing is read.
        if (!docStreams.fGlsy) {
            return;
        }

        IntPair4 fcOffset_LcbTag = docStreams.tableSet97.ruleSlotk;

        if (fcOffset_LcbTag.second > 0) {
            this.topBorders.write(dataReader, fcOffset_LcbTag);
        }

        IntPair4 fcOffset_LcbStTag = docStreams.tableSet97.ruleSlotj;

        if (fcOffset_LcbStTag.second > 0) {
            this.insideBorders.readEntries(dataReader, fcOffset_LcbStTag.first, fcOffset_LcbStTag.second);
        }

        fcOffset_LcbStTag = docStreams.tableSet97.ruleSlotF0U;

        if (fcOffset_LcbStTag.second > 0) {
            this.verticalBorders.readEntries(dataReader, fcOffset_LcbStTag.first, fcOffset_LcbStTag.second);
        }
    }
}
