package app.render;

/**
 * The data of an embedded object: an OLE storage (OleObjectInfo) or a package part
 * (ActiveXPart). index is the object's number, taken from its name when it is read.
 */
public abstract class ObjectData {
    public int index;

    /**
     * The media type that the data is saved under, given the object's ProgId or key.
     */
    public abstract String format(String key);

    /**
     * The ObjectID written for the object: "_" and its number, which the reader parses back.
     */
    public final String getObjectId() {
        return "_" + index;
    }
}
