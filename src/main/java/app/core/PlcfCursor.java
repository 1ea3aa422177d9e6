package app.core;

import app.render.Plcf;

/**
 * A position in a PLCF table: the index of an entry and the character position it starts at.
 */
public final class PlcfCursor {
    public Plcf table;
    public int index;
    public int value;

    public PlcfCursor(Plcf table, int index, int value) {
        this.table = table;
        this.index = index;
        this.value = value;
    }
}
