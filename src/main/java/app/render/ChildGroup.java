package app.render;

/** Style entry that owns an array of {@link BoundsHolder} children and
 *  registers itself as the owner on the {@link LinkBuilder}. */
public final class ChildGroup extends StyleBase {

    /** Owned children, in declaration order. */
    public BoundsHolder[] children;

    @Override
    public final void applyStyle(LinkBuilder link) {
        link.last.filter = this;
    }

    @Override
    public final int styleIndex() {
        return 7;
    }
}
