/*
 * Constructing it only moves the given FontFile2 to the record's offset, and the object keeps no
 * state.
 */
package app.core;

public final class SfntTableWriter {
    public SfntTableWriter(final FontFile2 curveParams, final Fingerprint tableRecord) {
        curveParams.setOffset(tableRecord.offset);
    }
}
