/*
 * Holds a font either as a literal name or as a theme index. isThemeDefined is true only for a
 * non-zero index with no name, and getFontName and getThemeIndex each throw when the other form is
 * in use. resolveName turns either form into a concrete name and falls back to CssStyle's primary
 * font name when there is no theme set or the theme has no entry. equals and hashCode both use the
 * same two fields.
 */
package app.render;

import doc.util.Strings;
import app.core.MessageFormatter;
import app.core.StringUtil;

/**
 * Indicates the name of a font used in a file (which might be
 * a logical reference like "major" rather than an actual name such as "Arial").
 */
public final class ThemeFont extends ReleasableHolder implements Copyable2, Cloneable {

    /**
     * Null when the font is built from a theme index. A non-empty name makes the font name-based
     * whatever themeIndex holds.
     */
    public String fontName;

    public int themeIndex = 0;

    @Override
    public final Copyable2 copy() {
        try {
            // Object.clone copies both fields, so the copy compares equal to the original.
            return (ThemeFont) clone();
        } catch (CloneNotSupportedException exc) {
            // Should not happen.
            throw new IllegalStateException(exc);
        }
    }

    /**
     * @param themeIndex
     *            The theme font index.
     */

    public ThemeFont(int themeIndex) {
        this.themeIndex = themeIndex;
    }

    /**
     * Initializes a new instance with the specified name.
     * 
     * @param name
     *            The font name.
     */
    public ThemeFont(String name) {
        // Empty names are rejected, so a font built from a name never reports isThemeDefined.
        if (!StringUtil.isNotEmpty(name))
            throw new IllegalStateException("Empty name.");

        fontName = name;
    }

    /**
     * Example: a theme font with index 65536 and a theme set whose getLanguageName(65536) is empty
     * resolves to the primary font name. A name-based font returns its name even when
     * mainThemeFont is null.
     */
    public static String resolveName(Object font, TextStyleSet mainThemeFont) {
        if (font == null)
            return null;

        ThemeFont asciiFont = (ThemeFont) font;

        // Resolve theme font if necessary.
        if (!asciiFont.isThemeDefined()) {
            return asciiFont.getFontName();
        }

        if (mainThemeFont == null) {
            return CssStyle.getPrimaryFontName();
        }

        String resolvedName = mainThemeFont.getLanguageName(asciiFont.getThemeIndex());
        if (StringUtil.isNotEmpty(resolvedName))
            return resolvedName;

        return CssStyle.getPrimaryFontName();
    }

    public final String getFontName() {
        if (isThemeDefined())
            throw new IllegalStateException("Inaccessible because font is defined by theme font.");

        return fontName;
    }

    @Override
    public final boolean isInherited() {
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ThemeFont))
            return false;

        ThemeFont that = (ThemeFont) obj;

        return Strings.referenceEquals(this, that)
                || (!Strings.referenceEquals(null, this) && !Strings.referenceEquals(null, that)
                        && MessageFormatter.areEqual(fontName, that.fontName) && themeIndex == that.themeIndex);
    }

    public final boolean isThemeDefined() {
        return themeIndex != 0 && !StringUtil.isNotEmpty(fontName);
    }

    @Override
    public final int hashCode() {
        // Equal fonts share both name and index, so they produce the same text and therefore the
        // same hash.
        String text = MessageFormatter.format("{0}{1}", fontName, themeIndex);
        return text.hashCode();
    }

    /**
     * Returns the theme font index; only valid when the font is defined by a theme font.
     */

    public final int getThemeIndex() {
        if (!isThemeDefined())
            throw new IllegalStateException("Inaccessible because font is defined by font name.");

        return themeIndex;
    }

    @Override
    public final String toString() {
        if (!isThemeDefined())
            return fontName;

        // An index with no case below throws IllegalArgumentException instead of returning a name.
        switch (themeIndex) {
        case 0:
            return "None";
        case 1:
            return "Ascii";
        case 2:
            return "Bidi";
        case 3:
            return "EastAsia";
        case 4:
            return "HAnsi";
        case 65536:
            return "Major";
        case 65537:
            return "MajorAscii";
        case 65538:
            return "MajorBidi";
        case 65539:
            return "MajorEastAsia";
        case 65540:
            return "MajorHAnsi";
        case 131072:
            return "Minor";
        case 131073:
            return "MinorAscii";
        case 131074:
            return "MinorBidi";
        case 131075:
            return "MinorEastAsia";
        case 131076:
            return "MinorHAnsi";
        case 16711680:
            return "GroupMask";
        case 65535:
            return "RegionMask";
        default:
            throw new IllegalArgumentException("Parameter name: Unknown ThemeFont value, please update ThemeFontHelper.ToString().");
        }
    }
}
