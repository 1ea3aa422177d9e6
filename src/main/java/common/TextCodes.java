package common;

/**
 * Text from the character codes that binary records store.
 */
public final class TextCodes
{
    /**
     * The one-character text of a UTF-16 code; the code is read unsigned.
     */
    public static String fromCode(short code)
    {
        return String.valueOf((char) (code & 0xFFFF));
    }
}
