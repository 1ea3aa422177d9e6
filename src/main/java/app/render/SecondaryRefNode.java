package app.render;

/**
 * The second node of a reference pair (RefPair), the one that closes the referenced range.
 */
public abstract class SecondaryRefNode extends Node2 {
    public SecondaryRefNode(Document3 document) {
        super(document);
    }
}
