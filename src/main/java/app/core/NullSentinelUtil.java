package app.core;

/**
 * Null sentinel value utility.
 * Provides unique non-null marker object for null values,
 * and wraps StringDictionary as InputHandle.
 */
public final class NullSentinelUtil {

    /**
     * This object equals nothing but itself, so it can stand in where null is not accepted.
     */
    public static Object nullMarker = new Object();

    /**
     * Return nullMarker if input is null, otherwise return input.
     */
    public static Object orNullMarker(Object input) {
        if (input == null) {
            return nullMarker;
        }
        return input;
    }

    /**
     * Wrap a StringDictionary as an InputHandle.
     */
    public static InputHandle wrapInput(StringDictionary dict) {
        return new InputWrapper(dict);
    }
}
