package common;

/**
 * Conversions of base values to text as .NET's Convert gives them.
 */
public final class Conversions
{
    /**
     * "True" or "False", capitalised as .NET writes booleans.
     */
    public static String booleanToString(boolean value)
    {
        return value ? "True" : "False";
    }
}
