/*
 * Holds six static lookup tables that relate integer codes, filled once from a packed row array,
 * plus small helpers that query them. parse checks its stream, runs format detection, and maps
 * known low-level exceptions to DocumentLoadException before rethrowing them. lookupName,
 * toFormatCode and getGroup each read one table and fall back to a fixed default when the key is
 * absent.
 */
package app.render;

import app.core.EncodingTable;
import app.core.FormatRegistry;
import app.core.OutputSink;
import app.core.StringUtil;
import java.io.EOFException;
import java.util.zip.ZipException;

public class CharMapTables
{
    public static EncodingTable typeByCode;
    public static EncodingTable codeByGroup;
    public static EncodingTable groupByAlt;
    public static EncodingTable groupByCode;
    public static EncodingTable altByCode;
    public static EncodingTable typeByAlt;
    
    static {
        CharMapTables.typeByCode = new EncodingTable();
        CharMapTables.codeByGroup = new EncodingTable();
        CharMapTables.groupByAlt = new EncodingTable();
        CharMapTables.groupByCode = new EncodingTable();
        CharMapTables.altByCode = new EncodingTable();
        CharMapTables.typeByAlt = new EncodingTable();
        // Rows of four: key, then up to three mapped values (null where absent).
        final Object[] array = { 11, 10, 10, null, 11, null, 0, null, 12, 11, 11, null, 13, 20, 20, null, 13, null, 254, null, 14, 21, 21, null, 15, 22, 22, null, 16, 23, 23, null, 18, 24, 24, null, 19, 25, 25, null, 20, 26, 26, null, 21, 27, 27, null, 24, 30, 30, null, 17, 31, 31, null, 25, 50, 50, null, 26, 45, null, null, 27, 51, 51, null, 28, null, 52, null, 22, 60, 60, null, 23, 61, 61, null, 31, 40, null, null, 39, 47, null, null, 32, 41, null, null, 33, 46, null, null, 36, 42, null, null, 34, 43, null, null, 35, 44, null, null, 29, 52, null, null, 30, 70, 62, null, 37, 71, null, null, 8, 100, null, null, 9, 105, null, null, 6, 101, null, 6, 7, 102, null, 7, 5, 104, null, 5, 4, null, null, 4, 3, null, null, 3, 38, 72, null, null, 2, 103, null, 2 };
        // Each step reads one row. For the row 11, 10, 10, null this sets typeByCode 11 to 10,
        // codeByGroup 10 to 11, altByCode 11 to 10 and groupByCode 10 to 11.
        for (int i = 0; i < array.length; i += 4) {
            final Integer key = (Integer)array[i];
            final Integer primary = (Integer)array[i + 1];
            final Integer secondary = (Integer)array[i + 2];
            final Integer tertiary = (Integer)array[i + 3];
            if (primary != null) {
                // The primary value is stored in both directions, so getGroup and lookupName can
                // each look it up from their own side.
                CharMapTables.typeByCode.put(key, primary);
                CharMapTables.codeByGroup.put(primary, key);
            }
            if (secondary != null) {
                // The first secondary value seen for a key is kept. The later row 11, null, 0,
                // null leaves altByCode 11 at 10, but it still maps groupByCode 0 to 11.
                if (!CharMapTables.altByCode.containsKey(key)) {
                    CharMapTables.altByCode.put(key, secondary);
                }
                CharMapTables.groupByCode.put(secondary, key);
            }
            if (tertiary != null) {
                // Only rows with a fourth value fill these two tables, such as 6, 101, null, 6.
                CharMapTables.typeByAlt.put(key, tertiary);
                CharMapTables.groupByAlt.put(tertiary, key);
            }
        }
    }
    
    public static RenderSettings parse(final OutputSink outputSink) {
        try {
            if (outputSink == null) {
                // Thrown outside the inner try, so it skips wrapException and reaches the caller
                // as a plain NullPointerException.
                throw new NullPointerException("stream");
            }
            try {
                return new FormatDetector().detect(outputSink, null);
            }
            catch (Exception ex) {
                throw wrapException(ex);
            }
        }
        catch (Throwable thrown) {
            // sneakyThrow lets checked exceptions from detection or wrapException escape without a
            // throws clause.
            throw sneakyThrow(thrown);
        }
    }
    
    public static String lookupName(final int n) {
        final Object code = CharMapTables.codeByGroup.get(n);
        // An unmapped value falls back to key 0 in formatNames, and requireNonNull then rejects a
        // missing name.
        final String s = (String)FormatRegistry.formatNames.get((code == null) ? 0 : (int)code);
        StringUtil.requireNonNull(s);
        return s;
    }
    
    public static int toFormatCode(final int n) {
        // toFormatCode(6) is 6, from the row 6, 101, null, 6, while toFormatCode(11) falls through
        // to 1.
        final Object value = CharMapTables.typeByAlt.get(n);
        // Image types without a tertiary mapping report code 1, an unknown format.
        return (value != null) ? ((int)value) : 1;
    }
    
    public static int getGroup(final int n) {
        final Object value = CharMapTables.typeByCode.get(n);
        // Unmapped codes give 0. For example, getGroup(11) is 10, from the first row.
        return (value == null) ? 0 : ((int)value);
    }
    
    public static Exception wrapException(final Exception ex) {
        // The listed exception types become DocumentLoadException. Any other type comes back
        // unchanged for parse to rethrow.
        if (ex instanceof IllegalStateException) {
            return new DocumentLoadException(ex);
        }
        if (ex instanceof EOFException) {
            return new DocumentLoadException(ex);
        }
        if (ex instanceof IndexOutOfBoundsException) {
            return new DocumentLoadException(ex);
        }
        if (ex instanceof IllegalArgumentException) {
            return new DocumentLoadException(ex);
        }
        if (ex instanceof NullPointerException) {
            return new DocumentLoadException(ex);
        }
        if (ex instanceof NumberFormatException) {
            return new DocumentLoadException(ex);
        }
        if (ex instanceof ZipException) {
            return new DocumentLoadException(ex);
        }
        return ex;
    }
    
    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is rethrown as it is, with no check at
        // runtime.
        throw (T)thrown;
    }
}
