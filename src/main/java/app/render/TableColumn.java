/*
 * Adds absolute and relative widths, both Integer.MIN_VALUE until assigned.
 */
package app.render;

public class TableColumn extends ExtraStyleValues {
    public int width = Integer.MIN_VALUE;
    public int relativeWidth = Integer.MIN_VALUE;
}
