/*
 * A binary record whose body is two ints, read and written in the same order, first then second.
 * It passes 61460 and 0 to the base.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

public final class PairRecord3 extends BinaryRecord4 {

    public int first, second;

    public PairRecord3() { super(61460, 0); }

    @Override public final void readBody(DataReader r) {
        first = r.readInt();
        second = r.readInt();
    }
    @Override public final void writeBody(BigEndianWriter d) {
        d.writeInt(first);
        d.writeInt(second);
    }
}
