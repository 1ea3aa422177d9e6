package app.core;

/**
 * The character classes of the XML productions that attribute checks need.
 */
public final class XmlChars {

    /**
     * The S production: space, tab, line feed and carriage return.
     */
    public static boolean isSpace(char c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\r';
    }

    /**
     * Whether c may stand in a name (NameChar). With namespaces a ':' may not, as it only
     * separates prefix and local name. XML 1.1 allows the ranges of its NameChar production;
     * XML 1.0 letters, digits, combining marks and extenders.
     */
    public static boolean isNameChar(char c, boolean namespaceAware, boolean xml11) {
        if (c < 0x80) {
            return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9'
                    || c == '-' || c == '.' || c == '_' || c == ':' && !namespaceAware;
        }
        if (xml11) {
            return c == 0xB7 || c >= 0xC0 && c <= 0xD6 || c >= 0xD8 && c <= 0xF6 || c >= 0xF8 && c <= 0x37D
                    || c >= 0x37F && c <= 0x1FFF || c == 0x200C || c == 0x200D || c == 0x203F || c == 0x2040
                    || c >= 0x2070 && c <= 0x218F || c >= 0x2C00 && c <= 0x2FEF || c >= 0x3001 && c <= 0xD7FF
                    || c >= 0xF900 && c <= 0xFDCF || c >= 0xFDF0 && c <= 0xFFFD
                    // Surrogates stand for the planes above, which XML 1.1 names may use.
                    || c >= 0xD800 && c <= 0xDFFF;
        }
        if (Character.isLetterOrDigit(c)) {
            return true;
        }
        switch (Character.getType(c)) {
            case Character.NON_SPACING_MARK:
            case Character.COMBINING_SPACING_MARK:
            case Character.ENCLOSING_MARK:
                return true;
            default:
                // The extenders of XML 1.0.
                return c == 0xB7 || c == 0x2D0 || c == 0x2D1 || c == 0x387 || c == 0x640 || c == 0xE46
                        || c == 0xEC6 || c == 0x3005 || c >= 0x3031 && c <= 0x3035 || c >= 0x309D && c <= 0x309E
                        || c >= 0x30FC && c <= 0x30FE;
        }
    }
}
