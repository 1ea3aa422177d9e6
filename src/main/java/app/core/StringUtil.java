package app.core;

import java.text.Collator;
import java.util.Locale;

/**
 * Tests and conversions on strings and chars: the .NET String.IsNullOrEmpty family under the
 * names the files use, char classes, hex text and a few field and style name helpers. Some callers
 * keep only the check of a removed assertion, so the checks here report and never throw.
 */
public final class StringUtil {

    public static final String EMPTY = "";

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private static final Collator CASELESS_COLLATOR = Collator.getInstance(Locale.ROOT);

    static {
        CASELESS_COLLATOR.setStrength(Collator.SECONDARY);
    }

    private StringUtil() {
    }

    // ---- null or empty ----

    /** True when the text is neither null nor empty, as !String.IsNullOrEmpty. */
    public static boolean isNotEmpty(String text) {
        return text != null && text.length() != 0;
    }

    public static boolean hasText(String text) {
        return isNotEmpty(text);
    }

    public static boolean hasValue(String text) {
        return isNotEmpty(text);
    }

    public static boolean isNonEmpty(String text) {
        return isNotEmpty(text);
    }

    public static boolean isNotNullOrEmpty(String text) {
        return isNotEmpty(text);
    }

    public static boolean hasContent(String text) {
        return isNotEmpty(text);
    }

    public static boolean hasLength(String text) {
        return isNotEmpty(text);
    }

    public static boolean isPresent(String text) {
        return isNotEmpty(text);
    }

    public static boolean notEmpty(String text) {
        return isNotEmpty(text);
    }

    public static boolean checkNotEmpty(String text) {
        return isNotEmpty(text);
    }

    /** An INDEX \p range is valid once it has been reduced to its two letters. */
    public static boolean isValidRange(String text) {
        return isNotEmpty(text);
    }

    /** A preset geometry can be overridden only when it is named. */
    public static boolean isOverridable(String presetType) {
        return isNotEmpty(presetType);
    }

    public static boolean isEmpty(String text) {
        return !isNotEmpty(text);
    }

    public static boolean isNullOrEmpty(String text) {
        return !isNotEmpty(text);
    }

    /** True for null, empty or white space only text, as String.IsNullOrWhiteSpace. */
    public static boolean isBlank(String text) {
        return MessageFormatter.isBlank(text);
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    /** A font name is usable when it has more than white space. */
    public static boolean isValidName(String text) {
        return !isBlank(text);
    }

    /** True for text made of white space only, such as "\r" or "\r\n". */
    public static boolean isBlankLine(String text) {
        return isBlank(text);
    }

    public static boolean isWhitespace(String text) {
        return isBlank(text);
    }

    // Checks whose callers keep only the test: each reports and none throws.

    public static boolean checkNotNull(Object value) {
        return value != null;
    }

    public static boolean requireNonNull(Object value) {
        return value != null;
    }

    public static boolean requireNotNull(Object value) {
        return value != null;
    }

    public static boolean requireNonEmpty(String text) {
        return isNotEmpty(text);
    }

    public static boolean requireText(String text) {
        return isNotEmpty(text);
    }

    public static boolean checkArgument(String text) {
        return isNotEmpty(text);
    }

    public static boolean checkName(String text) {
        return isNotEmpty(text);
    }

    public static boolean validate(String text) {
        return isNotEmpty(text);
    }

    public static boolean validateText(String text) {
        return isNotEmpty(text);
    }

    // ---- chars ----

    public static boolean isDigit(int c) {
        return Character.isDigit(c);
    }

    public static boolean isLetter(int c) {
        return Character.isLetter(c);
    }

    public static boolean isLetterOrDigit(int c) {
        return Character.isLetterOrDigit(c);
    }

    public static boolean isAlphanumeric(int c) {
        return Character.isLetterOrDigit(c);
    }

    /** White space as Char.IsWhiteSpace, which also counts no-break spaces. */
    public static boolean isWhitespace(int c) {
        return MessageFormatter.isWhiteSpace(c);
    }

    public static boolean isSpaceChar(int c) {
        return MessageFormatter.isWhiteSpace(c);
    }

    /** The white space that HTML collapses: space, tab, line feed, form feed and carriage return. */
    public static boolean isSpace(int c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\f' || c == '\r';
    }

    public static boolean isUpperCase(int c) {
        return Character.isUpperCase(c);
    }

    public static boolean isAsciiLetter(int c) {
        return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z';
    }

    public static boolean isAsciiLetterOrDigit(int c) {
        return isAsciiLetter(c) || c >= '0' && c <= '9';
    }

    public static boolean isHexDigit(int c) {
        return hexValue(c) >= 0;
    }

    public static boolean isHexChar(int c) {
        return isHexDigit(c);
    }

    /** The value of a hex digit, 0 to 15, or -1 for any other char. */
    public static int hexValue(int c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }
        return -1;
    }

