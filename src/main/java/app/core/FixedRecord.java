/*
 * Holds a flags word plus four short edges; isEmpty checks only flags, and subclasses supply
 * writeExtra.
 */
package app.core;

public abstract class FixedRecord {

    public abstract void writeExtra(CffOutput paramCffOutput);
    public short flags;
    public short right;
    public short top;
    public short left;
    public short bottom;

    public final boolean isEmpty() {
        return flags == 0;
    }

    /**
     * Written order is flags, right, left, top, bottom.
     */
    public final void write(CffOutput cffOutput) {
        cffOutput.writeShort(flags);
        cffOutput.writeShort(right);
        cffOutput.writeShort(left);
        cffOutput.writeShort(top);
        cffOutput.writeShort(bottom);
    }
}
