package app.render;

/**
 * The file moniker of a linked OLE object: the path of the file the object is linked to.
 */
public final class FileMetaItem1 {
    public String content;
}
