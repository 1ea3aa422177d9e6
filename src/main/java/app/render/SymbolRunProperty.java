/*
 * Property set of type 21 that accepts whatever its base accepts, plus type-33 nodes whose math
 * object type is 24 or 25. It stores a symbol character under key 15045.
 */
package app.render;

public final class SymbolRunProperty extends DefaultProperties3 {
    @Override
    public final boolean accepts(Node2 node) {
        if (super.accepts(node)) {
            return true;
        } else {
            if (node.getNodeType() == 33) {
                // Type-33 nodes are cast to MathBlock; the cast throws ClassCastException if such
                // a node is another class.
                int kind = ((MathBlock) node).mathObject.getType();
                if (kind == 24 || kind == 25) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public final int getType() {
        return 21;
    }

    public final void setSymbolChar(char symbol) {
        // the flag is cleared for the integral sign (U+222B)
        this.setOrRemove(15045, symbol, symbol != 8747);
    }
}
