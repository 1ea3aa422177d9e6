package app.render;

/**
 * Holds strings describing a file.
 *
 */
public final class FileEntry
{
    /**
     * Every field starts null, and nothing in this class fills them.
     */
    public String[] parts;

    public String name;

    public String path;

    public String mimeType;
}
