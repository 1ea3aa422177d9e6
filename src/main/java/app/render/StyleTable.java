/*
 * Stores up to 48 StyleTriple entries by level and returns the nearest entry set at or below a
 * requested level.
 */
package app.render;

public final class StyleTable {
    public StyleTriple[] styles;
    
    public StyleTable() {
        // Size 49 so that levels 1 to 48 index the array directly; slot 0 is never used.
        this.styles = new StyleTriple[49];
    }
    
    public final StyleTriple getStyle(final int level) {
        if (level <= 0 || level > 48) {
            throw new IllegalArgumentException("Style must be in range between 1 and 48 inclusive.");
        }
        // Nearest style set at or below the requested level
        StyleTriple style = null;
        for (int index = level; index > 0 && style == null; --index) {
            style = this.styles[index];
        }
        // Null when no level from 1 up to the requested one has been set.
        return style;
    }
    
    public final void setStyle(final int level, final StyleTriple style) {
        if (level <= 0 || level > 48) {
            throw new IllegalArgumentException("Style must be in range between 1 and 48 inclusive.");
        }
        this.styles[level] = style;
    }
}
