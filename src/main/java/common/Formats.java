package common;

import app.core.CalendarSource;

/**
 * Values to and from the text of XML schema types, as document metadata stores them.
 */
public final class Formats
{
    /**
     * An xsd:int; surrounding white space is allowed. Text that is no int throws
     * NumberFormatException.
     */
    public static int parseInt(String text)
    {
        return Integer.parseInt(text.trim());
    }

    /**
     * An xsd:dateTime without a zone, such as 2024-03-15T09:30:00.
     */
    public static String formatDateTime(CalendarSource value)
    {
        return value.format("yyyy'-'MM'-'dd'T'HH':'mm':'ss");
    }

    /**
     * An xsd:boolean: "true" or "false".
     */
    public static String formatBoolean(Boolean value)
    {
        return value.booleanValue() ? "true" : "false";
    }
}
