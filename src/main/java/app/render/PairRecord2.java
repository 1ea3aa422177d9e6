/*
 * A binary record holding two ints, read and written in the same order, firstIndex then lastIndex,
 * so a round trip keeps them. The constructor passes 61463 and 0 to BinaryRecord4.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

public final class PairRecord2 extends BinaryRecord4 {
    public int firstIndex;
    public int lastIndex;

    public PairRecord2() {
        super(61463, 0);
    }

    @Override
    public final void readBody(DataReader dataReader) {
        this.firstIndex = dataReader.readInt();
        this.lastIndex = dataReader.readInt();
    }

    @Override
    public final void writeBody(BigEndianWriter bigEndianWriter) {
        bigEndianWriter.writeInt(this.firstIndex);
        bigEndianWriter.writeInt(this.lastIndex);
    }
}
