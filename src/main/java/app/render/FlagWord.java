/*
 * Reads two unsigned 16-bit words: the column index, then a word whose low 13 bits give span and
 * whose bit 14 gives merged.
 */
package app.render;

import app.core.DataReader;

public final class FlagWord {
    public int columnIndex;
    public int span;
    public boolean merged;
    
    public FlagWord() {}

    public FlagWord(DataReader reader) {
        this.columnIndex = reader.readShort() & '\uffff';
        int word = reader.readShort() & '\uffff';
        this.span = word & 8191;
        this.merged = (word & 16384) != 0;
    }
}
