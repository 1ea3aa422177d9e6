/*
 * Gives indexed access to a parent's TextSpan children, and getPageAt returns the same node as
 * get.
 */
package app.render;

public class StyleList extends NodeCollection2<TextSpan> {

    public StyleList(ParentNode e) {
        super(e, 21, false);
    }

    @Override
	public Node2 get(int idx) {
        return (TextSpan)super.get(idx);
    }

    public TextSpan getPageAt(int pageNo) {
        return (TextSpan) super.get(pageNo);
    }
}
