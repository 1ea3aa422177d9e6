package app.core;

import app.util.Helpers;

public final class PathUtil {
    public static char[] invalidChars = {' ', '<', '>', '{', '}', '|', '^', '[', ']', '`', '\"'};
    public static char[] separators = {'/', '\\'};

    /**
     * Empty, absolute and \\-prefixed paths are returned unchanged. Other paths are escaped only
     * if they contain a listed character or a '%' that does not begin a %XX sequence.
     */
    public static String escape(String str) {
        boolean needsEscape = false;
        if (StringUtil.isNotEmpty(str) && !isAbsolutePath(str) && !str.startsWith("\\\\")) {
            if (MessageFormatter.indexOfAny(str, invalidChars, 0, str.length()) >= 0) {
                needsEscape = true;
            } else {
                // A '%' that does not start a valid escape sequence also requires escaping
                for (int i = 0; i < str.length(); i++) {
                    // A '%' among the last two characters is not examined here.
                    if (str.charAt(i) == '%' && i + 2 < str.length() && !isPercentEscape(str.substring(i, i + 3))) {
                        needsEscape = true;
                        break;
                    }
                }
            }
        }
        if (needsEscape) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < str.length(); i++) {
                char charAt = str.charAt(i);
                // Once escaping is triggered, every '%' is escaped, including one that already
                // began a valid %XX sequence.
                if (" <>{}|^[]`\"%".indexOf(charAt) >= 0) {
                    sb.append('%');
                    // The byte cast keeps the value, because every character in the set is below
                    // 128.
                    sb.append(StringUtil.toHexString((byte) charAt));
                } else {
                    sb.append(charAt);
                }
            }
            str = sb.toString();
        }
        return str;
    }

    /**
     * A URI with every char that may not stand in one percent-encoded as its UTF-8 bytes; letters,
     * digits, the reserved and unreserved marks and a '%' that begins a %XX sequence stay.
     */
    public static String escapeUri(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < 128 && (Character.isLetterOrDigit(c) || "-._~:/?#[]@!$&'()*+,;=".indexOf(c) >= 0
                    || c == '%' && i + 2 < str.length() && isPercentEscape(str.substring(i, i + 3)))) {
                sb.append(c);
                continue;
            }
            int end = Character.isHighSurrogate(c) && i + 1 < str.length() ? i + 2 : i + 1;
            for (byte b : str.substring(i, end).getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
                sb.append('%').append(StringUtil.toHexString(b));
            }
            i = end - 1;
        }
        return sb.toString();
    }

    public static boolean isPercentEscape(String str) {
        return str.length() == 3 && str.charAt(0) == '%' && StringUtil.isHexDigit(str.charAt(1)) && StringUtil.isHexDigit(str.charAt(2));
    }

    /**
     * Each valid %XX becomes one char. A '%' not followed by two hex digits, or sitting in the
     * last two positions, is kept literally.
     */
    public static String unescape(String str) {
        if (!StringUtil.isNotEmpty(str)) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            char charAt = str.charAt(i);
            if (charAt != '%' || i + 2 >= str.length()) {
                sb.append(charAt);
                i++;
            } else {
                int end = i + 3;
                String substring = str.substring(i, end);
                if (isPercentEscape(substring)) {
                    // For example, "%41" gives 4*16 + 1 = 65, which is 'A'.
                    sb.append((char) ((StringUtil.hexDigitValue(substring.charAt(1)) * 16) + StringUtil.hexDigitValue(substring.charAt(2))));
                    i = end;
                } else {
                    sb.append(charAt);
                    i++;
                }
            }
        }
        return sb.toString();
    }

    public static boolean isFragmentOnly(String str) {
        return str.startsWith("#");
    }

    /**
     * Returns "." when there is no separator. A separator at index 0 is kept, so "/a" gives "/"
     * while "a/b" gives "a".
     */
    public static String getParentDir(String str) {
        int index = MessageFormatter.lastIndexOfAny(str, separators);
        return index < 0 ? "." : str.substring(0, Math.max(index, 1) + 0);
    }

    /**
     * The drive form ("C:\" or "c:/") needs at least three chars. A single leading '/' counts only
     * on POSIX-like platforms, and "//" never counts here.
     */
    public static boolean isAbsolutePath(String str) {
        if (str.length() > 2) {
            char charAt = str.charAt(0);
            if (((charAt >= 'a' && charAt <= 'z') || (charAt >= 'A' && charAt <= 'Z')) && str.charAt(1) == ':' && (str.charAt(2) == '\\' || str.charAt(2) == '/')) {
                return true;
            }
        }
        return str.length() > 1 && str.charAt(0) == '/' && str.charAt(1) != '/' && PlatformInfo.isPosixLike();
    }

    public static boolean isRooted(String str) {
        return isAbsolutePath(str) || str.startsWith("\\\\");
    }

    /**
     * 58 is ':'. This is true only when the first colon is at index 2 or later, so "C:\x" gives
     * false and "ab:c" gives true.
     */
    public static boolean hasDriveLetter(String str) {
        return str.indexOf(58) > 1;
    }

    /**
     * 35 is '#'. Returns the text after the first '#', with quote characters trimmed, or "" if
     * there is no '#'.
     */
    public static String getFragment(String str) {
        int indexOf = str.indexOf(35);
        return indexOf < 0 ? "" : MessageFormatter.trimChars(str.substring(indexOf + 1), '\'', '\"');
    }

    /**
     * Drops everything from the first '#' onward.
     */
    public static String stripFragment(String str) {
        int indexOf = str.indexOf(35);
        return indexOf < 0 ? str : str.substring(0, indexOf + 0);
    }

    /**
     * Only a bare file name (one equal to its own fileName) is placed beside basePath's parent. A name
     * with a directory part, or a null basePath, returns reference unchanged.
     */
    public static String combineRelative(String basePath, String reference) {
        return (basePath == null || !MessageFormatter.areEqual(FilePaths.fileName(reference), reference)) ? reference : FilePaths.resolvePath(FilePaths.parentPath(basePath), FilePaths.fileName(reference));
    }

    /**
     * Uses a backslash only if directory already contains one, otherwise '/'. No separator is added when
     * directory already ends with it.
     */
    public static String joinPath(String directory, String name) {
        if (!StringUtil.isNotEmpty(directory)) {
            return name;
        }
        String separator = "\\";
        if (directory.indexOf(separator) == -1) {
            separator = "/";
        }
        if (directory.endsWith(separator)) {
            return Helpers.joinStrings(directory, name);
        }
        return directory + separator + name;
    }

    public static String appendFragment(String path, String fragment) {
        if (path == null) {
            path = "";
        }
        if (StringUtil.isNotEmpty(fragment)) {
            path += "#" + fragment;
        }
        return path;
    }

    /**
     * Decoding is skipped when the resolved path has a ':' past index 1.
     */
    public static String resolveAndDecode(String basePath, String reference) {
        String resolveReference = resolveReference(basePath, reference);
        return !hasDriveLetter(resolveReference) ? unescape(resolveReference) : resolveReference;
    }

    /**
     * References with a ':' past index 1, absolute references and \\-prefixed references are
     * returned as given. Anything else is joined onto basePath.
     */
    public static String resolveReference(String basePath, String reference) {
        return (hasDriveLetter(reference) || isAbsolutePath(reference) || reference.startsWith("\\\\")) ? reference : joinPath(basePath, reference);
    }

    /**
     * The extension of the last path segment with its dot, such as ".png" for "/word/media/a.png";
     * empty when that segment has no dot.
     */
    public static String getExtension(String str) {
        int slash = MessageFormatter.lastIndexOfAny(str, separators);
        int dot = str.lastIndexOf('.');
        return dot > slash ? str.substring(dot) : "";
    }

    /**
     * Puts fileName in place of the last path segment, keeping the folder: "/word/media/a.png" and
     * "b.png" give "/word/media/b.png".
     */
    public static String replaceFileName(String str, String fileName) {
        int slash = MessageFormatter.lastIndexOfAny(str, separators);
        return str.substring(0, slash + 1) + fileName;
    }
}
