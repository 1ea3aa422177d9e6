package app.util;

import app.core.MessageFormatter;

/**
 * Object helpers that behave as the .NET members they stand for: equality that lets nulls match,
 * an exact runtime class check, and StringBuilder.AppendFormat with "{0}" items.
 */
public final class ObjectUtil {
    private ObjectUtil() {
    }

    /** True when both are null, or a equals b. */
    public static boolean areEqual(Object a, Object b) {
        if (a == b) {
            return true;
        }
        return a != null && b != null && a.equals(b);
    }

    /** True when both are non-null objects of exactly the same runtime class. */
    public static boolean isSameClass(Object a, Object b) {
        return a != null && b != null && a.getClass() == b.getClass();
    }

    /** Appends the format with its "{n}" items filled from the arguments. */
    public static StringBuilder appendFormat(StringBuilder sb, String format, Object... args) {
        return sb.append(MessageFormatter.format(format, args));
    }
}
