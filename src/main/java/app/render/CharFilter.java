/*
 * Precomputes, for every UTF-16 code unit, whether a character may be drawn with the named font
 * family: control characters always pass, others need a glyph in the font's cmap, and 160 is
 * rejected for the Symbol family.
 */
package app.render;

import app.core.Font;
import app.core.ResourceProvider;

public final class CharFilter {
    public boolean[] mask;
    public Font font;
    public boolean isSymbolFont;

    public CharFilter(ResourceProvider provider, String fontFamily) {
        this.font = ((FontResolver) provider).getFont(fontFamily, 0);
        this.isSymbolFont = "Symbol".equals(fontFamily);
        // One entry per char value from 0 to 65535, filled once so a lookup indexes mask instead
        // of querying the cmap.
        this.mask = new boolean[65536];
        for (int ch = 0; ch < this.mask.length; ch++) {
            this.mask[ch] = isAllowed(ch);
        }
    }

    /**
     * With no font resolved, every character passes except 160 for Symbol.
     */
    public final boolean isAllowed(int ch) {
        if (this.isSymbolFont && ch == 160) {
            return false;
        }
        // Control characters are always allowed; others need a glyph in the font
        if (!((ch >= 0 && ch <= 31) || (ch >= 128 && ch <= 159)) && this.font != null && this.font.cmap.getGlyph(ch) == null) {
            return false;
        }
        return true;
    }
}
