package app.core;

/**
 * Checks and maps the names and values an XML reader meets: an element's start (invalidate) and
 * end (findMinIndex), each attribute value given as a string or as a range of characters, the
 * element once its attributes are read (minValue), and the end of the document (setFlag).
 */
public abstract class MapperBase {
    /**
     * The value to use for the attribute, or null to keep it as it is.
     */
    public abstract String mapName(String localName, String uri, String prefix, String value);

    public abstract String mapChars(String localName, String uri, String prefix, char[] chars, int offset, int length);

    public abstract void invalidate(String localName, String uri, String prefix);

    /**
     * The content the element allows, once its attributes are read.
     */
    public abstract int minValue();

    public abstract int findMinIndex(String localName, String uri, String prefix);

    public abstract void setFlag(boolean endOfDocument);
}
