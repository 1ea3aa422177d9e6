package app.render;

/**
 * One part of a document split into several HTML files: where it starts and ends (a node and an
 * offset in it), the file name it is written to (endLabel) and the name it is listed under
 * (startLabel).
 */
public final class CellReference {
    public Node2 start;
    public int startOffset;
    public Node2 end;
    public int endOffset;
    public String startLabel;
    public String endLabel;
}
