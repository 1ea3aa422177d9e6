package app.render;

import app.core.CodePageEncoding;

public class SaveOptions extends SaveFormat {
    public boolean visible3 = true;
    /**
     * Defaults to UTF-8 encoding.
     */
    public CodePageEncoding fontInfo = CodePageEncoding.getUtf8Encoding();
    public String fontName = ControlChars.lineBreakChar;

    @Override
    public int getFormatCode() {
        // Fixed format code 70.
        return 70;
    }
}
