package app.render;

public final class DefaultProperties3 extends DefaultProperties3Base {


    /**
     * Checks if the node provided is an equation whose object kind is 11 or 12.
     */
    @Override
    public final boolean accepts(Node2 node) {
        // Node type 0x21 is cast to EquationNode, and only its math kinds 11 and 12 are accepted.
        if (node.getNodeType() == 0x21) {
            DefaultProperties3Base math = ((EquationNode) node).mathObject;
            return math.getKind() == 12 || math.getKind() == 11;
        }
        return false;
    }


    /**
     * Returns the kind of this object.
     */
    @Override
    public final int getKind() {
        return 10;
    }


    /**
     * Returns the integer property 0x3C64.
     */
    public final int getNumberProperty() {
        // The cast and unboxing require the stored value to be a non-null Integer.
        return (Integer) getOrDefault(0x3C64);
    }


}
