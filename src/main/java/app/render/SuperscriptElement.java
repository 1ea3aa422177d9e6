package app.render;

/** The superscript math object (sSup): a base with a script above it. */
public final class SuperscriptElement extends DefaultProperties3 {

    @Override
    public final int getMathType() {
        return 29;
    }

    /**
     * Besides what the base accepts, takes math nodes of type 24, the arguments of the object.
     */
    @Override
    public final boolean accepts(Node2 node) {
        if (super.accepts(node)) {
            return true;
        }
        return node.getNodeType() == 33 && ((MathBlock) node).mathObject.getMathType() == 24;
    }
}
