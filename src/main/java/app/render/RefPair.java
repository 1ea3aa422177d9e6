/*
 * Pairs an index with optional primary and secondary reference nodes, which clearRefs detaches and
 * forgets.
 */
package app.render;

public final class RefPair {
    public int index;
    public PrimaryRefNode primaryRef;
    public SecondaryRefNode secondaryRef;

    /**
     * Each node is removed from its parent only when it has one. Both fields end up null, so both
     * has methods then return false.
     */
    public final void clearRefs() {
        if (primaryRef != null) {
            if (primaryRef.getParentNode() != null) {
                primaryRef.removeFromParent();
            }
            primaryRef = null;
        }
        if (secondaryRef != null) {
            if (secondaryRef.getParentNode() != null) {
                secondaryRef.removeFromParent();
            }
            secondaryRef = null;
        }
    }

    public final boolean hasSecondaryRef() {
        return secondaryRef != null;
    }

    public final boolean hasPrimaryRef() {
        return primaryRef != null;
    }
}
