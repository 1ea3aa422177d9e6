package app.render;

import app.core.MessageFormatter;

/**
 * Base for named prefix capabilities.
 *
 */
public abstract class NamedPrefix
{
    /**
     * The number used in the suffix.
     */
    public int index;

    /**
     * Gets the name of the object's storage, built from the index.
     *
     * @return a string containing the suffix
     */
    public final String getStorageName()
    {
        // For index 3, the suffix is "_3".
        return MessageFormatter.format("_{0}", this.index);
    }

    /**
     * Formats the given value.
     *
     * @param value the base identifier
     * @return the formatted string
     */
    public abstract String format(String value);
}
