/*
 * Copies width and height from the first type-18 node, cast to PictureShape2, of the range held
 * since construction onto the first such node of the range passed to render; if either range has
 * none, nothing changes.
 */
package app.render;

public final class AnchorCopier implements Renderable2 {
    public Iterable source;

    public AnchorCopier(Iterable ctx) {
        super();
        source = ctx;
    }

    public static PictureShape2 findFirstType18(Iterable ctx) {
        for (Node2 tn : (Iterable<Node2>)ctx) {
            if (tn.getNodeType() != 18)
                continue;
            return (PictureShape2)tn;
        }
        return null;
    }

    @Override
    public final void render(ElementRange hg) {
        PictureShape2 ob = findFirstType18(source);
        PictureShape2 nw = findFirstType18(hg);
        if ((ob == null) || (nw == null))
            return;
        nw.setRawWidth(ob.getWidth());
        nw.setRawHeight(ob.getHeight());
    }
}
