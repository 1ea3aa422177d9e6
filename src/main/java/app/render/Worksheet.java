/*
 * Holds a sheet's data in public fields: style and column texts, row values, name, title, format
 * and cells.
 */
package app.render;

public final class Worksheet extends StyleBase5 {
    public LocalizedText[] styles;
    public LocalizedText[] columns;
    public NamedValue9[] rows;
    public String name;
    public String title;
    public ElementProperties format;
    /**
     * The cells.
     */
    public TitledSection[] cells;
}
