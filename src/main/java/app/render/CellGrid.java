/*
 * Holds a grid of two rows of four FontSubsetter2 slots, all null until callers fill them.
 */
package app.render;

public final class CellGrid {
    public CellGrid() {
        cells = new FontSubsetter2[2][];
        for (int i = 0; i < 2; ++i) {
            cells[i] = new FontSubsetter2[4];
        }
    }

    public FontSubsetter2[][] cells;
}
