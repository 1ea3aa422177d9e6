/*
 * Mutable holder of row and column counts, spacing, width and a visibility flag.
 */
package app.core;

public final class LineMetrics
{
    public int rows;
    public int columns;
    public float spacing;
    public boolean visible;
    public float width;
}
