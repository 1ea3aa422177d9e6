/*
 * Holds a font index, a CssStyle and a code page that defaults to 1252.
 */
package app.render;

public final class FontEntry {
    public int fontIndex;
    public CssStyle charsetInfo;
    public int codePage;
    
    public FontEntry() {
        this.charsetInfo = new CssStyle();
        this.codePage = 1252;
    }
}
