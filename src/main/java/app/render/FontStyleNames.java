/*
 * Holds a dictionary, filled once at class load, from font style names in several languages to
 * flag values: 0 regular, 1 bold, 2 italic, 3 bold italic, so bit 1 means bold and bit 2 italic.
 */
package app.render;

import app.core.StringDictionary;

/**
 * Maps font style names to style flags.
 */
public final class FontStyleNames {
    public static StringDictionary styleMap;

    static {
        styleMap = new StringDictionary();
        int regular = 0;
        styleMap.insert("normal", regular, true);
        styleMap.insert("regular", regular, true);
        styleMap.insert("bold", 0x00000001, true);
        styleMap.insert("italic", 0x00000002, true);
        styleMap.insert("bolditalic", 0x00000003, true);
        styleMap.insert("bold italic", 0x00000003, true);
        styleMap.insert("normaali", regular, true);
        // The accented letters are written as Unicode escapes; the key is the same as if they were
        // typed directly.
        styleMap.insert("s\u00e4\u00e4nn\u00f6llinen", regular, true);
        styleMap.insert("lihavoitu", 0x00000001, true);
        styleMap.insert("kursivoitu", 0x00000002, true);
        styleMap.insert("lihavoitukursivoitu", 0x00000003, true);
        styleMap.insert("lihavoitu kursivoitu", 0x00000003, true);
        styleMap.insert("standaard", regular, true);
        styleMap.insert("gedurfd", 0x00000001, true);
        styleMap.insert("italiek", 0x00000002, true);
        styleMap.insert("gedurfd italiek", 0x00000003, true);
    }
}
