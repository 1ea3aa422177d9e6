package app.render;

/**
 * The start of a field whose result is an embedded object, as read from an RTF \object group:
 * it holds the object's OLE storage.
 */
public class OleObjectNode extends FormFieldNode {
    public OleObjectInfo objectInfo;

    public OleObjectNode(Document3 host, CssStyle symbolStyle, int level, OleObjectInfo objectInfo) {
        super(host, symbolStyle, level);
        this.objectInfo = objectInfo;
    }
}
