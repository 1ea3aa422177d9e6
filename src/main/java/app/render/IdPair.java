package app.render;

/**
 * A pending link from a comment's paragraph id to another: the value the comment takes and the
 * paragraph id of the comment it refers to. ReadContext applies these once all nodes are read.
 */
public final class IdPair {
    public boolean value;
    public int targetId;

    public IdPair(int targetId, boolean value) {
        this.targetId = targetId;
        this.value = value;
    }
}
