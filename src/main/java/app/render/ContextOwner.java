package app.render;

import app.core.CodePageEncoding;

/**
 * Options of the plain text format (format number 70).
 */
public final class ContextOwner extends SaveFormat {
    /** Whether the primary header and footer of each section are written around its body. */
    public boolean visible3 = true;
    /** The encoding the text is written in. */
    public CodePageEncoding fontInfo = CodePageEncoding.getUtf8Encoding();
    /** The text written at the end of each paragraph. */
    public String fontName = "\r\n";

    @Override
    public final int getFormatCode() {
        return 70;
    }
}
