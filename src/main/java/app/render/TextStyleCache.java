/*
 * Keeps character formatting flags and four resolved font names taken from a style, and gives one
 * Font per slot on demand. getCachedFont chooses the slot's cached field (1, 2, 3, or fallback for
 * any other value), and when it is empty selects a font name through IntUtils.selectFont, builds
 * style bits, asks the ResourceProvider for an embedded font and stores it. The slot alone is the
 * cache key, so scriptType affects only the first lookup for each slot.
 */
package app.render;

import app.core.Font;
import app.core.ResourceProvider;
import doc.util.Strings;

public final class TextStyleCache
{
    public Font cachedAlternate;
    public Font cachedPrimary;
    public Font cachedSecondary;
    public Font cachedFallback;
    public StyleWrapper defaults;
    public boolean bold;
    public boolean italic;
    public boolean underline;
    public boolean strikethrough;
    public String asciiFont;
    public String hAnsiFont;
    public String eastAsiaFont;
    public String complexScriptFont;
    public boolean hasKerning;
    public ResourceProvider factory;
    
    /**
     * A null font from the factory is stored as null, so the next call for that slot asks the
     * factory again.
     */
    public final Font getCachedFont(final int scriptType, final int fontSlot) {
        Font fontFile = null;
        switch (fontSlot) {
            case 1: {
                fontFile = this.cachedPrimary;
                break;
            }
            case 2: {
                fontFile = this.cachedSecondary;
                break;
            }
            case 3: {
                fontFile = this.cachedAlternate;
                break;
            }
            default: {
                fontFile = this.cachedFallback;
                break;
            }
        }
        if (fontFile == null) {
            final String fontName = IntUtils.selectFont(fontSlot, this.asciiFont, this.eastAsiaFont, this.hAnsiFont, this.complexScriptFont);
            final ResourceProvider factory = this.factory;
            int fontStyle = 0;
            // Strikethrough counts only for scripts Strings.isComplexScript rejects.
            final boolean cSImpliedStrikethrough = !Strings.isComplexScript(scriptType) && this.strikethrough;
            // Style bits: 1 for the first flag, 2 for the second
            if (fontSlot == 2) {
                fontStyle = (this.italic ? 1 : 0);
                if (cSImpliedStrikethrough) {
                    fontStyle |= 0x2;
                }
            }
            else {
                fontStyle = (this.bold ? 1 : 0);
                if (this.underline) {
                    fontStyle |= 0x2;
                }
            }
            fontFile = factory.getEmbeddedFont(fontName, fontStyle);
            switch (fontSlot) {
                case 1: {
                    this.cachedPrimary = fontFile;
                    break;
                }
                case 2: {
                    this.cachedSecondary = fontFile;
                    break;
                }
                case 3: {
                    this.cachedAlternate = fontFile;
                    break;
                }
                default: {
                    this.cachedFallback = fontFile;
                    break;
                }
            }
        }
        return fontFile;
    }
    
    /**
     * Each flag and font name is read once here; later changes to css do not reach an existing
     * cache. Font names go through ThemeFont.resolveName with the document's style set.
     */
    public TextStyleCache(final CssStyle css, final StyledRun2 textRun, final ResourceProvider factory) {
        final TextStyleSet fontMap = textRun.getDocument().createPrinter();
        this.defaults = new StyleWrapper(css, null);
        this.bold = css.getBorderTop().booleanValue();
        this.italic = css.getMarginTopValue().booleanValue();
        this.underline = css.getBorderBottom().booleanValue();
        this.strikethrough = css.getMarginBottomValue().booleanValue();
        this.asciiFont = ThemeFont.resolveName(css.getFontFamilyQuaternary(), fontMap);
        this.hAnsiFont = ThemeFont.resolveName(css.getFontFamilyTertiary(), fontMap);
        this.eastAsiaFont = ThemeFont.resolveName(css.getFontFamilyPrimary(), fontMap);
        this.complexScriptFont = ThemeFont.resolveName(css.getFontFamilySecondary(), fontMap);
        this.hasKerning = ((BoolExpression)css.getOrDefault(110)).booleanValue();
        css.getPadding();
        this.factory = factory;
    }
}