    public static int hexDigitValue(int c) {
        return hexValue(c);
    }

    public static int digitValue(int c) {
        return hexValue(c);
    }

    /** Position in the alphabet from 0, case ignored: 'A' and 'a' give 0, 'Z' gives 25. */
    public static int letterIndex(int c) {
        return Character.toUpperCase(c) - 'A';
    }

    /** Chars of a symbol font, U+F000 to U+F0FF, which are written as w:sym. */
    public static boolean isSymbolCharacter(int c) {
        return c >= 0xF000 && c <= 0xF0FF;
    }

    /** Control chars, which a CSS identifier writes as a code escape. */
    public static boolean needsCodeEscape(int c) {
        return c < 0x20 || c == 0x7F;
    }

    // ---- string tests ----

    /** Digits only, and at least one. */
    public static boolean isNumeric(String text) {
        if (isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** ASCII letters only, and at least one. */
    public static boolean isAllLetters(String text) {
        if (isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!isAsciiLetter(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** True when the trimmed text reads as a decimal long. */
    public static boolean isLong(String text) {
        if (text == null) {
            return false;
        }
        try {
            Long.parseLong(MessageFormatter.trim(text));
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A value with white space in it has to be quoted in a field code. */
    public static boolean needsQuotes(String text) {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                if (MessageFormatter.isWhiteSpace(text.charAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The OpenDocument index elements, which are imported as index fields. */
    public static boolean isIndexElement(String name) {
        return "table-of-content".equals(name) || "alphabetical-index".equals(name) || "illustration-index".equals(name)
                || "table-index".equals(name) || "object-index".equals(name) || "user-index".equals(name)
                || "bibliography".equals(name);
    }

    public static boolean isSame(String a, String b) {
        return MessageFormatter.areEqual(a, b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** Font family names match apart from case. */
    public static boolean matchesName(String a, String b) {
        return equalsIgnoreCase(a, b);
    }

    /** True when the tag is one of the markers, apart from case. */
    public static boolean matchesAny(String tag, String... markers) {
        if (markers != null) {
            for (String marker : markers) {
                if (equalsIgnoreCase(tag, marker)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True when text holds value, apart from case when ignoreCase is set. */
    public static boolean matchesPattern(String text, String value, boolean ignoreCase) {
        return contains(text, value, ignoreCase);
    }

    public static boolean contains(String text, String value, boolean ignoreCase) {
        if (ignoreCase) {
            return text.toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
        }
        return text.contains(value);
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        return text.regionMatches(ignoreCase, text.length() - suffix.length(), suffix, 0, suffix.length());
    }

    public static boolean startsWithIgnoreCase(String text, String prefix, boolean ignoreCase) {
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    /** Culture-aware comparison, as String.Compare. */
    public static int compare(String a, String b) {
        return MessageFormatter.compare(a, b);
    }

    /** Culture-aware comparison that ignores case, so "a" and "A" compare equal. */
    public static int compareCollated(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return CASELESS_COLLATOR.compare(a, b);
    }

    public static int compareRegion(String a, int indexA, String b, int length, boolean ignoreCase) {
        return MessageFormatter.compareRegion(a, indexA, b, length, ignoreCase);
    }

    // ---- searching ----

    /** The index of the first char that is not a space, or -1. */
    public static int indexOfFirstNonSpace(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != ' ') {
                return i;
            }
        }
        return -1;
    }

    /** The index of the first char that is not white space, or -1. */
    public static int indexOfNonWhitespace(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (!MessageFormatter.isWhiteSpace(text.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The index of the first letter, or -1. */
    public static int indexOfLetter(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.isLetter(text.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    // ---- changing text ----

    public static String trim(String text) {
        return MessageFormatter.trim(text);
    }

    public static String trimStart(String text) {
        return MessageFormatter.trimStart(text);
    }

    public static String trimEnd(String text) {
        return MessageFormatter.trimEnd(text);
    }

    /** Trailing white space and '%' are dropped, so "50 %" gives "50". */
    public static String trimSpaces(String text) {
        int end = text.length();
        while (end > 0 && (text.charAt(end - 1) == '%' || MessageFormatter.isWhiteSpace(text.charAt(end - 1)))) {
            end--;
        }
        return text.substring(0, end);
    }

    /** Splits at each separator, keeping empty parts, as String.Split. */
    public static String[] split(String text, char separator) {
        return MessageFormatter.split(text, separator);
    }

    public static String[] splitOnChars(String text, char[] separators) {
        return MessageFormatter.split(text, separators);
    }

    public static String stripChars(String text, char[] chars) {
        return MessageFormatter.trimChars(text, chars);
    }

    public static String stripPrefix(String text, char c) {
        return MessageFormatter.trimStart(text, c);
    }

    /** The text after the first c, or all of it. */
    public static String substringAfter(String text, char c) {
        return text.substring(text.indexOf(c) + 1);
    }

    public static String substringBefore(String text, char c) {
        return MessageFormatter.substringBefore(text, c);
    }

    public static String truncate(String text, int maxLength) {
        return MessageFormatter.truncate(text, maxLength);
    }

    /** Every occurrence of value removed. */
    public static String removeAll(String text, String value) {
        return isEmpty(value) ? text : text.replace(value, "");
    }

    public static String reverseString(String text) {
        return new StringBuilder(text).reverse().toString();
    }

    /** The first char in upper case and the rest as it was; null or empty gives "". */
    public static String capitalizeFirst(String text) {
        if (isEmpty(text)) {
            return "";
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /** A style name and its alias list joined with ','; an empty side adds nothing. */
    public static String join(String a, String b) {
        if (isEmpty(a)) {
            return b == null ? "" : b;
        }
        if (isEmpty(b)) {
            return a;
        }
        return a + "," + b;
    }

    /**
     * Decodes the "_HH_" hex escapes that OpenDocument writes for chars a name can't hold, so
     * "Heading_20_1" gives "Heading 1".
     */
    public static String unescapeIdentifier(String name) {
        if (name == null || name.indexOf('_') < 0) {
            return name;
        }
        StringBuilder sb = new StringBuilder(name.length());
        int i = 0;
        while (i < name.length()) {
            char c = name.charAt(i);
            if (c == '_' && i + 3 < name.length() && name.charAt(i + 3) == '_' && isHexDigit(name.charAt(i + 1))
                    && isHexDigit(name.charAt(i + 2))) {
                sb.append((char) (hexValue(name.charAt(i + 1)) * 16 + hexValue(name.charAt(i + 2))));
                i += 4;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    /**
     * The text for a debug line: backslash and quote get a backslash, and control chars are
     * written as \xHH.
     */
    public static String quote(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '\'') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append("\\x").append(toHexString((byte) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Null stays null; anything else gives its string form. */
    public static String asString(Object value) {
        return value == null ? null : value.toString();
    }

    /** The field argument as text, "" when it is missing. */
    public static String convert(String value, int radix) {
        return value == null ? "" : value;
    }

    public static String format(String format, Object... args) {
        return MessageFormatter.format(format, args);
    }

    // ---- hex and bytes ----

    /** Two upper-case hex digits, so 0x0A gives "0A". */
    public static char[] toHexChars(byte b) {
        return new char[] { HEX_DIGITS[(b >> 4) & 0xF], HEX_DIGITS[b & 0xF] };
    }

    public static String toHexString(byte b) {
        return new String(toHexChars(b));
    }

    public static String toHex(byte b) {
        return toHexString(b);
    }

    public static String toHex(byte[] bytes) {
        return toHexString(bytes, 0, bytes.length, false);
    }

    /** count bytes from offset as two hex digits each, upper case unless lowerCase is set. */
    public static String toHexString(byte[] bytes, int offset, int count, boolean lowerCase) {
        StringBuilder sb = new StringBuilder(count * 2);
        for (int i = offset; i < offset + count; i++) {
            sb.append(toHexChars(bytes[i]));
        }
        return lowerCase ? sb.toString().toLowerCase(Locale.ROOT) : sb.toString();
    }

    public static String toHex(byte[] bytes, int offset, int count, boolean lowerCase) {
        return toHexString(bytes, offset, count, lowerCase);
    }

    public static String formatBytes(byte[] bytes, int offset, int count, boolean lowerCase) {
        return toHexString(bytes, offset, count, lowerCase);
    }

    /**
     * Hex text to bytes, two digits a byte: "0A1b" gives {0x0A, 0x1B}. White space between
     * digits is skipped and a last odd digit is dropped.
     */
    public static byte[] hexToBytes(String text) {
        byte[] buffer = new byte[text.length() / 2];
        int count = 0;
        int high = -1;
        for (int i = 0; i < text.length(); i++) {
            int value = hexValue(text.charAt(i));
            if (value < 0) {
                continue;
            }
            if (high < 0) {
                high = value;
            } else {
                buffer[count++] = (byte) (high << 4 | value);
                high = -1;
            }
        }
        byte[] result = new byte[count];
        System.arraycopy(buffer, 0, result, 0, count);
        return result;
    }

    public static byte[] toBytes(String text) {
        return hexToBytes(text);
    }

    public static byte[] getBytes(String text) {
        return hexToBytes(text);
    }

    public static byte[] toBytes(byte b) {
        return new byte[] { b };
    }

    /**
     * count bytes from offset, each the char of the same value; with zeroTerminated the text ends
     * at the first zero byte.
     */
    public static String readString(byte[] bytes, int offset, int count, boolean zeroTerminated) {
        StringBuilder sb = new StringBuilder(count);
        for (int i = offset; i < offset + count && i < bytes.length; i++) {
            if (zeroTerminated && bytes[i] == 0) {
                break;
            }
            sb.append((char) (bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
