package app.core;

/**
 * The text conventions of a culture: the options string it was created with, and the separator
 * that lists of values (such as function arguments) use.
 */
public final class FieldStart {
    public String value;
    public String listSeparator = ",";
}
