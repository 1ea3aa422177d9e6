package app.render;

/**
 * The first node of a reference pair (RefPair), the one that opens the referenced range.
 */
public abstract class PrimaryRefNode extends Node2 {
    public PrimaryRefNode(Document3 document) {
        super(document);
    }
}
