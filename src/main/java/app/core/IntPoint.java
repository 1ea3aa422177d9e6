/*
 * An integer point, read as x then y from a DataReader or given directly.
 */
package app.core;

public final class IntPoint {

    public int x;
    public int y;

    public IntPoint(DataReader reader) {
        this.x = reader.readInt();
        this.y = reader.readInt();
    }

    public IntPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
