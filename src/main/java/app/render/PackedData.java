/*
 * Holds an enabled flag together with long and float arrays, keeping the arrays passed in.
 */
package app.render;

public final class PackedData {
    public boolean enabled;
    public long[] longValues;
    public float[] floatValues;

    public PackedData(boolean enabled, boolean option1, boolean option2, int i, long[] longs, float[] floats) {
        this.enabled = enabled;
        longValues = longs;
        floatValues = floats;
    }
}
