package app.render;

/**
 * Holds a font's family name, full name and file; each field starts null.
 */
public final class FontDescriptor extends StyleBase5 implements Cloneable {

    public String familyName;

    public String fullName;

    public String fontFile;

    // The extension list (extLst) read with a hyperlink.
    public app.core.StringDictionary extensions;
}
