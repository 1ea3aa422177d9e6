/*
 * Reads seven field tables from the data stream, at places given by the Fib's tableSet97 slots,
 * and indexes each table by slot. For each slot, initPlcf resets the shared currentPlcf,
 * currentBuilder and entryCount, seeks to the table's offset and passes itself to FixedArrayReader
 * as the handler. Each handleSprm callback then stores a FlagPair under its key and records that
 * key's position. getFieldIndex and getFieldEntry read these two maps after construction.
 */
package app.render;

import app.core.DataReader;
import app.core.IntHashMap;
import app.core.IntHashMap2;

public final class FieldPlcfWriter implements SprmHandler {
    public IntHashMap2[] plcfs = new IntHashMap2[7];
    public IntHashMap[] builders = new IntHashMap[7];
    public IntHashMap2 currentPlcf;
    public IntHashMap currentBuilder;
    /**
     * Position of the next entry in the slot being read; initPlcf resets it, so positions start at
     * 0 in every slot.
     */
    public int entryCount;
    public DataReader writer;

    public FieldPlcfWriter(Fib fib, DataReader stream) {
        this.writer = stream;

        // The calls run in a different order than the slot numbers (0, 2, 1, 3 and so on); each
        // call seeks on its own, so only the slot number decides where a table is stored.
        initPlcf(0, fib.tableSet97.ruleSlotq, "PlcfFldMom");
        initPlcf(2, fib.tableSet97.ruleSlotr, "PlcfFldHdr");
        initPlcf(1, fib.tableSet97.ruleSlots, "PlcfFldFtn");
        initPlcf(3, fib.tableSet97.ruleSlott, "PlcfFldAtn");
        initPlcf(4, fib.tableSet97.ruleSlotW, "PlcfFldEdn");
        initPlcf(5, fib.tableSet97.ruleSlotF0, "PlcfFldTxbx");
        initPlcf(6, fib.tableSet97.ruleSlotH0, "PlcfFldHdrTxtbx");
    }

    public final void initPlcf(int type, IntPair4 prl, String name) {
        this.currentPlcf = new IntHashMap2(0);
        this.plcfs[type] = this.currentPlcf;
        this.currentBuilder = new IntHashMap();
        this.builders[type] = this.currentBuilder;
        this.entryCount = 0;
        this.writer.source.seek(prl.first, 0);
        FixedArrayReader.readArray(this.writer, prl.second, 2, this, name);
    }

    public final int getFieldIndex(int type, int marker) {
        int index = builders[type].get(marker);

        // Gives -1 when the key was never recorded for that slot.
        return !IntHashMap.isEmptyKey(index) ? index : -1;
    }

    public final FlagPair getFieldEntry(int type, int index) {
        return (FlagPair) plcfs[type].get(index);
    }

    @Override
    public final void handleSprm(DataReader sprmStream, int type, int marker) {
        FlagPair entry = new FlagPair(sprmStream);
        currentPlcf.addEntry(type, entry, false);
        currentBuilder.putInternal(type, entryCount++, false);
    }
}
