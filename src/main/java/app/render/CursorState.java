/*
 * Holder bundling a parent node, a node, a document, an index and a flag, set by the constructor
 * and kept in public mutable fields.
 */
package app.render;

public final class CursorState {
    public ParentNode font;
    public Node2 box;
    public Document2 run;
    public int index;
    public boolean flag;

    public CursorState(ParentNode fnt, Node2 nd, Document2 rt, int idx, boolean b) {
        this.font = fnt;
        this.box = nd;
        this.run = rt;
        this.index = idx;
        this.flag = b;
    }
}
