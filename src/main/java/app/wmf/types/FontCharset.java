package app.wmf.types;

/**
 * The character sets a Windows metafile font names, by the charset byte of its LOGFONT.
 */
public enum FontCharset {
    ANSI_CHARSET(0),
    SYMBOL_CHARSET(2),
    RUSSIAN_CHARSET(204);

    public final int code;

    FontCharset(int code) {
        this.code = code;
    }
}
